package biz.misara.beans.gui.iTable;

import javax.swing.table.DefaultTableModel;

/**
 * Base table model of an iTable: named columns, rows of any type, cells not editable.
 */
public class iGeneralTableModel extends DefaultTableModel {

    public iGeneralTableModel(String[] columnNames, int rowCount) {
        // Starts with rowCount rows, each with null cells.
        super(columnNames, rowCount);
    }

    /** Rows are shown only; nothing edits a cell. */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
