/*
 * Extends a tabbed pane so each tab shows a drawn close cross, followed by an optional extra icon,
 * and can be closed by clicking it. The three-argument addTab and setIconAt wrap the given icon in
 * a CloseTabIcon, which records where it was last painted. A motion listener sets the hover flag
 * on the icon under the mouse so it repaints highlighted. A mouse listener closes a tab when the
 * button is released inside that recorded rectangle. Before a tab is removed, its component tree
 * is searched and stopObject is called on every Startable found. The header viewport remembered on
 * the first addTab lets hit tests line up with the drawn icons when the tab row is scrolled.
 */
package torvaRia.custom_tabbed_pane;

import biz.misara.interfaces.Startable;
import biz.misara.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;

public class CustomTabbedPane extends JTabbedPane {
    //selections
    private Color selectedBGColor = Color.DARK_GRAY;

    /**
     * The child named TabbedPane.scrollableViewport, when the UI provides one; while null, mouse
     * coordinates are used unchanged for hit tests.
     */
    private JViewport gHeaderViewport = null;

    /**
     * When set, paintIcon draws these images for the normal, hover and pressed states instead of
     * the line-drawn cross; while null the cross is drawn with lines.
     */
    private Icon normalCloseIcon = null;
    private Icon hooverCloseIcon = null;
    private Icon pressedCloseIcon = null;

    /**
     * Scratch list filled anew on every close by fireCloseTabEvent and extractAllMisaraObjects.
     */
    private List gObjectsToStop = new ArrayList();

    public CustomTabbedPane() {
        super();
        addMouseMotionListener(new myMouseMotionListener(this));
        addMouseListener(new myMouseListener(this));
    }

    public void addTab(String title, Component component, Icon extraIcon) {
        // The title doubles as the tab's tooltip, and the extra icon is wrapped so the close cross
        // is painted before it.
        super.addTab(title, new CloseTabIcon(extraIcon), component, title);
        // Remember the scrollable header viewport, if there is one
        if (gHeaderViewport == null) {
            for (int i = 0; i < this.getComponentCount(); i++) {
                Component c = this.getComponent(i);
                if ("TabbedPane.scrollableViewport".equals(c.getName())) {
                    gHeaderViewport = (JViewport) c;
                }
            }
        }
    }

    public Color getSelectedBGColor() {
        return selectedBGColor;
    }

    public void setSelectedBGColor(final Color selectedBG) {
        selectedBGColor = selectedBG;
    }

    public void setIconAt(int index, Icon icon) {
        super.setIconAt(index, new CloseTabIcon(icon));
    }

    /**
     * Collects the tab's component and every Startable nested anywhere under it and calls
     * stopObject on each. A failing stop is logged and the rest are still stopped.
     */
    private void fireCloseTabEvent(int index) {
        // Cleared first so objects collected for an earlier close are not stopped a second time.
        gObjectsToStop.clear();
        Component c = getComponentAt(index);
        // The tab component goes in before its descendants, so stopping runs top first and then
        // depth first in child order.
        if (c instanceof Startable) {
            gObjectsToStop.add(c);
        }
        if (c instanceof Container) {
            extractAllMisaraObjects((Container) c);
        }

        for (int i = 0; i < gObjectsToStop.size(); i++) {
            Startable o = (Startable) gObjectsToStop.get(i);
            try {
                o.stopObject();
            } catch (Exception err) {
                Debug.infoPrint(this, "Error stopping an object: " + err.toString());
                err.printStackTrace();
            }
        }
    }

    /**
     * Recursive walk; a Startable that is also a Container is both collected and searched, so its
     * Startable children are stopped too.
     */
    private void extractAllMisaraObjects(Container top) {
        Component[] objectList = top.getComponents();
        for (int i = 0; i < objectList.length; i++) {
            if (objectList[i] != null) {
                if (objectList[i] instanceof Startable) {
                    //We found one, add it to the list for stopping
                    Debug.infoPrint(this, "Stopping an object due to closing of a tab.");
                    gObjectsToStop.add(objectList[i]);
                }
            }

            // instanceof is false for null, so a null child is simply skipped here as well.
            if (objectList[i] instanceof Container) {
                this.extractAllMisaraObjects((Container) objectList[i]);
            }
        }
    }

