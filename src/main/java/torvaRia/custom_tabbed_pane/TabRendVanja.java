/*
 * Runs a standalone frame that tries out a custom tab look on a tabbed pane. The constructor
 * switches to the system look and feel, builds two tabbed panes and an image label in a layered
 * pane, then installs CustomTabbedPaneUI on the first pane only. It adds three label tabs and a
 * change listener that prints the selected index. The UI widens tabs for a close image, paints a
 * dark strip behind the tab row, fills the selected tab green with white text, and draws the image
 * at its right end. It leaves out the focus ring and the content border's side and bottom edges,
 * and its mouse handler overrides release handling to print the event.
 */
package torvaRia.custom_tabbed_pane;

import biz.misara.util.Debug;

import com.misara.app.support.IconifiedJFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class TabRendVanja extends IconifiedJFrame {
    private JLabel jLabel1;
    private JLayeredPane jLayeredPane1;
    private JTabbedPane tab1;
    private JTabbedPane tab2;

    public TabRendVanja() {
        try {
            // A failure is ignored and the current look and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            ;
        }

        // initComponents creates tab1, so it must run before setUI; tabs are added after setUI so
        // they are measured by the custom UI.
        initComponents();

        tab1.setUI(new CustomTabbedPaneUI());

        // In add(Component, String) the string is the tab title; every tab body is a label reading
        // myLabelTab.
        tab1.add(new JLabel("myLabelTab"), "Hello World");
        tab1.add(new JLabel("myLabelTab"), "Label#2");
        tab1.add(new JLabel("myLabelTab"), "Label#3");
        tab1.addChangeListener(new MyChangeListener());
    }

    private class MyChangeListener implements ChangeListener {
        /**
         * Triggered by a change in the tabbed pane.
         */
        public void stateChanged(ChangeEvent e) {
            // Which tab?
            Object o = e.getSource();
            if (o instanceof JTabbedPane) {
                JTabbedPane tab = (JTabbedPane) o;
                System.err.println("yo, tab thing happedned @ tab #" + tab.getSelectedIndex() + " for object ");
            }
        }
    }

    /**
     * Tab UI that draws a dark tab area, green selected tabs, white text on the selected tab, and
     * a close image on it. Without the image resource an empty icon stands in.
     */
    private class CustomTabbedPaneUI extends BasicTabbedPaneUI {
        private ImageIcon gCloseIcon = null;
        private Color gTabAreaColor = null;
        private Font gBoldFont = null;
        private FontMetrics gBoldFontMetrics = null;

        /**
         * Overriden
         */
        protected void installComponents() {
            // Loads the close image from the classpath; if it is missing, an error is logged and an
            // empty icon stands in.
            super.installComponents();
            // The leading slash makes getResource look the path up from the classpath root.
            String iconPath = "/iTrend/icons/node.gif";
            URL icon = getClass().getResource(iconPath);
            if (icon != null) {
                gCloseIcon = new ImageIcon(icon);
            } else {
                Debug.errPrint(this, "Unable to find resource: " + iconPath);
                gCloseIcon = new ImageIcon();
            }
        }

        /**
         * Overriden
         */
        protected void uninstallComponents() {
            super.uninstallComponents();
        }

        /**
         * Overriden
         */
        protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
            // Each tab is widened by twice the close image width; a 16 pixel image adds 32.
            return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + gCloseIcon.getIconWidth() * 2;
        }

        /**
         * Overriden
         */
        protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
            // Height is the font height rounded up to even, but never below the image width: 13
            // gives 14, then 16 with a 16 pixel image; 19 gives 20.
            int vHeight = fontHeight;

            if (vHeight % 2 > 0) {
                vHeight++;
            }

            if (vHeight < gCloseIcon.getIconWidth()) {
                return gCloseIcon.getIconWidth();
            } else {
                return vHeight;
            }
        }

        /**
         * Overriden
         */
        protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
            // Selected tab labels are not shifted up or down.
            return 0;
        }

        /**
         * Overriden
         */
        protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect) {
            // The basic tab is painted first, and the close image is then drawn over the selected
            // tab only.
            super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);

            Rectangle tabRect = rects[tabIndex];
            int selectedIndex = tabPane.getSelectedIndex();
            boolean isSelected = (selectedIndex == tabIndex);

            if (isSelected) {
                int drawAtX = tabRect.x + tabRect.width - gCloseIcon.getIconWidth() - 2;
                // With a tab at x 100, width 80, y 0, height 20 and a 16 pixel image, the image is
                // drawn at 162, 4.
                int drawAtY = tabRect.y + tabRect.height / 2 - 6;

                paintCloseIcon(g, drawAtX, drawAtY, false);
            }
        }

        /**
         * Overriden
         */
        protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected) {
            // rects holds the tab rectangles laid out by the basic UI; text starts 2 pixels in
            // from the tab's left edge. The selected title's baseline uses the bold metrics'
            // ascent, the others use the passed metrics.
            Rectangle tabRect = rects[tabIndex];
            g.setFont(font);

            int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);

            if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
                if (isSelected) {
                    g.setColor(Color.WHITE);

                    BasicGraphicsUtils.drawString(g, title, mnemIndex, tabRect.x + 2, tabRect.y + gBoldFontMetrics.getAscent());
                } else {
                    g.setColor(tabPane.getForegroundAt(tabIndex));
                    BasicGraphicsUtils.drawString(g, title, mnemIndex, tabRect.x + 2, tabRect.y + metrics.getAscent());
                }
            } else {
                // Disabled panes or tabs fall back to the basic text painting.
                super.paintText(g, tabPlacement, font, metrics, tabIndex, title, tabRect, isSelected);
            }
        }

        /**
         * Overriden
         */
        protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
            // No focus indicator is drawn for any tab.
            return;
        }

        /**
         * Overriden
         */
        protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
            // The strip spans the pane's full width and the first tab's height plus 3, and is
            // filled before the basic tab area is painted over it.
            int tw = tabPane.getBounds().width;

            g.setColor(gTabAreaColor);
            g.fillRect(0, 0, tw, rects[0].height + 3);

            super.paintTabArea(g, tabPlacement, selectedIndex);
        }

        /**
         * Overriden
         */
        protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
            // Tabs are filled as plain rectangles: pane background when not selected, green when
            // selected.
            if (!isSelected) {
                g.setColor(tabPane.getBackground());
            } else {
                g.setColor(Color.GREEN);
            }

            g.fillRect(x, y, w, h);
        }

        /**
         * Overriden
         */
        protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
            // The right edge of the content border is not drawn.
            ;
        }

        /**
         * Overriden
         */
        protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
            // The left edge of the content border is not drawn.
            ;
        }

        /**
         * Overriden
         */
        protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
            // The bottom edge of the content border is not drawn; of the four edges only the top
            // one is still painted by the basic UI.
            ;
        }

        /**
         * Overriden
         */
        protected Insets getContentBorderInsets(int tabPlacement) {
            // Content gets a 2 pixel gap at the top and none on the other sides.
            return new Insets(2, 0, 0, 0);
        }

        /**
         * Overriden
         */
        protected void installDefaults() {
            super.installDefaults();

            // Prints the basic UI's defaults before they are replaced below.
            System.err.println("selectedTabPadInsets=" + selectedTabPadInsets.toString());
            System.err.println("tabInsets=" + tabInsets.toString());

            // Tab row starts 6 pixels in; selected tabs get no extra padding, and every tab has 1
            // above, 5 left, 5 below and 5 right.
            tabAreaInsets.left = 6;
            selectedTabPadInsets = new Insets(0, 0, 0, 0);
            tabInsets = new Insets(1, 5, 5, 5);
            gTabAreaColor = Color.DARK_GRAY;
            // The bold font and its metrics are derived once at install time, from the pane's font
            // at that moment.
            gBoldFont = tabPane.getFont().deriveFont(Font.BOLD);
            gBoldFontMetrics = tabPane.getFontMetrics(gBoldFont);
        }

        private void paintCloseIcon(Graphics g, int x, int y, boolean isOver) {
            if (gCloseIcon != null) {
                // With a black background colour, transparent pixels of the image are drawn black;
                // no image observer is passed.
                g.drawImage(gCloseIcon.getImage(), x, y, Color.BLACK, null);
            }
        }

        /**
         * Overriden
         */
        protected MouseListener createMouseListener() {
            // The basic UI installs the handler returned here as the pane's mouse listener.
            return new MyMouseHandler();
        }

        /**
         * Overriden
         */
        protected void installListeners() {
            super.installListeners();
        }

        /**
         * Prints mouse moves and drags to stderr.
         */
        class MyMouseMotionListener implements MouseMotionListener {
            public void mouseMoved(MouseEvent e) {
                System.err.println("Mouse Over: " + e.toString());
            }

            public void mouseDragged(MouseEvent e) {
                System.err.println("Drag initiated");
            }
        }

        class MyMouseHandler extends MouseHandler {
            public MyMouseHandler() {
                super();
            }

            /**
             * Replaces the inherited release handling with a print of the event.
             */
            public void mouseReleased(MouseEvent e) {
                System.err.println("mouse released over " + e.toString());
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLayeredPane1 = new JLayeredPane();
        tab1 = new JTabbedPane();
        tab2 = new JTabbedPane();
        jLabel1 = new JLabel();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jLayeredPane1.add(tab1);
        // The two panes are stacked 200 pixels apart, with the label below them at y 430. The
        // layered pane's 340 by 445 preferred size is what pack uses, since a layered pane places
        // children by their bounds.
        tab1.setBounds(0, 0, 340, 190);

        jLayeredPane1.add(tab2);
        tab2.setBounds(0, 200, 340, 190);

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/iTrend/images/add.jpg")));
        jLabel1.setText("jLabel1");
        jLayeredPane1.add(jLabel1);
        jLabel1.setBounds(120, 430, 140, 15);

        getContentPane().add(jLayeredPane1, BorderLayout.CENTER);
        jLayeredPane1.setPreferredSize(new java.awt.Dimension(340, 445));

        pack();
    }//GEN-END:initComponents

    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The frame is built and shown on the event dispatch thread.
                new TabRendVanja().setVisible(true);
            }
        });
    }
}
