package biz.misara.beans.gui.iDetachPanel;

import javax.swing.JToolBar;

/**
 * A panel that can be dragged out of its window and docked again.
 */
public class iDetachPanel extends JToolBar {
}