    /**
     * Highlights the close icon of the tab under the mouse.
     */
    private class myMouseMotionListener extends MouseMotionAdapter {
        private CustomTabbedPane gParent = null;
        private boolean gAnyCloseIconsShowing = false;

        public myMouseMotionListener(CustomTabbedPane parent) {
            gParent = parent;
        }

        public void mouseMoved(MouseEvent e) {
            // tabForCoordinate gives -1 when the point is over no tab.
            int tabNumber = gParent.getUI().tabForCoordinate(gParent, e.getX(), e.getY());

            if (tabNumber < 0) {
                // The flag makes only the first move off the tabs clear the hover state and
                // repaint; later moves outside return without repainting.
                if (gAnyCloseIconsShowing) {
                    for (int i = 0; i < gParent.getTabCount(); i++) {
                        CloseTabIcon icon = (CloseTabIcon) gParent.getIconAt(i);
                        if (icon != null) {
                            icon.mouseover = false;
                        }
                    }
                    gParent.repaint();
                    gAnyCloseIconsShowing = false;
                }
                return;
            }

            // Repaints when hover moves away from another tab or onto a tab from outside.
            boolean newTabShowingNow = false;
            for (int i = 0; i < gParent.getTabCount(); i++) {
                if (i != tabNumber) {
                    CloseTabIcon ic = (CloseTabIcon) gParent.getIconAt(i);
                    if (ic != null) {
                        if (ic.mouseover) {
                            newTabShowingNow = true;
                        }
                        ic.mouseover = false;
                    }
                }
            }
            // Assumes every tab carries a CloseTabIcon; tabs added through addTab or setIconAt of
            // this class always do.
            CloseTabIcon ic = (CloseTabIcon) gParent.getIconAt(tabNumber);
            boolean wasOver = ic.mouseover;
            ic.mouseover = true;
            gAnyCloseIconsShowing = true;

            // Moving within the tab already hovered leaves both false and true respectively, so no
            // repaint is done for each mouse move.
            if (newTabShowingNow || !wasOver) {
                gParent.repaint();
            }
        }
    }

    /**
     * Closes a tab when the mouse is released over its close icon.
     */
    private class myMouseListener implements MouseListener {
        private CustomTabbedPane gParent = null;

        public myMouseListener(CustomTabbedPane parent) {
            gParent = parent;
        }

        public void mouseClicked(MouseEvent e) {

        }

        public void mouseEntered(MouseEvent e) {

        }

        /**
         * Leaving the pane clears every hover flag and always repaints.
         */
        public void mouseExited(MouseEvent e) {
            for (int i = 0; i < gParent.getTabCount(); i++) {
                CloseTabIcon icon = (CloseTabIcon) gParent.getIconAt(i);
                if (icon != null) {
                    icon.mouseover = false;
                }
            }
            gParent.repaint();
        }

        public void mousePressed(MouseEvent e) {

        }

        /**
         * Tabs close on button release only; click and press do nothing here.
         */
        public void mouseReleased(MouseEvent e) {
            processMouseEvent(e);
        }

