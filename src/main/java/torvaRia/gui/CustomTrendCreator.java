/*
 * Shows the current user's saved trends as a tree of dotted names, and lets the user open, name
 * and save, or delete them in a graphing database. startObject opens the connection from the
 * config parameters and calls loadStoredTrends, which fills predefineHashLookup (trend key to
 * stored URL) and rebuilds the tree; saving and deleting write to the database and then reload the
 * same way. Saving reads the current trend from the graph panel and splits its name into one
 * editable row per dot-separated level in a modal dialog. The rows are joined back with dots to
 * make the key. Opening queues a TrendLauncher that looks up the selected key's URL, passes both
 * to the graph panel's makeNewTrend and sends an event to registered listeners.
 * setConfigParameters must run before startObject, and setGraphPanel before any save.
 */
package torvaRia.gui;

import biz.misara.beans.gui.iTree.iTree;
import biz.misara.defines.iEvent;
import biz.misara.interfaces.Startable;
import biz.misara.interfaces.iEventListener;
import biz.misara.interfaces.iEventProducer;
import biz.misara.lang.MisaraException;
import biz.misara.util.Debug;
import biz.misara.util.Join;
import biz.misara.util.Split;
import biz.misara.util.StackTraceHelper;
import biz.misara.util.ThreadUtils;

import com.misara.AppLog;

import torvaRia.data_containers.ConfigParameters;
import torvaRia.mySQLGraphingDB;
import torvaRia.structures.MisaraUser;
import torvaRia.util.ItemProperties;
import torvaRia.util.URLDeGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;

/**
 * Startable is met by startObject and stopObject, and iEventProducer by the register and remove
 * methods, whose list TrendLauncher notifies.
 */
public class CustomTrendCreator extends JPanel implements Startable, iEventListener, iEventProducer {

    /**
     * Key in the event payload map for the opened trend's display name, which is the last
     * dot-separated segment of its key, for example "Temp" for "Plant.Line.Temp".
     */
    public static final String EVENT_GRAPH_NAME = "EVENT_GRAPH_NAME";
    /**
     * Key in the same payload map for the URL stored with the opened trend.
     */
    public static final String EVENT_GRAPH_URL = "EVENT_GRAPH_URL";

    /**
     * Maps each full dotted trend key to its stored URL. loadStoredTrends replaces the whole map;
     * storeTrend checks it for an existing name and TrendLauncher reads URLs from it, so both see
     * only what the last reload fetched.
     */
    private Map predefineHashLookup = new Hashtable();
    /**
     * Set only through setGraphPanel. showSaveDialog and storeTrend call it without a null check,
     * so it must be set before either runs; TrendLauncher skips the call when it is null.
     */
    private GraphPanel gGraphPanel = null;
    /**
     * Created by initDBConnection and stays null until startObject connects.
     */
    private mySQLGraphingDB databaseHandler = null;
    /**
     * Registered listeners; every add, remove and notification goes through gEventListenersMutex.
     */
    private List gEventListeners = new ArrayList();
    private final Object gEventListenersMutex = new Object();

