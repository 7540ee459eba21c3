package com.misara.app.support;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * A JFrame carrying the application's icon. The constructors do not call setTitle, which
 * subclasses may override.
 */
public class IconifiedJFrame extends JFrame {

    public static final String ICON_PATH = "/torvaRia/images/misara-logo-square_256x256.png";

    public IconifiedJFrame() {
        // The leading slash resolves from the classpath root; a missing image leaves the default
        // icon.
        URL icon = IconifiedJFrame.class.getResource(ICON_PATH);
        if (icon != null) {
            setIconImage(new ImageIcon(icon).getImage());
        }
    }

    public IconifiedJFrame(String title) {
        this();
        // super.setTitle skips any subclass override, which would otherwise run before the
        // subclass fields are set.
        super.setTitle(title);
    }
}
