/*
 * Turns a component's description list into a fresh popup menu on each right-click and routes
 * chosen commands back to that component as action events.
 */
package biz.misara.hmiutils;

import biz.misara.interfaces.Descriptive;
import biz.misara.util.NamedList;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Popup menus built from the description of a Descriptive component.
 */
public class SimplePopupServer {

    /**
     * The shared right-click menu. On a popup trigger over a Descriptive component it builds a
     * JPopupMenu from getDescriptionVector(): a Font first, then command Strings, JSeparators and
     * NamedList submenus. A chosen command goes to the component's ActionListener.
     */
    public static class SharedPopup extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // Some platforms raise the popup trigger with the press and others with the release,
            // so both are checked.
            showIfTrigger(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showIfTrigger(e);
        }

        private void showIfTrigger(MouseEvent e) {
            if (e.isPopupTrigger() && e.getComponent() instanceof Descriptive) {
                Component c = e.getComponent();
                JPopupMenu menu = new JPopupMenu();
                fill(menu, ((Descriptive) c).getDescriptionVector(), c);
                menu.show(c, e.getX(), e.getY());
            }
        }

        private void fill(JComponent menu, List description, Component target) {
            // A Font applies only to entries after it. Each submenu starts again with no font
            // unless its own list has one, while the submenu's title uses the outer font.
            Font font = null;
            for (Object entry : description) {
                if (entry instanceof Font) {
                    font = (Font) entry;
                } else if (entry instanceof JSeparator) {
                    menu.add((JSeparator) entry);
                } else if (entry instanceof NamedList) {
                    JMenu sub = new JMenu(((NamedList) entry).getName());
                    sub.setFont(font);
                    // A NamedList is walked as a List, so submenus nest to any depth.
                    fill(sub, (NamedList) entry, target);
                    menu.add(sub);
                } else {
                    // Any other entry, not only a String, becomes an item labelled with its string
                    // form, and that label is the action command sent.
                    final String command = String.valueOf(entry);
                    JMenuItem item = new JMenuItem(command);
                    item.setFont(font);
                    item.addActionListener(ev -> {
                        // When the target is not an ActionListener, the item does nothing when
                        // chosen.
                        if (target instanceof ActionListener) {
                            ((ActionListener) target).actionPerformed(
                                    new ActionEvent(target, ActionEvent.ACTION_PERFORMED, command));
                        }
                    });
                    menu.add(item);
                }
            }
        }
    }
}
