package biz.misara.interfaces;

import java.awt.event.MouseAdapter;
import javax.swing.JPopupMenu;

/**
 * A component that takes a shared popup server, or supplies its own menu.
 */
public interface PopupEnabled {

    /**
     * SimplePopupServer.SharedPopup is one MouseAdapter that fits here.
     */
    void setPopupServer(MouseAdapter server);

    JPopupMenu getContextMenu();
}
