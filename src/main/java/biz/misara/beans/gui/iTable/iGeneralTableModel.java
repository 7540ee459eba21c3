package biz.misara.beans.gui.iTable;

import javax.swing.table.DefaultTableModel;

/**
 * Base table model of an iTable: named columns, rows of any type.
 */
public class iGeneralTableModel extends DefaultTableModel {

    public iGeneralTableModel(String[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }
}