        private void processMouseEvent(MouseEvent e) {
            int tabNumber = gParent.getUI().tabForCoordinate(gParent, e.getX(), e.getY());

            if (tabNumber < 0) {
                return;
            }

            // The icon's bounds come from its last paint, so the tab must have been painted before
            // a release can hit it.
            CloseTabIcon icon = (CloseTabIcon) getIconAt(tabNumber);
            if (icon != null) {
                Rectangle rect = icon.getBounds();
                boolean vpIsNull = gHeaderViewport == null;
                int vpDiffX = vpIsNull ? 0 : gHeaderViewport.getX();
                int vpDiffY = vpIsNull ? 0 : gHeaderViewport.getY();
                Point pos = vpIsNull ? new Point() : gHeaderViewport.getViewPosition();
                switch (e.getID()) {
                    case MouseEvent.MOUSE_RELEASED:
                        // Converts the point from pane to view coordinates: subtract the viewport
                        // origin, add its scroll offset. With the viewport at x 10, scrolled to
                        // 200, a release at x 50 tests x 240. Without a viewport pos starts at 0,0
                        // and the point is unchanged.
                        pos.x += e.getX() - vpDiffX;
                        pos.y += e.getY() - vpDiffY;
                        if (rect.contains(pos))
                        {
                            // Stopping must come before remove so getComponentAt still returns
                            // this tab's component.
                            fireCloseTabEvent(tabNumber);
                            gParent.remove(tabNumber);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Paints a 16 by 16 close cross 15 pixels right of the paint origin, then the optional extra
     * icon after it. The reported width is 16 + 15 + the extra icon's width, so a 16 pixel extra
     * icon makes it 47.
     */
    class CloseTabIcon implements Icon {
        private int x_pos;
        private int y_pos;
        private int width;
        private int height;
        private int width_offset;
        private Icon fileIcon;
        private boolean mouseover = false;
        private boolean mousepressed = false;

        public CloseTabIcon(Icon fileIcon) {
            this.fileIcon = fileIcon;
            width = 16;
            height = 16;
            width_offset = 15;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Position is refreshed on every paint, and getBounds reports the last one.
            x_pos = x + width_offset;
            y_pos = y;
            int y_p = y + 1;
            // Branch order: normal image when not hovered, hover image when hovered and not
            // pressed, pressed image when pressed, otherwise the line-drawn cross. fileIcon is
            // painted only in that last branch.
            if (normalCloseIcon != null && !mouseover) {
                normalCloseIcon.paintIcon(c, g, x_pos, y_p);
            } else if (hooverCloseIcon != null && mouseover && !mousepressed) {
                hooverCloseIcon.paintIcon(c, g, x_pos, y_p);
            } else if (pressedCloseIcon != null && mousepressed) {
                pressedCloseIcon.paintIcon(c, g, x_pos, y_p);
            } else
            {
                // The drawn cross sits one pixel lower than the images, two below y.
                y_p++;
                Color col = g.getColor();
                if (mousepressed && mouseover) {
                    g.setColor(Color.WHITE);
                    g.fillRect(x_pos + 1, y_p, 12, 13);
                }
                g.setColor(Color.black);
                // The centre diagonal is always black; the five lines after it turn red while
                // hovered, thickening both diagonals of the X.
                g.drawLine(x_pos + 3, y_p + 3, x_pos + 10, y_p + 10);
                if (mouseover) {
                    g.setColor(Color.RED);
                }
                g.drawLine(x_pos + 3, y_p + 4, x_pos + 9, y_p + 10);
                g.drawLine(x_pos + 4, y_p + 3, x_pos + 10, y_p + 9);
                g.drawLine(x_pos + 10, y_p + 3, x_pos + 3, y_p + 10);
                g.drawLine(x_pos + 10, y_p + 4, x_pos + 4, y_p + 10);
                g.drawLine(x_pos + 9, y_p + 3, x_pos + 3, y_p + 9);
                g.setColor(col);
                if (fileIcon != null) {
                    // The extra icon starts right after the 16 pixel cross box.
                    fileIcon.paintIcon(c, g, x_pos + width, y_p);
                }
            }
        }

        public int getIconWidth() {
            return width + width_offset + (fileIcon != null ? fileIcon.getIconWidth() : 0);
        }

        public int getIconHeight() {
            return height;
        }

        public Rectangle getBounds() {
            return new Rectangle(x_pos, y_pos, width, height);
        }
    }
}
