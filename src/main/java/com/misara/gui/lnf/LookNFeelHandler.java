/*
 * Scales the Swing font size for the whole UI and redraws open components. The size lives in one
 * static field that the increase and decrease methods step within 8 to 14, and each successful
 * step refreshes every window. updateGlobalUI replaces every UIManager default whose key contains
 * "font" with a plain Verdana font at the current size. It then asks Swing to redo the component
 * tree of one component, or of all windows.
 */
package com.misara.gui.lnf;

import biz.misara.util.ThreadUtils;

import com.misara.AppLog;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class LookNFeelHandler {

    /**
     * Starts at 11. Increasing at 14 or decreasing at 8 does nothing, and no refresh happens.
     */
    private static int LNF_UIFontSize = 11;

    public static void LNF_increaseSize() {
        if (LNF_UIFontSize < 14) {
            LNF_UIFontSize++;
            updateGlobalUI(null);
        }
    }

    public static void LNF_decreaseSize() {
        if (LNF_UIFontSize > 8) {
            LNF_UIFontSize--;
            updateGlobalUI(null);
        }
    }

    public static void updateGlobalUI(Component comp) {

        UIManager.put("CalendarHeaderHandler", "org.jdesktop.swingx.plaf.basic.SpinningCalendarHeaderHandler");

        FontUIResource fontUI = new FontUIResource("Verdana", Font.PLAIN, LNF_UIFontSize);
        Enumeration keys = UIManager.getDefaults().keys();

        while(keys.hasMoreElements()){
            String key = String.valueOf(keys.nextElement());
            // The match is a case-sensitive substring test, so a key such as "Button.font" is
            // replaced but a key spelled only with "Font" is not.
            if(key.contains("font")){ //check key contains font
                    AppLog.debug("UIKEY : " + key);
                    UIManager.put(key, fontUI);
            }
        }

        ThreadUtils.invokeAndWaitOnEDT(new Runnable() {

            @Override
            public void run() {
                // A null comp refreshes every window known to Window.getWindows, then each
                // ownerless window. Otherwise only comp's own tree is refreshed.
                if (comp == null) {
                    Window[] windows = Window.getWindows();
                    for (Window window : windows) {
                        SwingUtilities.updateComponentTreeUI(window);
                    }
                    windows = Window.getOwnerlessWindows();
                    for (Window window : windows) {
                        SwingUtilities.updateComponentTreeUI(window);
                    }
                } else {
                    SwingUtilities.updateComponentTreeUI(comp);
                }
            }
        });
    }
}
