/*
 * Wraps a historian tag tree with a row of four radio buttons that choose the data type the tree's
 * leaves should use. Selecting a button sets the description label's text and colour, makes that
 * button bold and the others plain, and writes the matching value under the TypeOverride key to
 * every leaf through modifyAllLeaves. startObject must be called to load the tree and make the
 * initial 5Min choice, which runs the same path. The tree is exposed through getTagExplorer and
 * its selection through getSelectedItems.
 */
package torvaRia.gui;

import biz.misara.util.ThreadUtils;

import com.misara.AppLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

public class HistorianTree extends javax.swing.JPanel {

    /**
     * Creates the form
     */
    public HistorianTree() {
        initComponents();
    }

    /**
     * Returns the embedded tree so callers can work with it directly; the type buttons modify this
     * same tree's leaves.
     */
    public TagExplorer getTagExplorer(){
        return my_dbTree;
    }

    public void startObject() {
        my_dbTree.refreshTree();
        // Selecting 5Min raises a SELECTED item event that runs processTypeChange and pushes 5Min
        // to every leaf. If 5Min is already selected, setSelected fires no event and nothing is
        // pushed again.
        ThreadUtils.invokeAndWaitOnEDT( new Runnable(){
           public void run(){
                rb5MinType.setSelected(true);
           }
        });
    }// end of start object

