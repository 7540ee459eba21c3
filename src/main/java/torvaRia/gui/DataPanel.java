/*
 * Displays a trend's sampled values in an upper table and per-column statistics in a lower one,
 * with save and close buttons at the top. setData is how data gets in: it replaces both table
 * models and computes the statistics once from the rows it is given. The save button exports
 * whatever the upper table's model holds at the moment it is clicked, so cell edits made in the
 * table are written too. The close button disposes the window that contains this panel.
 */
package torvaRia.gui;

import biz.misara.io.file.GeneralFileIO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * A trend's data: its rows in a table, each pen's Count, Average, Sum and Stdev below it, a button
 * that saves the rows as CSV and one that closes the window.
 */
public class DataPanel extends JPanel {
    private JButton btn_save;
    private JButton btn_save1;
    private JXTable data_JXTable;
    private JXTable data_JXTable1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane tableScroll;
    private JScrollPane tableScroll1;

    /** Creates new form DataPanel */
    public DataPanel() {
        initComponents();
        // Both handlers run on the event thread; the close button disposes whichever window holds
        // this panel.
        btn_save.addActionListener(e -> saveData());
        btn_save1.addActionListener(e -> SwingUtilities.getWindowAncestor(this).dispose());
    }

    /**
     * Shows the rows (time first, then one value per pen, null where missing) and each pen's
     * statistics.
     */
    public void setData(String[] columns, Object[][] rows) {
        data_JXTable.setModel(new DefaultTableModel(rows, columns));
        // A copy, so blanking the first header for the label column leaves the caller's array
        // intact.
        String[] statColumns = columns.clone();
        statColumns[0] = "";
        // Each stats row begins with its label and is padded with nulls to the full column count
        // by Arrays.copyOf, so column 0 holds the labels and columns 1 onward hold the values
        // filled below.
        Object[][] stats = {{"Count"}, {"Average"}, {"Sum"}, {"Stdev"}};
        for (int i = 0; i < stats.length; i++) {
            stats[i] = Arrays.copyOf(stats[i], columns.length);
        }
        for (int c = 1; c < columns.length; c++) {
            int n = 0;
            double sum = 0, squares = 0;
            for (Object[] row : rows) {
                // Null cells are skipped; non-null cells must be Number instances, as anything
                // else fails the cast. Only counted values contribute to n, the sum and the sum of
                // squares.
                if (row[c] != null) {
                    double v = ((Number) row[c]).doubleValue();
                    n++;
                    sum += v;
                    squares += v * v;
                }
            }
            stats[0][c] = n;
            // With no values the average and deviation stay null and show empty, while Count is 0
            // and Sum 0.0.
            stats[1][c] = n > 0 ? sum / n : null;
            stats[2][c] = sum;
            // Sample standard deviation from the running sums: for 2, 4 and 6, n is 3, sum 12 and
            // squares 56, so (56 - 144/3) / 2 = 4 and the result is 2. A single value gives null
            // because n - 1 would be zero.
            stats[3][c] = n > 1 ? Math.sqrt((squares - sum * sum / n) / (n - 1)) : null;
        }
        data_JXTable1.setModel(new DefaultTableModel(stats, statColumns));
    }

    private void saveData() {
        // On a null result the method returns without building or writing anything.
        File file = GeneralFileIO.awt_ChooseFile(this, Arrays.asList("csv"), "Comma Seperated (csv)", "Save CSV File", 1);
        if (file == null) {
            return;
        }
        StringBuilder csv = new StringBuilder();
        // The header line lists the model's column names joined by commas, followed by one line
        // per row.
        for (int c = 0; c < data_JXTable.getModel().getColumnCount(); c++) {
            csv.append(c > 0 ? "," : "").append(data_JXTable.getModel().getColumnName(c));
        }
        for (int r = 0; r < data_JXTable.getModel().getRowCount(); r++) {
            csv.append("\n");
            for (int c = 0; c < data_JXTable.getModel().getColumnCount(); c++) {
                Object v = data_JXTable.getModel().getValueAt(r, c);
                // Missing values are written as the word null, and other values through their
                // string form.
                csv.append(c > 0 ? "," : "").append(v == null ? "null" : v);
            }
        }
        try {
            // The text ends with a newline and is converted with the platform default charset
            // before being written.
            GeneralFileIO.writeStreamToFile(file, new ByteArrayInputStream(csv.append("\n").toString().getBytes()));
        } catch (IOException e) {
            // A write failure is reported in an error dialog instead of being thrown.
            JOptionPane.showMessageDialog(this, e.toString(), "Save CSV File", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void initComponents() {
        tableScroll = new JScrollPane();
        data_JXTable = new JXTable();
        jPanel2 = new JPanel();
        tableScroll1 = new JScrollPane();
        data_JXTable1 = new JXTable();
        jPanel3 = new JPanel();
        btn_save = new JButton();
        btn_save1 = new JButton();

        setLayout(new BorderLayout());

        tableScroll.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // A placeholder four-by-four model, replaced by the first setData call.
        data_JXTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
                ));
        tableScroll.setViewportView(data_JXTable);

        add(tableScroll, BorderLayout.CENTER);

        jPanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), "Statistics", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Arial", 0, 11))));
        jPanel2.setPreferredSize(new Dimension(100, 115));
        jPanel2.setLayout(new GridBagLayout());

        tableScroll1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // A placeholder using the same labels that setData puts in column 0.
        data_JXTable1.setModel(new DefaultTableModel(
                new Object[][]{
                    {"Count", null, null, null},
                    {"Average", null, null, null},
                    {"Sum", null, null, null},
                    {"Stdev", null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
                ));
        data_JXTable1.setFont(new Font("Arial", 0, 11));
        tableScroll1.setViewportView(data_JXTable1);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel2.add(tableScroll1, gridBagConstraints);

        // Statistics go at the bottom and the button bar at the top, around the scrolling data
        // table in the centre.
        add(jPanel2, BorderLayout.PAGE_END);

        jPanel3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), "Tabular View", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Arial", 0, 11))));
        jPanel3.setPreferredSize(new Dimension(100, 60));
        jPanel3.setLayout(new GridBagLayout());

        btn_save.setFont(new Font("Arial", 0, 11));
        btn_save.setIcon(new ImageIcon(getClass().getResource("/iTrend/images/addtomylist.gif")));
        btn_save.setText("<html>Clilck here<br> to save this data to your computer");
        btn_save.setActionCommand("SAVE_DATA");
        btn_save.setPreferredSize(new Dimension(226, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.weightx = 1.0;
        jPanel3.add(btn_save, gridBagConstraints);

        btn_save1.setFont(new Font("Arial", 0, 11));
        btn_save1.setText("CLOSE");
        btn_save1.setActionCommand("SAVE_DATA");
        btn_save1.setPreferredSize(new Dimension(226, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.weightx = 1.0;
        jPanel3.add(btn_save1, gridBagConstraints);

        add(jPanel3, BorderLayout.PAGE_START);
    }
}
