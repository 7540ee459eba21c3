package torvaRia.gui;

import static org.junit.jupiter.api.Assertions.*;
import static torvaRia.gui.SwingFind.waitFor;

import biz.misara.beans.gui.iTable.iTable;
import biz.misara.beans.gui.iTree.iTree;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import biz.misara.io.web.URLHelper;
import torvaRia.Launcher;
import torvaRia.data_containers.ConfigParameters;
import torvaRia.mySQLGraphingDB;
import torvaRia.structures.MisaraUser;

/**
 * The trend jobs, from iTrendMain's own start as the README gives it, logged in as alice through
 * the stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TrendJobsTest {

    static iTrendMain main;
    static GraphPanel graphPanel;

    @BeforeAll
    static void start() throws Exception {
        iTrendMain.main(new String[] {"biz.misara.network.dbhost=localhost:" + System.getProperty("standin.port", "8443"),
                "biz.misara.network.dbname=Misara", "biz.misara.network.user=alice", "biz.misara.network.pass=alice-secret"});
        main = waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof iTrendMain && f.isVisible() && f.getTitle().startsWith("iTrend 3.5.2 alice@")) {
                    return (iTrendMain) f;
                }
            }
            return null;
        });
        graphPanel = SwingFind.all(main.getContentPane(), GraphPanel.class).get(0);
    }

    static iTree historianTree() throws InterruptedException {
        return waitFor(() -> {
            for (TagExplorer te : SwingFind.all(graphPanel, TagExplorer.class)) {
                if (te.isShowing() && te.getTree().getRowCount() > 0) {
                    return te.getTree();
                }
            }
            return null;
        });
    }

    /** Selects the leaf and releases Enter (left axis) or Ctrl+Enter (right axis) in the tree. */
    static void sendTag(iTree tree, String path, int modifiers) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            tree.tryShowingItemWithPath(path);
            tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers,
                    KeyEvent.VK_ENTER, '\n'));
        });
    }

    static iTrendURLIcon loadedTrendWith(String text) throws InterruptedException {
        return waitFor(() -> {
            iTrendURLIcon icon = graphPanel.getCurrentTrend();
            return icon != null && icon.getImageURL() != null && icon.getImageURL().contains(text)
                    && icon.get_LocalImageIcon() != null ? icon : null;
        });
    }

    static <T extends Window> T window(Class<T> type, String title) throws InterruptedException {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isVisible() && (title == null || title.equals(((Dialog) w).getTitle()))) {
                    return type.cast(w);
                }
            }
            return null;
        });
    }

    /** Waits for the button with this text inside c. */
    static AbstractButton button(Container c, String text) throws InterruptedException {
        return waitFor(() -> {
            for (AbstractButton x : SwingFind.all(c, AbstractButton.class)) {
                if (text.equals(x.getText())) {
                    return x;
                }
            }
            return null;
        });
    }

    static void click(Window w, String text) throws Exception {
        SwingUtilities.invokeLater(button(w, text)::doClick);
    }

    /** Presses the key in the value field of the row'th level of the save dialog. */
    static void levelKey(PropertiesPanel levels, int row, int keyCode) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField f = SwingFind.all((MyProperty) levels.getOrderedProperties().get(row), JTextField.class).get(0);
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** The axis panel whose pen table lists the item. */
    static axisControl axisWith(String item) {
        for (axisControl axis : SwingFind.all(graphPanel, axisControl.class)) {
            iTable pens = SwingFind.all(axis, iTable.class).get(0);
            for (int r = 0; r < pens.getRowCount(); r++) {
                if (item.equals(pens.getValueAt(r, 1))) {
                    return axis;
                }
            }
        }
        return null;
    }

    @Test
    @Order(1)
    void tagsOnBothAxesGiveAnImageOfTheAskedSize() throws Exception {
        iTree tree = historianTree();
        sendTag(tree, "Area1.Unit1.Temp", 0);
        sendTag(tree, "Area1.Pump.Running", KeyEvent.CTRL_DOWN_MASK);
        iTrendURLIcon icon = loadedTrendWith("y2pens=History.D5Min_I%3AArea1.Pump.Running");
        String url = icon.getImageURL();
        assertTrue(url.contains("y1pens=History.D5Min_F%3AArea1.Unit1.Temp"), url);
        assertTrue(url.startsWith("https://localhost:"), url);
        assertTrue(url.endsWith("&version=V3"), url);
        // the stand-in draws the image at the width and height of the URL
        assertEquals(Math.round(Double.parseDouble(URLHelper.getQueryProperty(url, "width"))),
                icon.get_LocalImageIcon().getIconWidth());
        assertEquals(Math.round(Double.parseDouble(URLHelper.getQueryProperty(url, "height"))),
                icon.get_LocalImageIcon().getIconHeight());
    }

    @Test
    @Order(2)
    void gapFilteredCsvSaveFillsTheMissingRows() throws Exception {
        iTrendURLIcon icon = loadedTrendWith("y1pens=");
        File out = File.createTempFile("trend", ".csv");
        icon.actionPerformed(new java.awt.event.ActionEvent(icon, 0, "csv file, gaps to null"));
        JFileChooser chooser = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                List<JFileChooser> c = SwingFind.all(w, JFileChooser.class);
                if (w.isVisible() && !c.isEmpty()) {
                    return c.get(0);
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        List<String> lines = waitFor(() -> {
            try {
                List<String> l = Files.readAllLines(out.toPath());
                return l.size() > 10 ? l : null;
            } catch (Exception e) {
                return null;
            }
        });
        assertTrue(lines.get(0).startsWith("# ---"), lines.get(0));
        int header = 0;
        while (lines.get(header).startsWith("#")) {
            header++;
        }
        assertEquals("time,Area1.Unit1.Temp,Area1.Pump.Running", lines.get(header));
        // the sample data has a two-hour outage ten hours ago: each missing 5-minute step gets a
        // row of nulls
        assertEquals(24, lines.stream().filter(l -> l.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00,null,null")).count());
    }

    @Test
    @Order(3)
    void storedTrendIsSavedListedOpenedAndDeleted() throws Exception {
        mySQLGraphingDB db = new mySQLGraphingDB();
        SwingUtilities.invokeLater(() -> graphPanel.getCustomTrendCreator().showSaveDialog());
        Dialog save = window(Dialog.class, null);
        click(save, "Save");
        String url = graphPanel.getCurrentTrend().getImageURL();
        String key = waitFor(() -> {
            try {
                for (Object k : db.getAllPredefinesFor("alice").keySet()) {
                    if (!k.equals("Unit1.Temperature")) {
                        return (String) k;
                    }
                }
            } catch (Exception e) {
                fail(e);
            }
            return null;
        });
        assertEquals(url, db.getAllPredefinesFor("alice").get(key));

        // Tab adds a level and each level keeps a name of its own: add two, remove the first, add
        // one and remove it, and one empty level is left; the name with it exists, so Save asks
        SwingUtilities.invokeLater(() -> graphPanel.getCustomTrendCreator().showSaveDialog());
        Dialog again = window(Dialog.class, null);
        PropertiesPanel levels = SwingFind.all(again, PropertiesPanel.class).get(0);
        int n = levels.getOrderedProperties().size();
        levelKey(levels, n - 1, KeyEvent.VK_TAB);
        levelKey(levels, n, KeyEvent.VK_TAB);
        levelKey(levels, n, KeyEvent.VK_BACK_SPACE);
        levelKey(levels, n, KeyEvent.VK_TAB);
        levelKey(levels, n + 1, KeyEvent.VK_BACK_SPACE);
        assertEquals(n + 1, levels.getOrderedProperties().size());
        click(again, "Save");
        click(window(Dialog.class, "Before I continue..."), "OK");
        waitFor(() -> !again.isVisible());
        assertEquals(Set.of("Unit1.Temperature", key), db.getAllPredefinesFor("alice").keySet());

        // the stored-trend tree lists it; opening it adds a tab with its image
        iTree stored = SwingFind.all(graphPanel.getCustomTrendCreator(), iTree.class).get(0);
        JTabbedPane tabPane = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, graphPanel.getCurrentTrend());
        int tabs = tabPane.getTabCount();
        SwingUtilities.invokeAndWait(() -> {
            stored.tryShowingItemWithPath("Unit1.Temperature");
            stored.dispatchEvent(new KeyEvent(stored, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        loadedTrendWith("time=7.0");
        assertEquals(tabs + 1, tabPane.getTabCount());
        assertEquals("Unit1.Temperature", tabPane.getTitleAt(tabs));

        // Delete asks first: closing the question keeps the trend, OK removes it
        Runnable delete = () -> {
            stored.tryShowingItemWithPath(key);
            stored.dispatchEvent(new KeyEvent(stored, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        };
        SwingUtilities.invokeLater(delete);
        Dialog confirm = window(Dialog.class, "Confirm");
        SwingUtilities.invokeLater(() -> confirm.dispatchEvent(new WindowEvent(confirm, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> !confirm.isVisible());
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(db.getAllPredefinesFor("alice").containsKey(key));
        SwingUtilities.invokeLater(delete);
        click(window(Dialog.class, "Confirm"), "OK");
        waitFor(() -> {
            try {
                return !db.getAllPredefinesFor("alice").containsKey(key);
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    @Order(4)
    void aNewTrendLeavesThePreviousOneAsItWas() throws Exception {
        iTrendURLIcon old = loadedTrendWith("time=7.0");
        axisControl left = axisWith("Area1.Unit1.Temp");
        // a pen cell opens no editor, so no stale text can land on another row
        assertFalse(SwingFind.all(left, iTable.class).get(0).editCellAt(0, 1));
        AbstractButton scaling = button(left, "Enabled");
        SwingUtilities.invokeAndWait(scaling::doClick);
        String url = waitFor(() -> old.getImageURL().contains("AutoY1=off") ? old.getImageURL() : null);
        SwingUtilities.invokeAndWait(graphPanel::makeNewTrend);
        assertNotSame(old, graphPanel.getCurrentTrend());
        assertEquals(url, old.getImageURL());
    }

    @Test
    @Order(5)
    void theHistorianTypeHoldsThroughAReload() throws Exception {
        iTree tree = historianTree();
        TagExplorer explorer = (TagExplorer) SwingUtilities.getAncestorOfClass(TagExplorer.class, tree);
        HistorianTree historian = (HistorianTree) SwingUtilities.getAncestorOfClass(HistorianTree.class, tree);
        AbstractButton raw = button(historian, "Raw");
        Object before = tree.getModel();
        SwingUtilities.invokeAndWait(raw::doClick);
        // the type's description shows under the buttons
        assertTrue(SwingFind.all(historian, javax.swing.JLabel.class).stream()
                .anyMatch(l -> l.getText().startsWith("Event based data") && l.isShowing() && l.getHeight() > 0));
        explorer.refreshTree();
        waitFor(() -> tree.getModel() != before && tree.getModel().getChildCount(tree.getModel().getRoot()) > 0);
        sendTag(tree, "Area1.Unit1.Pressure", 0);
        loadedTrendWith("Raw_F%3AArea1.Unit1.Pressure");
    }

    @Test
    @Order(6)
    void aTagDraggedOntoTheLeftAxisBecomesItsPen() throws Exception {
        iTree tree = historianTree();
        axisControl left = axisWith("Area1.Unit1.Pressure");
        Clipboard dragged = new Clipboard("drag");
        SwingUtilities.invokeAndWait(() -> {
            tree.tryShowingItemWithPath("Area1.Unit1.Count");
            tree.getTransferHandler().exportToClipboard(tree, dragged, TransferHandler.MOVE);
            Transferable items = dragged.getContents(null);
            left.drop(new DropTargetDropEvent(left.getDropTarget().getDropTargetContext(), new Point(),
                    DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
                @Override
                public Transferable getTransferable() {
                    return items;
                }

                @Override
                public void acceptDrop(int action) {
                }

                @Override
                public void dropComplete(boolean success) {
                }
            });
        });
        iTrendURLIcon icon = loadedTrendWith("Area1.Unit1.Count");
        assertTrue(URLHelper.getQueryProperty(icon.getImageURL(), "y1pens").endsWith(":Area1.Unit1.Count"), icon.getImageURL());
    }

    @Test
    @Order(7)
    void theNextUserAfterALogoutHasNoneOfTheSiteBefore() throws Exception {
        // carol, a site user, from the host start; she logs out and bob logs in in her window
        String host = "localhost:" + System.getProperty("standin.port", "8443");
        ConfigParameters parameters = new ConfigParameters();
        parameters.setConfigHost(host);
        parameters.setConfigDatabase("Misara");
        parameters.setTrendUsername("carol");
        parameters.setTrendPasswd("carol-secret");
        iTrendMain app = Launcher.launchTrendingInterface(parameters);
        waitFor(() -> app.isVisible() && tabTitles(app).stream().anyMatch(t -> t.contains("Plant1"))
                && SwingFind.all(app.getContentPane(), iTree.class).stream().anyMatch(t -> t.getRowCount() > 1));
        parameters.setTrendUsername("bob");
        parameters.setTrendPasswd("bob-secret");
        SwingUtilities.invokeLater(app.jMenuItem1::doClick); // "Logout"
        click(window(Dialog.class, "Logout"), "OK");
        waitFor(() -> app.isVisible() && app.getTitle().equals("iTrend 3.5.2 bob@" + host));
        assertFalse(MisaraUser.hasSiteDetails());
        waitFor(() -> tabTitles(app).contains("Historian"));
        assertTrue(tabTitles(app).stream().noneMatch(t -> t.contains("Plant1")), tabTitles(app)::toString);

        // Logout again and Quit: the program ends, as a normal shutdown
        parameters.setTrendUsername(null);
        Integer[] exitStatus = {null};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SwingUtilities.invokeLater(app.jMenuItem1::doClick);
            click(window(Dialog.class, "Logout"), "OK");
            click(window(LoginDialog.class, null), "Quit");
            assertEquals(0, waitFor(() -> exitStatus[0]));
        } finally {
            System.setSecurityManager(null);
        }
    }

    static List<String> tabTitles(Window w) {
        List<String> titles = new java.util.ArrayList<String>();
        for (JTabbedPane tabs : SwingFind.all(w, JTabbedPane.class)) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
        }
        return titles;
    }
}