    private void processTypeChange(ItemEvent evt) {

        // Switching buttons in the group fires DESELECTED for the old one and SELECTED for the new
        // one; acting only on SELECTED does the work once per switch.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AppLog.info("Data Type Changed . . . ");
            // Every leaf gets this key, set to the value that matches the selected button.
            String keyToChange = "TypeOverride";
            String valueToChange = null;

            // need to make all unselected - normal.        
            Enumeration<AbstractButton> e = typeBtnGroup.getElements();
            while (e.hasMoreElements()) {
                AbstractButton abstractButton = e.nextElement();
                changeComponentFontStyle(abstractButton, Font.PLAIN);
            }

            // The four checks are independent, but the button group lets at most one button be
            // selected, so one branch sets the value, description, colour, tooltip and bold style.
            if (rbRawType.isSelected()) {
                valueToChange = "RAW";
                dataTypeDescriptionLbl.setText("Event based data, asynchronous interval");
                dataTypeDescriptionLbl.setBackground(Color.pink);
                // Each tooltip is set when its button is chosen and stays after it is deselected.
                rbRawType.setToolTipText("Event based data, asynchronous interval");

                // change to bold
                changeComponentFontStyle(rbRawType, Font.BOLD);
            }
            if (rb5MinType.isSelected()) {
                valueToChange = "5Min";
                dataTypeDescriptionLbl.setText("Snapshot data, 5 Minute Interval");
                dataTypeDescriptionLbl.setBackground(Color.GREEN.brighter());
                rb5MinType.setToolTipText("Snapshot data, 5 Minute Interval");


                // change to bold
                changeComponentFontStyle(rb5MinType, Font.BOLD);
            }
            if (rb5MinAvgType.isSelected()) {
                valueToChange = "5MinAvg";
                dataTypeDescriptionLbl.setText("Rolling 5 minute average data, 5 Minute Interval");
                dataTypeDescriptionLbl.setBackground(Color.YELLOW.brighter());
                rb5MinAvgType.setToolTipText("Rolling 5 minute average data, 5 Minute Interval");

                // change to bold
                changeComponentFontStyle(rb5MinAvgType, Font.BOLD);
            }
            if (rb60MinAvgType.isSelected()) {
                valueToChange = "60MinAvg";
                dataTypeDescriptionLbl.setText("Rolling hourly average data, 5 Minute Interval");
                dataTypeDescriptionLbl.setBackground(Color.CYAN.brighter());
                rb60MinAvgType.setToolTipText("Rolling hourly average data, 5 Minute Interval");

                // change to bold
                changeComponentFontStyle(rb60MinAvgType, Font.BOLD);
            }
            // This runs after the branches, so the leaves receive the value for the button now
            // selected.
            my_dbTree.modifyAllLeaves(keyToChange, valueToChange);
        }

    }// end of the type change

    /**
     * Changes the font style of the component passed in to one of the following:
     * - Font.BOLD: this font style uses a bold face to render the font.
     * - Font.ITALIC: this style uses the italic face of the font.
     * - Font.PLAIN: while using the PLAIN font style, glyphs are rendered according to the plain face of
     * Font.
     *
     * Code Segments:
     *      this.changeComponentFontStyle(rbRawType,Font.PLAIN);
     */
    private void changeComponentFontStyle(Component c, int style) {
        // deriveFont with an int argument changes only the style, keeping family and size: Arial
        // 12 plain becomes Arial 12 bold.
        Font modFont = c.getFont().deriveFont(style);
        c.setFont(modFont);
    }

    public List getSelectedItems(){
        // Delegates to the tree, which decides what the list holds.
        return my_dbTree.getSelectedItems();
    }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        typeBtnGroup = new ButtonGroup();
        centerTreeHolder = new JPanel();
        // The tree is built with a historian source and placed in the centre of the panel.
        my_dbTree = new TagExplorer(TagExplorer.DBTreeType.TREE_SOURCE_HISTORIAN);
        jPanel2 = new JPanel();
        types = new JPanel();
        rbRawType = new JRadioButton();
        rb5MinType = new JRadioButton();
        rb5MinAvgType = new JRadioButton();
        rb60MinAvgType = new JRadioButton();
        dataTypeDescriptionLbl = new JLabel();

        setLayout(new BorderLayout());

        centerTreeHolder.setLayout(new BorderLayout());
        centerTreeHolder.add(my_dbTree, BorderLayout.CENTER);

        add(centerTreeHolder, BorderLayout.CENTER);

        types.setBackground(Color.white);
        types.setOpaque(false);
        // The buttons are centred in one row with 5-pixel horizontal gaps and no vertical gap.
        types.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        // Adding each button to typeBtnGroup makes the four mutually exclusive.
        typeBtnGroup.add(rbRawType);
        rbRawType.setFont(new Font("Arial", 0, 12));
        rbRawType.setText("Raw");
        rbRawType.setFocusPainted(false);
        // Each button's item listener forwards to its own handler, and every handler calls
        // processTypeChange.
        rbRawType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                rbRawTypeItemStateChanged(evt);
            }
        });
        types.add(rbRawType);

        typeBtnGroup.add(rb5MinType);
        rb5MinType.setFont(new Font("Arial", 0, 12));
        rb5MinType.setText("5Min");
        rb5MinType.setFocusPainted(false);
        rb5MinType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                rb5MinTypeItemStateChanged(evt);
            }
        });
        types.add(rb5MinType);

        typeBtnGroup.add(rb5MinAvgType);
        rb5MinAvgType.setFont(new Font("Arial", 0, 12));
        rb5MinAvgType.setText("5MinAvg");
        rb5MinAvgType.setFocusPainted(false);
        rb5MinAvgType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                rb5MinAvgTypeItemStateChanged(evt);
            }
        });
        types.add(rb5MinAvgType);

        typeBtnGroup.add(rb60MinAvgType);
        rb60MinAvgType.setFont(new Font("Arial", 0, 12));
        rb60MinAvgType.setText("60MinAvg");
        rb60MinAvgType.setFocusPainted(false);
        rb60MinAvgType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                rb60MinAvgTypeItemStateChanged(evt);
            }
        });
        types.add(rb60MinAvgType);

        // This initial yellow is replaced by the colour for the first chosen type.
        dataTypeDescriptionLbl.setBackground(Color.yellow);
        dataTypeDescriptionLbl.setFont(new Font("Verdana", 0, 10));
        dataTypeDescriptionLbl.setHorizontalAlignment(SwingConstants.LEFT);
        dataTypeDescriptionLbl.setText("DataType selection description");
        // Zero sizes let the layout give the label its width instead of the text setting it; its
        // preferred height stays that of a line of text.
        dataTypeDescriptionLbl.setMaximumSize(new Dimension(0, 0));
        dataTypeDescriptionLbl.setMinimumSize(new Dimension(0, 0));
        // A JLabel is transparent by default, so it must be opaque for the background colours set
        // in processTypeChange to show.
        dataTypeDescriptionLbl.setOpaque(true);
        dataTypeDescriptionLbl.setPreferredSize(new Dimension(0, dataTypeDescriptionLbl.getPreferredSize().height));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The label spans the full width, preferring 280 pixels and growing without limit, while
        // the button row keeps its preferred size at the left.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(dataTypeDescriptionLbl, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(types, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );
        // Vertically, the button row sits directly above the label with no gap.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(types, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(dataTypeDescriptionLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The type controls sit above the tree.
        add(jPanel2, BorderLayout.PAGE_START);
    }

    /**
     * The four handlers are identical; processTypeChange works out for itself which button is
     * selected.
     */
    private void rbRawTypeItemStateChanged(ItemEvent evt) {
        processTypeChange(evt);
    }

    private void rb5MinTypeItemStateChanged(ItemEvent evt) {
        processTypeChange(evt);
    }

    private void rb5MinAvgTypeItemStateChanged(ItemEvent evt) {
        processTypeChange(evt);
    }

    private void rb60MinAvgTypeItemStateChanged(ItemEvent evt) {
        processTypeChange(evt);
    }
    // Variables declaration - do not modify
    private ButtonGroup typeBtnGroup;
    /**
     * These fields are assigned only in initComponents, which the constructor runs first.
     */
    private JPanel centerTreeHolder;
    private TagExplorer my_dbTree;
    private JPanel jPanel2;
    private JPanel types;
    private JRadioButton rb5MinAvgType;
    private JRadioButton rb5MinType;
    private JRadioButton rb60MinAvgType;
    private JRadioButton rbRawType;
    private JLabel dataTypeDescriptionLbl;
    // End of variables declaration
}
