/*
 * A dialog whose Escape key sends the dialog a window-closing event. Whatever the title-bar close
 * button would do then happens on Escape too: the default close operation and any WindowListeners.
 */
package com.misara.gui.dialogs;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A JDialog that the Escape key closes, as the window's close button would.
 */
public class EscapableDialog extends JDialog {

    public EscapableDialog(Frame owner, boolean modal) {
        super(owner, modal);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus sits inside the dialog, not only
        // when the root pane itself has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        getRootPane().getActionMap().put("escape", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispatchEvent(new WindowEvent(EscapableDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
