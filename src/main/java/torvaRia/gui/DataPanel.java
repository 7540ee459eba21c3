package torvaRia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Layout-only panel: the tables hold placeholder data and neither button has a listener attached
 * here.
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
        // Four empty rows under placeholder headers until real data is loaded.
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
        // The first column labels the statistic rows; the other three columns start empty.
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

        add(jPanel2, BorderLayout.PAGE_END);

        jPanel3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), "Tabular View", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Arial", 0, 11))));
        jPanel3.setPreferredSize(new Dimension(100, 60));
        jPanel3.setLayout(new GridBagLayout());

        btn_save.setFont(new Font("Arial", 0, 11));
        // getResource returns null if this image is absent from the classpath, which makes the
        // ImageIcon constructor throw.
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
        // Both buttons send the same action command, so a listener must tell them apart by source.
        btn_save1.setActionCommand("SAVE_DATA");
        btn_save1.setPreferredSize(new Dimension(226, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.weightx = 1.0;
        jPanel3.add(btn_save1, gridBagConstraints);

        add(jPanel3, BorderLayout.PAGE_START);
    }
}
