/*
 * Starts the application in two ways and checks that each reaches a usable state. The first test
 * opens the desktop window, opens a stored trend from its tree as a tab, then drives the image's
 * time-shift commands, waiting for each reload. The second launches the host interface from
 * parameters and waits for a logged-in window.
 */
package torvaRia.Desktop;

import static org.junit.jupiter.api.Assertions.*;
import static torvaRia.gui.SwingFind.all;
import static torvaRia.gui.SwingFind.waitFor;

import biz.misara.beans.gui.iTree.iTree;
import biz.misara.defines.iEvent;
import biz.misara.io.web.URLHelper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import torvaRia.Launcher;
import torvaRia.custom_tabbed_pane.CustomTabbedPane;
import torvaRia.data_containers.ConfigParameters;
import torvaRia.gui.CustomTrendCreator;
import torvaRia.gui.iTrendMain;
import torvaRia.gui.iTrendURLIcon;

/** The Desktop and the host start, both on direct SQL to MariaDB, with images from the stand-in. */
class DesktopAndHostTest {

    @Test
    void desktopOpensAStoredTrendAsATabAndShiftsItsTime() throws Exception {
        // Connection and login settings are given as system properties before the desktop is
        // constructed.
        System.setProperty("biz.misara.network.dbhost", "localhost");
        System.setProperty("biz.misara.network.dbname", "Misara");
        System.setProperty("biz.misara.network.user", "alice");
        System.setProperty("biz.misara.network.pass", "alice-secret");
        iTrendDesktop[] desktop = new iTrendDesktop[1];
        // The window is built and shown on the event thread; the one-element array carries it out
        // of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            desktop[0] = new iTrendDesktop();
            desktop[0].setVisible(true);
        });
        CustomTrendCreator creator = all(desktop[0].getContentPane(), CustomTrendCreator.class).get(0);
        iTree stored = all(creator, iTree.class).get(0);
        // Stored trends arrive asynchronously, so the test waits until the tree has rows.
        waitFor(() -> stored.getRowCount() > 0 ? stored : null);
        SwingUtilities.invokeAndWait(() -> {
            stored.tryShowingItemWithPath("Unit1.Temperature");
            // Enter on the shown row opens that trend, as a user's key press would.
            stored.dispatchEvent(new KeyEvent(stored, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        JTabbedPane tabs = all(desktop[0].getContentPane(), CustomTabbedPane.class).get(0);
        iTrendURLIcon icon = waitFor(() -> {
            List<iTrendURLIcon> icons = all(tabs, iTrendURLIcon.class);
            // Waits for both the icon and its first loaded image, because the time check below
            // needs the loaded URL.
            return icons.isEmpty() || icons.get(0).get_LocalImageIcon() == null ? null : icons.get(0);
        });
        assertEquals("Temperature", tabs.getTitleAt(0));
        assertEquals("7.0", URLHelper.getQueryProperty(icon.getImageURL(), "time"));

        // Twelve hours moves time from 7.0 to 7.5, so the time parameter counts days.
        shift(icon, "+12 Hrs", "7.5");
        // never below the original time
        shift(icon, "-12 Hrs", "7.0");
        // A second step down still gives 7.0, so the floor holds on repeated shifts.
        shift(icon, "-12 Hrs", "7.0");

        // a shift picked while an image loads is not lost
        boolean[] picked = new boolean[1];
        // Fires the +1 Day command once, at the first load start, so the second shift arrives
        // while an image is still loading.
        icon.register_iEventListener(e -> {
            if (e.getNotification() == iEvent.STATE_CHANGED_START && !picked[0]) {
                picked[0] = true;
                icon.actionPerformed(new ActionEvent(icon, 0, "+1 Day"));
            }
            return true;
        });
        Object before = icon.get_LocalImageIcon();
        icon.actionPerformed(new ActionEvent(icon, 0, "+12 Hrs"));
        // Both shifts must apply, 7.0 + 0.5 + 1 = 8.5, and the image must have been replaced.
        waitFor(() -> "8.5".equals(URLHelper.getQueryProperty(icon.getImageURL(), "time"))
                && icon.get_LocalImageIcon() != before);
    }

    /** Picks a time-shift command of the image menu and waits for the image it reloads. */
    static void shift(iTrendURLIcon icon, String command, String time) throws InterruptedException {
        Object before = icon.get_LocalImageIcon();
        icon.actionPerformed(new ActionEvent(icon, 0, command));
        // Waits until the image object differs from the one held before the command.
        waitFor(() -> icon.get_LocalImageIcon() != before ? icon : null);
        assertEquals(time, URLHelper.getQueryProperty(icon.getImageURL(), "time"));
    }

    @Test
    void hostStartReachesALoggedInWindow() throws Exception {
        // Cleared so this start uses direct SQL even if another test left web services switched
        // on.
        System.clearProperty(Launcher.PROP_USEWEBSERVICES);
        ConfigParameters parameters = new ConfigParameters();
        parameters.setConfigHost("localhost");
        parameters.setConfigDatabase("Misara");
        parameters.setTrendUsername("bob");
        parameters.setTrendPasswd("bob-secret");
        iTrendMain app = Launcher.launchTrendingInterface(parameters);
        // The title must name the user and host, which shows the login went through.
        waitFor(() -> app.isVisible() && "iTrend 3.5.2 bob@localhost".equals(app.getTitle()) ? app : null);
        assertEquals(iTrendMain.iTrendState.LOGGED_IN, app.currentState());
    }
}
