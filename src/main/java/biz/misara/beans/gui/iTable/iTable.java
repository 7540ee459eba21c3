package biz.misara.beans.gui.iTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A JTable whose rows are handed out as Lists of cells, in model order.
 */
public class iTable extends JTable {

    /**
     * @return every row of the model, each a List of its cells
     */
    public List getAllData() {
        // The list is a copy, but each row is the model's own Vector, so changing a row changes
        // the table.
        return new ArrayList(rows());
    }

    /**
     * @return the selected rows, each a List of its cells
     */
    public List getSelectionData() {
        Vector rows = rows();
        List selection = new ArrayList();
        for (int viewRow : getSelectedRows()) {
            // Selected indices are in view order; converting them picks the right model rows when
            // the table is sorted or filtered.
            selection.add(rows.get(convertRowIndexToModel(viewRow)));
        }
        return selection;
    }

    public int getNumberOfRows() {
        return getModel().getRowCount();
    }

    private Vector rows() {
        // A model that is not a DefaultTableModel throws ClassCastException here.
        return ((DefaultTableModel) getModel()).getDataVector();
    }
}