    /**
     * initComponents must run first because every widget used below is created there. At design
     * time the method stops after the basic setup, so no listeners or key bindings are wired.
     */
    public CustomTrendCreator() {
        initComponents();
        dataTree.setExpandsSelectedPaths(true);

        // Replaces the "Level" default set in initComponents.
        propertiesPanel.setDefaultPropertyName("Level ");
        if (Beans.isDesignTime()) {
            return;
        }
        // Whenever the properties map changes, the save dialog's title becomes the new value's
        // string form.
        propertiesPanel.addPropertyChangeListener("PROPERTIES_MAP", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("PROPERTIES_MAP")) {
                    System.out.println("PN = " + evt.getPropertyName());
                    System.out.println("PV = " + evt.getNewValue());
                    saveDialog.setTitle(String.valueOf(evt.getNewValue()));
                }
            }
        });
        // Binds Enter for the whole focused window that holds backgroundPanel, so pressing Enter
        // while editing a level row saves without pressing the button. The keystroke itself serves
        // as the action key.
        KeyStroke enterPressed = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        backgroundPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterPressed, enterPressed);
        backgroundPanel.getActionMap().put(enterPressed, new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                storeTrend();
            }
        });
    }

    /* Handle changing of the data tree node selection in the jTreeView node */
    private void processTreeViewValueChanged(Object e) {
        // Enter from the tree (via dataTreeKeyPressed) opens the selection straight away.
        if (e instanceof KeyEvent) {
            KeyEvent evt = (KeyEvent) e;
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                viewStoredTrend();
            }
        } else if (e instanceof TreeSelectionEvent) {
            TreeSelectionEvent evt = (TreeSelectionEvent) e;
            // For a selection change, the trend is opened only when the newly selected node is a
            // leaf, because branch nodes are name levels with no stored URL.
            if (dataTree.getModel().isLeaf(evt.getPath().getLastPathComponent())) {
                viewStoredTrend();
            }
        }
    }

    private void viewStoredTrend() {
        // The lookup and opening run later in TrendLauncher, which reads the tree selection when
        // it runs, not when this is called.
        ThreadUtils.invokeLater("CustomerTrendCreator.viewStoredTrend", new TrendLauncher(this));
    }

    public void showSaveDialog() {
        // With no pens selected the dialog is never shown, so nothing can be saved.
        if (!gGraphPanel.anyPensSelected()) {
            return;
        }
        String trendName;
        // A name the trend already carries is reused; otherwise one is built from the pens in its
        // image URL.
        if ((trendName = gGraphPanel.getCurrentTrend().get_CustomTrendName()) == null) {
            trendName = generateTrendName(gGraphPanel.getCurrentTrend().getImageURL());
        }
        String spaces = " ";
        // Clearing here removes the rows left over from the previous save.
        propertiesPanel.setDefaultPropertyName(spaces);  
        propertiesPanel.clearProperties();
        List levels = Split.splitOn_fast(trendName, '.');
        // Each level gets its own row, with the default name growing by one space per row. For
        // "Plant.Line.Temp" the rows hold "Plant", "Line" and "Temp" under names of two, three and
        // four spaces.
        for (Object level : levels) {
            String levelStr = (String) level;
            spaces += " ";
            propertiesPanel.setDefaultPropertyName(spaces);
            propertiesPanel.addProperty(null, levelStr);
        }
        saveDialog.setSize(305, 300);
        saveDialog.setLocationRelativeTo(null);
        // The dialog is modal, so this call blocks until storeTrend or Cancel hides it.
        saveDialog.setVisible(true);
    }

    public void storeTrend() {
       // Passing null makes the key come from the dialog's rows.
       storeTrend(null);
    }
   /**
    * Saves the current trend under either existingName or the key built from the dialog, replacing
    * an entry of the same name once the user confirms.
    */
   private void storeTrend(String existingName) {
        String username = MisaraUser.getUsername();
        String trendKey = "";
        if (existingName == null){
            // Only MyProperty rows count, taken in the panel's order and joined with dots; rows
            // "Plant", "Line", "Temp" give "Plant.Line.Temp".
            List properties = propertiesPanel.getOrderedProperties();
            List l = new ArrayList();
            for (Object o : properties) {
                if (o instanceof MyProperty) {
                    String s = ((MyProperty) o).getPropertyValue();
                    Debug.infoPrint(this, "s = " + s);
                    l.add(s);
                }
            }
            trendKey = Join.joinWith(l, ".");
        } else {
            trendKey = existingName;
        }
        
        try {
            // The empty check looks at the key as it will be stored, so a key that is all dots
            // or spaces is caught here too.
            if (trendKey == null || trendKey.trim().replaceAll("\\.+$", "").compareTo("") == 0) {
                JOptionPane.showMessageDialog(this, "Cannot have an empty trend name", "Error Storing", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Trim any trailing dots from the trend key before checking and saving it
            trendKey = trendKey.trim();
            // Runs until no trailing dot is left; the check above keeps at least one other
            // character. For "Plant.Line.." the loop drops two characters and saves "Plant.Line".
            while (trendKey.charAt(trendKey.length() - 1) == '.') {
                trendKey = trendKey.substring(0, trendKey.length() - 1);
            }
            // The name is checked against the map from the last reload, not queried from the
            // database again.
            if (predefineHashLookup.containsKey(trendKey) == true) {
                int renameStatus = JOptionPane.showConfirmDialog(null, "The name you created for this trend already exists\n\nWould you like to overwrite the existing?", "Before I continue...", JOptionPane.OK_CANCEL_OPTION);
                // Any answer but OK, including closing the dialog, leaves the stored trend
                // untouched.
                if (renameStatus != JOptionPane.OK_OPTION) {
                    return;
                }
                // An overwrite is done as delete then add, under the same username and key.
                databaseHandler.deletePredefineFor(username, trendKey);
            }
            // With no current trend nothing is added and the dialog stays open.
            iTrendURLIcon trendIcon = gGraphPanel.getCurrentTrend();
            if (trendIcon != null) {
                Debug.infoPrint(this, "Saving " + trendKey + " as " + trendIcon.getImageURL());
                databaseHandler.addPredefineFor(username, trendKey, trendIcon.getImageURL());
                saveDialog.setVisible(false);
                // Reloading refreshes both the map and the tree, so the new key counts as existing
                // on the next save.
                loadStoredTrends();
                dataTree.tryShowingItemWithPath(trendKey);
            }
        } catch (Exception e) {
            showMsgDialog("storeTrend()", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Shows a warning dialog whose title is the caller's method name, as storeTrend and
     * deleteSelectedTrend use it.
     */
    private void showMsgDialog(String title, String message) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Asks for confirmation once per selected path. Any answer but OK skips only that path. Each
     * delete reloads the whole tree.
     */
    private void deleteSelectedTrend() {
        List trendKeys = dataTree.getSelectedPaths();
        for (int index = 0; index < trendKeys.size(); index++) {
            // Each selected path is used by its string form as the stored key.
            String trendKey = trendKeys.get(index).toString();
            int choice = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete: \n" + trendKey, "Confirm", JOptionPane.OK_CANCEL_OPTION);
            // Only OK deletes; Cancel or closing the dialog skips it.
            if (choice != JOptionPane.OK_OPTION) {
                Debug.infoPrint(this, "Deleted Canceled");
                continue;
            }

            // A failure on one path is reported and the loop goes on with the next selected path.
            try {
                if (trendKey == null || trendKey.compareTo("") == 0) {
                    JOptionPane.showMessageDialog(this, "Must select a trend to delete", "Error Deleting", JOptionPane.ERROR_MESSAGE);
                } else {
                    databaseHandler.deletePredefineFor(MisaraUser.getUsername(), trendKey);
                    loadStoredTrends();
                }
            } catch (Exception e) {
                showMsgDialog("deleteSelectedTrend()", e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the map with the user's stored trends and rebuilds the tree from its keys in sorted
     * order. If the fetch throws, the old map stays and the error is only logged, with no dialog.
     */
    private void loadStoredTrends() {       
        try {
            predefineHashLookup = databaseHandler.getAllPredefinesFor(MisaraUser.getUsername());
            ArrayList keys = new ArrayList();
            Iterator it = predefineHashLookup.keySet().iterator();
            while (it.hasNext()) {
                keys.add(it.next());
            }
            Object[] arrayPtr = keys.toArray();
            // Sorting by natural order puts "Plant.Boiler" before "Plant.Line", so sibling leaves
            // appear in alphabetical order.
            Arrays.sort(arrayPtr);
            if (arrayPtr == null) {
                return;
            }
            // The map is replaced on the calling thread, but the tree is cleared and rebuilt later
            // on the event dispatch thread.
            ThreadUtils.invokeLaterOnEDT(new Runnable() {
                public void run() {
                    dataTree.clearTree();
                    for (int i = 0; i < arrayPtr.length; i++) {
                        String path = arrayPtr[i].toString();
                        List l = Split.splitOn_fast(path, '.');
                        // Each leaf is added under its full dotted path and shows only the last
                        // segment; "Plant.Line.Temp" shows "Temp".
                        String textToShow = (l.get(l.size() - 1)).toString();
                        dataTree.addLeaf(path, textToShow);
                    }

                    dataTree.tryShowingLastSelectedItem();
                    // Opens the top three rows so the first levels of names are visible after each
                    // reload.
                    expandNodesToThisDepth(0, 3);
                }
            });
        } catch (Exception e) {
            Debug.errPrint(this, "loadStoredTrends() error:" + " " + e.toString());
            e.printStackTrace();
        }
    }

    /** Will expand from index start to index end, even if there is less rows than the parameter is passed. */
    public void expandNodesToThisDepth(int startingIndex, int limit) {
        // Rows are expanded by index in order, from startingIndex up to limit minus one.
        for (int i = startingIndex; i < limit; i++) {
            dataTree.expandRow(i);
        }
    }

    /**
     * Supplies the panel that showSaveDialog and storeTrend read the current trend from and that
     * TrendLauncher opens trends in.
     */
    public void setGraphPanel(GraphPanel graphPanel) {
        gGraphPanel = graphPanel;
    }

    public GraphPanel getGraphPanel() {
        return gGraphPanel;
    }

    /**
     * Adds each pen's "dbPath" to a three-level nested table: first segment, then second, then a
     * set of third segments. "plant.boiler.temp" and "plant.boiler.flow" give {plant: {boiler:
     * {temp, flow}}}. Duplicates merge, segments past the third are ignored, and each pen must be
     * an ItemProperties with a non-null "dbPath".
     */
    private void updateTrendNameHash(Hashtable penNameHash, List pens) {
        for (int i = 0; i < pens.size(); i++) {
            String str = ((ItemProperties) pens.get(i)).get("dbPath").toString();
            List elems = Split.splitOn_fast(str, '.');
            if (elems != null) {
                //make the trend name
                String db = "[Node 1]";
                // A missing segment is filled with a placeholder, so "plant" alone files under
                // "[Node 2]" and "[Node 3]".
                if (elems.size() >= 1) {
                    db = (String) elems.get(0);
                }
                String tbl = "[Node 2]";
                if (elems.size() >= 2) {
                    tbl = (String) elems.get(1);
                }
                String fld = "[Node 3]";
                if (elems.size() >= 3) {
                    fld = (String) elems.get(2);
                }
                //finally store what is retrieved in the buckets
                Hashtable tblHash;
                if ((tblHash = (Hashtable) penNameHash.get(db)) == null) {
                    tblHash = new Hashtable();
                    penNameHash.put(db, tblHash);
                }
                Hashtable curPenHash;
                if ((curPenHash = (Hashtable) tblHash.get(tbl)) == null) {
                    curPenHash = new Hashtable();
                    tblHash.put(tbl, curPenHash);
                }
                curPenHash.put(fld, fld);
            }
        }
    }

    /**
     * Builds a default trend name from the pens in the y1pens and y2pens lists of the trend URL.
     */
    private String generateTrendName(String url) {
        Debug.infoPrint(this, "GenerateTrendName");
        URLDeGenerator deGen = new URLDeGenerator(url);
        Hashtable penNameHash = new Hashtable();
        String text = "";
        try {

            Object y1 = deGen.getQueryProperty("y1pens");
            Object y2 = deGen.getQueryProperty("y2pens");
            if (y1 != null) {
                updateTrendNameHash(penNameHash, (List) y1);
            }
            if (y2 != null) {
                updateTrendNameHash(penNameHash, (List) y2);
            }
            List dbList = new ArrayList();
            List tblList = new ArrayList();
            List fldList = new ArrayList();

            // Flattens the nested tables into three lists in Hashtable enumeration order, which
            // does not follow insertion order. Tables are gathered across all first segments, so a
            // table name found under two of them is listed twice.
            Enumeration e = penNameHash.keys();
            while (e.hasMoreElements()) {
                String dbkey = (String) e.nextElement();
                dbList.add(dbkey);
                Hashtable tbls = (Hashtable) penNameHash.get(dbkey);
                Enumeration e2 = tbls.keys();
                while (e2.hasMoreElements()) {
                    String tblkey = (String) e2.nextElement();
                    tblList.add(tblkey);
                    Hashtable h = (Hashtable) tbls.get(tblkey);
                    Enumeration e3 = h.keys();
                    while (e3.hasMoreElements()) {
                        fldList.add(e3.nextElement());
                    }
                }
            }
            if (fldList.size() < 0) {
                text = "[ NO PENS SELECTED ]";
            } else {
                // Each list is joined with "-" and the three are joined with dots, giving
                // "plant.boiler.temp-flow" for the example above. Because no segment holds a dot,
                // showSaveDialog splits this into three rows.
                text = Join.joinWith(dbList, "-") + "." + Join.joinWith(tblList, "-") + "." + Join.joinWith(fldList, "-");
            }
            Debug.infoPrint(this, "TrendName set to " + text);
        } catch (Exception err) {
            // On any failure the error is shown and the empty text the method started with is
            // returned.
            JOptionPane.showMessageDialog(this, "Trend naming error\n" + err.toString() + "\n" + StackTraceHelper.getString(err.getStackTrace()), "Creating Trend name", JOptionPane.ERROR_MESSAGE);
        }
        return text;
    }
    /**
     * Set by setConfigParameters and read only by initDBConnection. If it is still null,
     * startObject logs the failure and does not connect.
     */
    ConfigParameters parameters = null;

    /**
     * Widgets created and laid out in initComponents; FormListener tells event sources apart by
     * comparing them with these fields.
     */
    private iTree dataTree;
    private JButton deleteQueryButton;
    private JMenuItem deleteTrendItem;
    private JButton dialogCancelBtn;
    private JButton dialogSaveBtn;
    private JPanel backgroundPanel;
    private JPanel jPanel1;
    private JPanel jPanel46;
    private JMenuItem refreshTreeItem;
    private JDialog saveDialog;
    private JPopupMenu storedTrendPopupMenu;
    private JScrollPane storedTrendScroll;
    private JButton viewQueryButton;
    private JMenuItem viewTreeItem;
    private PropertiesPanel propertiesPanel;

    public void setConfigParameters(ConfigParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Runs the open queued by viewStoredTrend. As an inner class it reads the enclosing panel's
     * tree, map and graph panel; gParent serves only as the event source.
     */
    class TrendLauncher implements Runnable {

        private CustomTrendCreator gParent = null;

        public TrendLauncher(CustomTrendCreator parent) {
            gParent = parent;
        }

        public void run() {
            String key;
            String path = "";
            List trendKeys = dataTree.getSelectedPaths();
            TreePath treePath = dataTree.getSelectionPath();
            // Does nothing when the tree has no selection, or when the last selected node is a
            // branch rather than a leaf.
            if (treePath == null) {
                return;
            }
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) dataTree.getLastSelectedPathComponent();
            if (node != null && !node.isLeaf()) {
                return;
            }
            int keyIndex;
            // Every selected key found in the map is passed to the graph panel, in selection
            // order; empty or null paths are skipped.
            for (keyIndex = 0; keyIndex < trendKeys.size(); keyIndex++) {
                path = (String) trendKeys.get(keyIndex);
                if (path != null && path.compareTo("") != 0) {
                    key = path;

                    if (predefineHashLookup.containsKey(key) == true) {
                        String trendURL = (String) predefineHashLookup.get(key);
                        List l = Split.splitOn_fast(key, '.');
                        String name = l.get(l.size() - 1).toString();

                        AppLog.info("Loading Stored Trend: " + key + " as " + name);
                        if (gGraphPanel != null) {
                            gGraphPanel.makeNewTrend(key, trendURL, key, null);
                        }

                        // Notify listeners once, after the last selected trend
                        if (keyIndex == (trendKeys.size() - 1)) {
                            // The event carries the trend name and URL under EVENT_GRAPH_NAME and
                            // EVENT_GRAPH_URL.
                            iEvent anEvent = new iEvent(gParent, iEvent.MSG_ACTION_EVENT);
                            Map payload = new HashMap();
                            payload.put(EVENT_GRAPH_NAME, name);
                            payload.put(EVENT_GRAPH_URL, trendURL);
                            anEvent.setPayload(payload);
                            iEvent.notifyEventListeners(gEventListeners, anEvent, gEventListenersMutex);
                        }
                    } else {
                        AppLog.info("Could not find the key '" + key + "'in the database");
                    }
                }
            }
        }
    }

    /**
     * Presents a popup on button3 right clicks
     *
     */
    private class MyPopupListener extends MouseAdapter {

        /**
         * The initial menu is replaced by the constructor's argument.
         */
        private JPopupMenu popup = new JPopupMenu();

        public MyPopupListener(JPopupMenu popupMenu) {
            popup = popupMenu;
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            // Checked on release only. A right-button release shows the menu even where the
            // platform's popup trigger is a different gesture.
            if (e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger()) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Logs each incoming event, changes no state and accepts every event by returning true.
     */
    public boolean accept_iEvent(iEvent e) {
        Debug.infoPrint(this, "IEVENT for CustomTrendCreator = " + e.getNotification());
        // For a data change this only logs a timing line, which is always about 0 ms because
        // nothing runs between the two reads.
        if (e.getNotification() == iEvent.MSG_DATA_CHANGED) {
            Debug.infoPrint(this, "MSG_DATA_CHANGED");
            long start = System.currentTimeMillis();
            Debug.infoPrint(this, "Time to run updateTrendName() " + (System.currentTimeMillis() - start) + "ms");
        }

        return true;
    }

    private void initDBConnection() throws Exception {
        // Host and database come from this panel's parameters; user and password come from the
        // shared static config.
        String host = parameters.getConfigHost();
        String database = parameters.getConfigDatabase();
        String user = ConfigParameters.getSharedUser();
        String password = ConfigParameters.getSharedPassword();
        // Each call replaces the handler with a new connection.
        databaseHandler = new mySQLGraphingDB(host, user, password, database);
        AppLog.info("Connected to " + database);
    }

    /**
     * Order matters: the connection must exist before loadStoredTrends queries it. Every exception
     * is logged, not thrown, so a failed connection leaves the tree empty and skips the popup
     * listener.
     */
    public void startObject() throws MisaraException {
        try {
            initDBConnection();
            MouseListener storedTrendListener = new MyPopupListener(storedTrendPopupMenu);
            dataTree.addMouseListener(storedTrendListener);
            loadStoredTrends();
        } catch (Exception ex) {
            AppLog.errMsg(ex.getMessage(), ex);
        }
    }

    /**
     * Has no work to do; nothing set up in startObject is undone here.
     */
    public void stopObject() throws MisaraException {
    }

    /**
     * Always returns true; the list accepts the same listener more than once.
     */
    public boolean register_iEventListener(iEventListener listener) {
        synchronized (gEventListenersMutex) {
            gEventListeners.add(listener);
        }
        return true;
    }

    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public void remove_iEventListener(iEventListener listener) {
        synchronized (gEventListenersMutex) {
            gEventListeners.remove(listener);
        }
    }

    private void initComponents()
    {
        // Widgets are created before any of them is configured or cross-linked; a single
        // FormListener handles the actions, keys and clicks of all of them.
        storedTrendPopupMenu = new JPopupMenu();
        viewTreeItem = new JMenuItem();
        refreshTreeItem = new JMenuItem();
        deleteTrendItem = new JMenuItem();
        saveDialog = new JDialog();
        backgroundPanel = new JPanel();
        dialogSaveBtn = new JButton();
        dialogCancelBtn = new JButton();
        propertiesPanel = new PropertiesPanel();
        jPanel1 = new JPanel();
        viewQueryButton = new JButton();
        deleteQueryButton = new JButton();
        jPanel46 = new JPanel();
        storedTrendScroll = new JScrollPane();
        dataTree = new iTree();
        FormListener formListener = new FormListener();
        storedTrendPopupMenu.setSize(new Dimension(101, 63));
        viewTreeItem.setText("View Selection");
        viewTreeItem.addMouseListener(formListener);
        storedTrendPopupMenu.add(viewTreeItem);
        refreshTreeItem.setText("Refresh Tree");
        refreshTreeItem.addMouseListener(formListener);
        storedTrendPopupMenu.add(refreshTreeItem);
        deleteTrendItem.setText("Delete Selection");
        deleteTrendItem.addMouseListener(formListener);
        storedTrendPopupMenu.add(deleteTrendItem);
        saveDialog.setTitle("Name your trend");
        // Modal, so showSaveDialog waits on setVisible(true) until this dialog is hidden.
        saveDialog.setModal(true);
        // This listener gets keys only while the dialog itself holds focus; the constructor's
        // Enter binding covers the rest of the window.
        saveDialog.addKeyListener(formListener);
        backgroundPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), "Rename the text as you need")));
        backgroundPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        dialogSaveBtn.setFont(new Font("Verdana", 0, 12));
        dialogSaveBtn.setText("Save");
        dialogSaveBtn.addActionListener(formListener);
        backgroundPanel.add(dialogSaveBtn);
        dialogCancelBtn.setFont(new Font("Verdana", 0, 12));
        dialogCancelBtn.setText("Cancel");
        dialogCancelBtn.addActionListener(formListener);
        backgroundPanel.add(dialogCancelBtn);
        saveDialog.getContentPane().add(backgroundPanel, BorderLayout.SOUTH);
        propertiesPanel.setDefaultPropertyName("Level");
        propertiesPanel.setPreferredSize(null);
        saveDialog.getContentPane().add(propertiesPanel, BorderLayout.CENTER);
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new Dimension(10, 24));
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        viewQueryButton.setFont(new Font("Default", 0, 12));
        viewQueryButton.setForeground(new Color(0, 51, 102));
        viewQueryButton.setText("Open");
        viewQueryButton.setToolTipText("Display the selected TrendDescription");
        viewQueryButton.setFocusPainted(false);
        viewQueryButton.setFocusable(false);
        viewQueryButton.setPreferredSize(new Dimension(75, 23));
        viewQueryButton.addActionListener(formListener);
        jPanel1.add(viewQueryButton);
        deleteQueryButton.setFont(new Font("Default", 0, 12));
        deleteQueryButton.setForeground(new Color(0, 51, 102));
        deleteQueryButton.setText("Delete");
        deleteQueryButton.setToolTipText("Delete the selected TrendDescription");
        deleteQueryButton.setFocusPainted(false);
        deleteQueryButton.setFocusable(false);
        deleteQueryButton.setPreferredSize(new Dimension(75, 23));
        deleteQueryButton.addActionListener(formListener);
        jPanel1.add(deleteQueryButton);
        setLayout(new BorderLayout());
        jPanel46.setBackground(new Color(255, 255, 255));
        jPanel46.setOpaque(false);
        jPanel46.setPreferredSize(new Dimension(380, 0));
        storedTrendScroll.setBorder(BorderFactory.createEtchedBorder());
        dataTree.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        // Icons load from the classpath; getResource returns null for a missing resource.
        dataTree.set_ClosedIcon(new ImageIcon(getClass().getResource("/iTrend/icons/node.gif")));
        dataTree.set_Font(new Font("Arial", 0, 12));
        dataTree.set_LeafIcon(new ImageIcon(getClass().getResource("/iTrend/icons/createTrend.png")));
        dataTree.set_OpenIcon(new ImageIcon(getClass().getResource("/iTrend/icons/node.gif")));
        dataTree.set_ShowAddedItem(false);
        // With the root hidden, the first segments of the stored keys appear as top-level nodes.
        dataTree.setRootVisible(false);
        dataTree.addMouseListener(formListener);
        dataTree.addKeyListener(formListener);
        storedTrendScroll.setViewportView(dataTree);
      // The scroll pane keeps its container gaps and grows in both directions from a base size of
      // 222 by 330.
      GroupLayout jPanel46Layout = new GroupLayout(jPanel46);
      jPanel46.setLayout(jPanel46Layout);
      jPanel46Layout.setHorizontalGroup(
        jPanel46Layout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, jPanel46Layout.createSequentialGroup()
            .addContainerGap()
            .add(storedTrendScroll, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
            .addContainerGap())
      );
      jPanel46Layout.setVerticalGroup(
        jPanel46Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jPanel46Layout.createSequentialGroup()
            .addContainerGap()
            .add(storedTrendScroll, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
      );
        add(jPanel46, BorderLayout.CENTER);

    }

    // Code for dispatching events from components to event handlers.
    private class FormListener implements ActionListener, KeyListener, MouseListener {

        FormListener() {
        }

        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == dialogSaveBtn) {
                CustomTrendCreator.this.dialogSaveBtnActionPerformed(evt);
            } else if (evt.getSource() == dialogCancelBtn) {
                CustomTrendCreator.this.dialogCancelBtnActionPerformed(evt);
            } else if (evt.getSource() == viewQueryButton) {
                CustomTrendCreator.this.viewQueryButtonActionPerformed(evt);
            } else if (evt.getSource() == deleteQueryButton) {
                CustomTrendCreator.this.deleteQueryButtonActionPerformed(evt);
            }
        }

        public void keyPressed(KeyEvent evt) {
            if (evt.getSource() == dataTree) {
                CustomTrendCreator.this.dataTreeKeyPressed(evt);
            } else if (evt.getSource() == saveDialog) {
                CustomTrendCreator.this.saveDialogKeyPressed(evt);
            }
        }

        public void keyReleased(KeyEvent evt) {
        }

        public void keyTyped(KeyEvent evt) {
        }

        /**
         * The tree also gets mouse events from MyPopupListener, added in startObject, so one click
         * can reach both listeners.
         */
        public void mouseClicked(MouseEvent evt) {
            if (evt.getSource() == dataTree) {
                CustomTrendCreator.this.dataTreeMouseClicked(evt);
            }
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

        public void mousePressed(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
            if (evt.getSource() == viewTreeItem) {
                CustomTrendCreator.this.viewTreeItemMouseReleased(evt);
            } else if (evt.getSource() == refreshTreeItem) {
                CustomTrendCreator.this.refreshTreeItemMouseReleased(evt);
            } else if (evt.getSource() == deleteTrendItem) {
                CustomTrendCreator.this.deleteTrendItemMouseReleased(evt);
            }
        }
    }

    private void dataTreeMouseClicked(MouseEvent evt)
    {
        // mouseClicked fires once per click in a quick series, so a triple-click queues two opens,
        // for counts two and three.
        if (evt.getClickCount() > 1) {
            viewStoredTrend();
        }

    }

    private void dataTreeKeyPressed(KeyEvent evt)
    {
        // Delete removes every selected trend after asking once per trend; Enter opens the
        // selection.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            deleteSelectedTrend();
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            processTreeViewValueChanged(evt);
        }
    }

    private void viewTreeItemMouseReleased(MouseEvent evt)
    {
        viewStoredTrend();
    }

    private void saveDialogKeyPressed(KeyEvent evt)
    {
        // Enter on the focused dialog saves, the same as the Save button.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            storeTrend();
        }
    }

    private void deleteQueryButtonActionPerformed(ActionEvent evt)
    {
        deleteSelectedTrend();
    }

    private void viewQueryButtonActionPerformed(ActionEvent evt)
    {
        viewStoredTrend();
    }

    private void dialogSaveBtnActionPerformed(ActionEvent evt)
    {
        storeTrend();
    }

    private void dialogCancelBtnActionPerformed(ActionEvent evt)
    {
        // Hiding the dialog ends showSaveDialog's modal wait without saving anything.
        saveDialog.setVisible(false);
    }

    private void refreshTreeItemMouseReleased(MouseEvent evt)
    {
        // Fetches everything from the database again, so changes made elsewhere show up in the
        // tree.
        loadStoredTrends();
    }

    private void deleteTrendItemMouseReleased(MouseEvent evt)
    {
        deleteSelectedTrend();
    }
}
