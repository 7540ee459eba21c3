package torvaRia.gui;

import static org.junit.jupiter.api.Assertions.*;
import static torvaRia.gui.SwingFind.waitFor;

import biz.misara.beans.gui.iTree.iTree;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import biz.misara.io.web.URLHelper;
import torvaRia.mySQLGraphingDB;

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

    static void click(Window w, String text) throws Exception {
        AbstractButton b = waitFor(() -> {
            for (AbstractButton x : SwingFind.all(w, AbstractButton.class)) {
                if (text.equals(x.getText())) {
                    return x;
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(b::doClick);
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

        // Delete asks first, then removes it
        SwingUtilities.invokeLater(() -> {
            stored.tryShowingItemWithPath(key);
            stored.dispatchEvent(new KeyEvent(stored, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        });
        click(window(Dialog.class, "Confirm"), "OK");
        waitFor(() -> {
            try {
                return !db.getAllPredefinesFor("alice").containsKey(key);
            } catch (Exception e) {
                return false;
            }
        });
    }
}
