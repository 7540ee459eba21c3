/*
 * Shows a searchable tree of items fetched from a server, plus a popup menu and per-keystroke
 * event listeners. refreshTree hands a reload to ThreadUtils; the ConnectionHelper clears the
 * tree, fetches the full item table through TagExplorerHelper (which fetch depends on the tree
 * type), reapplies the last modifyAllLeaves override, filters by the search text and fills the
 * tree from the filtered table. Typing in the search box only re-filters the table already
 * fetched. Key releases on the tree are sent, with the selected items as payload, to the listeners
 * registered for that keystroke.
 */
package torvaRia.gui;

import biz.misara.beans.gui.iTree.iTree;
import biz.misara.defines.iEvent;
import biz.misara.interfaces.Startable;
import biz.misara.interfaces.iDropEventListener;
import biz.misara.interfaces.iEventListener;
import biz.misara.interfaces.iEventProducer;
import biz.misara.lang.MisaraException;
import biz.misara.util.Debug;
import biz.misara.util.ThreadUtils;

import com.misara.AppLog;
import com.misara.tasks.TaskDestination;
import com.misara.tasks.TaskParcel;

import torvaRia.structures.GraphServer;
import torvaRia.util.ItemProperties;
import torvaRia.util.TagExplorerHelper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A tag explorer object.
 */
public class TagExplorer extends JPanel implements Startable, iEventProducer {

    /**
     * Property key names exposed as constants; none of them is read anywhere in this class.
     */
    public static final String ITEM_TYPE = "dbTree";
    public static final String ITEM_OPCTYPE = "dbType";
    public static final String ITEM_PATH = "dbPath";
    public static final String ITEM_DB = "dbDB";
    public static final String ITEM_SERVER = "dbServer";
    public static final String ITEM_HOST = "explorerHost";
    public static final String ITEM_NAME = "ItemName";
    public static final String ITEM_CONTENT_TYPE = "ContentType";
    public static final String ITEM_TABLETYPE = "isTable";
    public static final String ITEM_DBdotTABLE = "DBdotTable";
    public static final String ITEM_TypeOverride = "TypeOverride";
    public static final String ITEM_TrendAlias = "TrendAlias";
    public static final String ITEM_FIELDTYPE = "isField";
    public static final String ITEM_VARIABLE_TYPE = "varType";
    public static final String ITEM_EVENT_SOURCE = "dbTree_SOURCE";

    /**
     * Chooses which TagExplorerHelper fetch method reloadDBStructure calls.
     */
    public enum DBTreeType {

        TREE_SOURCE_HISTORIAN,
        TREE_SOURCE_TABLE
    };
    /**
     * Connection settings are read only when a reload runs, so setter changes take effect on the
     * next refreshTree call.
     */
    private String gServerIP = null;
    private String gUsername = null;
    private String gPassword = null;
    private List gDatabases = new ArrayList();
    private GraphServer gGraphServer = null;
    /**
     * Built during field initialisation; at reload time it reads this instance's connection
     * fields, tree type and tab options.
     */
    private ConnectionHelper gConnHelper = new ConnectionHelper(this);
    /**
     * Maps each KeyStroke to a List of iEventListener; the registration and removal methods change
     * it only while holding g_KeyStrokeListenersMutex.
     */
    private Hashtable g_KeyStrokeListeners = new Hashtable();
    private final Object g_KeyStrokeListenersMutex = new Object();
    /**
     * Each startTimer/endTimer pair overwrites both fields, so getElapsedTime reports only the
     * most recent bracketed step; after a reload that is the tree repopulation step.
     */
    private long gStartTimer = 0;
    private long gEndTimer = 0;
    private TabOptions myTabOptions;
    private DBTreeType gTreeType = null;

    public TagExplorer() {
        this(DBTreeType.TREE_SOURCE_HISTORIAN);
    }

    /**
     * initComponents must run before set_ShowAddedItem because it is what creates dataTree.
     */
    public TagExplorer(DBTreeType tree_type) {
        initComponents();
        dataTree.set_ShowAddedItem(false);
        gTreeType = tree_type;
    }

    public iTree getTree() {
        return dataTree;
    }

    /**
     * Expands rows startingIndex through limit - 1 in ascending order; for example, 0 and 3 expand
     * rows 0, 1 and 2, and nothing happens when limit is not greater than startingIndex.
     */
    public void expandNodesToThisDepth(int startingIndex, int limit) {
        for (int i = startingIndex; i < limit; i++) {
            dataTree.expandRow(i);
        }
    }

    private void getDBStructureProcessStarted() {
        // Passed to invokeAndWaitOnEDT, so the caller does not go on to the next reload step until
        // the clear has run.
        ThreadUtils.invokeAndWaitOnEDT(new Runnable() {

            @Override
            public void run() {
                dataTree.clearTree();
            }
        });
    }

    private void getDBStructureProcessEnded() {
        ThreadUtils.invokeAndWaitOnEDT(new Runnable() {

            @Override
            public void run() {
                // The tree is always filled from the filtered table, which is the same table as
                // the full structure when the filter is empty.
                dataTree.addLeafs(gConnHelper.getFilteredStructure(), true);
                // Two or more filter characters jump to the first leaf; for example, "ab" shows
                // the first match, while "" or "a" tries to show the last selected item instead.
                if (gConnHelper.gFilter.length() > 1) {
                    dataTree.tryShowingFirstLeaf();
                } else {
                    dataTree.tryShowingLastSelectedItem();
                }
            }
        });
    }




    /**
     *
     * Sets the given key to the given value on every item in the tree.
     *
     * @param in_key The key to set.
     * @param in_value The new value to set.
     */
    @SuppressWarnings("unchecked")
	private void modify_leaf_types(String in_key, String in_value) {
        // Changes the value objects in place; filterOn copies references, so the filtered table
        // sees the same change, but the tree is not repainted here.
        Hashtable items = gConnHelper.getStructure();
        for (Enumeration e = items.elements(); e.hasMoreElements();) {
            Object anItem = e.nextElement();
            // Values that are not ItemProperties are skipped without error.
            if (anItem instanceof ItemProperties) {
                ItemProperties itemProp = (ItemProperties) anItem;
                itemProp.put(in_key, in_value);
            }
        }
    }

    /** The key and value last set through modifyAllLeaves, or null before the first call. */
    private volatile String[] gLeafOverride = null;

    /**
     * Sets the key on every loaded item. Items fetched by a later refresh get the last key and
     * value set here too.
     */
    public void modifyAllLeaves(String key, String value) {
        // The pair is replaced as one array, so a reload that reads it sees a key and value from
        // the same call; an earlier override for a different key is not reapplied after a refresh.
        gLeafOverride = new String[] {key, value};
        modify_leaf_types(key, value);
    }

    private void startTimer() {
        gStartTimer = System.currentTimeMillis();
    }

    private void endTimer() {
        gEndTimer = System.currentTimeMillis();
    }

    @SuppressWarnings("unused")
	private long getElapsedTime() {
        return gEndTimer - gStartTimer;
    }


    public TabOptions getTabOptions() {
        return myTabOptions;
    }

    public void setTabOptions(TabOptions tabOptions) {
        this.myTabOptions = tabOptions;
    }

    /**
     * Holds at most one callback; it is notified only after a reload completes without an
     * exception.
     */
    TaskDestination refreshCallback = null;

    // Called once the tree has been refreshed
    public void addRefreshCallback(TaskDestination callback) {
        // Replaces any earlier callback instead of adding to it; passing null turns notification
        // off.
        refreshCallback = callback;
    }

    /**
     * Holds the full item table fetched from the server and the filtered view of it that the tree
     * displays.
     */
    private class ConnectionHelper {

        private TagExplorer gParent = null;
        /**
         * Keys are item names, which filterOn casts to String for matching.
         */
        public Hashtable gDBStructure = new Hashtable();
        private Hashtable gDBFilteredStructure = new Hashtable();
        /**
         * Last search text; reloadDBStructure reapplies it, so a refresh keeps the current search.
         */
        public String gFilter = "";
        private final boolean gDataReady = false;


        public ConnectionHelper(TagExplorer parent) {
            gParent = parent;
        }

        public Hashtable getStructure() {
            return gDBStructure;
        }

        public Hashtable getFilteredStructure() {
            return gDBFilteredStructure;
        }

        @SuppressWarnings("unchecked")
		public void filterOn(String filter) {
            gFilter = filter;
            // Matching is a case-insensitive substring test; for example, filter "temp" keeps the
            // key "Line1.TEMP_A" but drops "Line1.PRESS".
            String filterUpcase = filter.toUpperCase();
            if (filter.length() > 0) {
                // A new table is built instead of clearing the old one, so a table already passed
                // to the tree is not changed afterwards.
                gDBFilteredStructure = new Hashtable();
                for (Enumeration e = gDBStructure.keys(); e.hasMoreElements();) {
                    String key = (String) e.nextElement();
                    if (key.toUpperCase().indexOf(filterUpcase) != -1) {
                        gDBFilteredStructure.put(key, gDBStructure.get(key));
                    }
                }
            } else {
                // With an empty filter the view is the full table itself, not a copy.
                gDBFilteredStructure = gDBStructure;
            }
        }

        @SuppressWarnings("unchecked")
		public void reloadDBStructure() throws Exception {
            // Clears the tree before fetching, so it stays empty while the fetch runs.
            startTimer();
            getDBStructureProcessStarted();
            endTimer();
            startTimer();

            TagExplorerHelper dbHelp = new TagExplorerHelper();
            switch (gTreeType) {
                case TREE_SOURCE_HISTORIAN: {
                    // The Hashtable(Map) constructor copies the mappings the helper returns into a
                    // new table owned by this class.
                    gDBStructure = new Hashtable(dbHelp.fetchProcessDatabaseTreeUsingTagDatabase(gParent, gServerIP, gUsername, gPassword, getGraphServer()));
                    break;
                }
                case TREE_SOURCE_TABLE: {
                    gDBStructure = new Hashtable(dbHelp.fetchCustomDatabaseTreeUsingDistinct(gParent, gServerIP, gUsername, gPassword, getTabOptions()));
                    break;
                }
                default:
                    // Not reached with the two enum values; if it were, the previous structure
                    // would be kept and the reload would carry on.
                    AppLog.dumpStack("Tree Type fallthrough Error!!");
            }

            // The volatile field is read once into a local, so both array entries come from the
            // same modifyAllLeaves call.
            String[] override = gLeafOverride;
            if (override != null) {
                // Freshly fetched items are new objects, so the override has to be put on them
                // again.
                modify_leaf_types(override[0], override[1]);
            }

            endTimer();
            startTimer();
            // Rebuilds the view against the new table; without this step the filtered table would
            // still hold the items from before the reload.
            filterOn(gFilter);
            endTimer();
            startTimer();
            getDBStructureProcessEnded();
            endTimer();
        }
    }

    public void refreshTree() {
        // Exceptions from the reload are logged as SEVERE and suppress the callback; on success
        // the callback gets a TaskParcel built from null.
        ThreadUtils.invokeLater("DataTreeRefresh", new Runnable() {

            @Override
            public void run() {
                try {
                    gConnHelper.reloadDBStructure();
                    if (refreshCallback != null) {
                        AppLog.info("Initiating a RefreshTree Callback");
                        refreshCallback.taskCompleted(new TaskParcel(null));
                    }
                } catch (Exception ex) {
                    Logger.getLogger(TagExplorer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
    }

    public void add_iDropEventListener(iDropEventListener obj) {
        dataTree.add_iDropEventListener(obj);
    }

    /**
     * Plain registration is not supported and always returns false; use the keystroke overload
     * instead.
     */
    public boolean register_iEventListener(iEventListener listener) {
        Debug.errPrint(this, "register_iEventListener(iEventListener) not currently implemented!");
        return false;
    }

    @SuppressWarnings("unchecked")
    public boolean register_iEventListener(iEventListener listener, KeyStroke key_comb) {
        synchronized (g_KeyStrokeListenersMutex) {
            if (!g_KeyStrokeListeners.containsKey(key_comb)) {
                g_KeyStrokeListeners.put(key_comb, new ArrayList());
                AppLog.info("Adding new listener for key_comb:" + key_comb.toString());
            }
            List myListenerList = (List) g_KeyStrokeListeners.get(key_comb);
            if (!myListenerList.contains(listener)) {
                myListenerList.add(listener);
            }
        }
        return true;
    }

    public void remove_iEventListener(iEventListener listener) {
        synchronized (g_KeyStrokeListenersMutex) {
            // Removes the listener from every keystroke's list, but the keystroke keys stay in the
            // table even when their lists become empty.
            for (Iterator i = g_KeyStrokeListeners.values().iterator(); i.hasNext();) {
                List myListenerList = (List) i.next();
                myListenerList.remove(listener);
            }
        }
    }

    /**
     * Starting the object only triggers a refresh; stopObject does nothing.
     */
    public void startObject() throws MisaraException {
        refreshTree();
    }

    @Override
    public void stopObject() throws MisaraException {
    }

    public List getSelectedItems() {
        return dataTree.getSelectedItems();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The Refresh item is created once and reused in every popup menu that is built.
        Refresh = new JMenuItem();
        aSeparator = new JSeparator();
        searchField = new JTextField();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        dataTree = new iTree();

        FormListener formListener = new FormListener();

        Refresh.setFont(new Font("Verdana", 0, 12)); // NOI18N
        Refresh.setText("Refresh");
        Refresh.addActionListener(formListener);

        searchField.setToolTipText("Matches to items that contain this text");
        searchField.setPreferredSize(new Dimension(100, 18));
        // The action listener fires when Enter is pressed in the field, and the key listener fires
        // on every key release, so the filter is rerun on each keystroke.
        searchField.addActionListener(formListener);
        searchField.addKeyListener(formListener);

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Find");
        jLabel2.setToolTipText("Search for items that contain ....");

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jScrollPane1.setInheritsPopupMenu(true);

        dataTree.setBorder(BorderFactory.createEtchedBorder());
        dataTree.set_ClosedIcon(new ImageIcon(getClass().getResource("/iTrend/icons/node.gif")));
        dataTree.set_Font(new Font("Arial", 0, 10));
        dataTree.set_LeafIcon(new ImageIcon(getClass().getResource("/iTrend/icons/node05.gif")));
        dataTree.set_OpenIcon(new ImageIcon(getClass().getResource("/iTrend/icons/grid.gif")));
        // With the root hidden, the top-level nodes are what the user sees first.
        dataTree.setRootVisible(false);
        // The same FormListener receives the mouse presses and releases and the key releases on
        // the tree.
        dataTree.addMouseListener(formListener);
        dataTree.addKeyListener(formListener);
        jScrollPane1.setViewportView(dataTree);

        // The label and search field share the top row, with the field taking the spare width; the
        // scroll pane underneath takes the spare height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(searchField, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE))
                .add(jScrollPane1))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(searchField, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
                .add(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE)
                .addContainerGap())
                );
    }// </editor-fold>//GEN-END:initComponents
private JMenuItem Refresh;
    private JSeparator aSeparator;

    private iTree dataTree;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;

    private JTextField searchField;

    /**
     * Routes each event to the matching handler by comparing its source with the component fields.
     */
    private class FormListener implements ActionListener, KeyListener, MouseListener {

        FormListener() {
        }

        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == searchField) {
                searchFieldActionPerformed(evt);
            } else if (evt.getSource() == Refresh) {
                RefreshActionPerformed(evt);
            }
        }

        public void keyPressed(KeyEvent evt) {
        }

        public void keyReleased(KeyEvent evt) {
            if (evt.getSource() == searchField) {
                searchFieldKeyReleased(evt);
            } else if (evt.getSource() == dataTree) {
                dataTreeKeyReleased(evt);
            }
        }

        public void keyTyped(KeyEvent evt) {
        }

        public void mouseClicked(MouseEvent evt) {
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

        public void mousePressed(MouseEvent evt) {
            if (evt.getSource() == dataTree) {
                dataTreeMousePressed(evt);
            }
        }

        public void mouseReleased(MouseEvent evt) {
            if (evt.getSource() == dataTree) {
                dataTreeMouseReleased(evt);
            }
        }
    }

    private void dataTreeMouseReleased(MouseEvent evt) {
        handlePopupMenu(evt);
    }

    private void searchFieldKeyReleased(KeyEvent evt) {
        handleSearchBoxDataChange();
    }

    private void dataTreeMousePressed(MouseEvent evt) {
        // A press on empty space, or on a node with no user item, returns at once without
        // selecting anything or showing a popup.
        DefaultMutableTreeNode clickedNode = dataTree.getTreeNodeAt(evt.getPoint());
        if (clickedNode == null) return;
        Object userItem = dataTree.getUserItemAt(evt.getPoint());
        if (userItem == null) return;
        List selectedItems = dataTree.getSelectedItems();
        // A press on an item that is already selected keeps the whole multi-selection; otherwise
        // the selection is replaced by the clicked node alone.
        if (!selectedItems.contains(userItem)) {
            dataTree.setSelectionPath(new TreePath(clickedNode.getPath()));
        }
        handlePopupMenu(evt);
    }

    private void RefreshActionPerformed(ActionEvent evt) {
        refreshTree();
    }


    private void dataTreeKeyReleased(KeyEvent evt) {
        handleDataTreeKeyReleased(evt);
    }

    private void searchFieldActionPerformed(ActionEvent evt) {
        handleSearchBoxDataChange();
    }

    private void handlePopupMenu(MouseEvent evt) {
        // Java sets the popup trigger on the press on some platforms and on the release on others,
        // which is why both mouse handlers call this method.
        if (evt.isPopupTrigger()) {
            try {
                List selectedItems = dataTree.getSelectedItems();
                JPopupMenu popupMenu = new JPopupMenu();

                // Both branches add Refresh; a single selected String also gets a separator after
                // it.
                if (selectedItems.size() == 1 && selectedItems.get(0) instanceof String) {
                    popupMenu.add(Refresh);
                    popupMenu.add(aSeparator);
                } else {
                    popupMenu.add(Refresh);
                }

                // The menu appears 10 pixels right of and below the mouse point.
                popupMenu.show(evt.getComponent(), evt.getX() + 10, evt.getY() + 10);

            } catch (Exception err) {
                err.printStackTrace();
            }
        }

    }

    private void handleDataTreeKeyReleased(KeyEvent evt) {
        // For a key-release event this returns a keystroke marked onKeyRelease, so listeners must
        // be registered with one, for example KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true).
        KeyStroke key_comb = KeyStroke.getKeyStrokeForEvent(evt);
        if (g_KeyStrokeListeners.containsKey(key_comb)) {
            // One event object, with id 505 and the current selection as payload, is shared by all
            // listeners for the keystroke, which are called in the order they were registered.
            iEvent i_evt = new iEvent(this, 505);
            i_evt.setPayload(dataTree.getSelectedItems());

            synchronized (g_KeyStrokeListenersMutex) {
                List listeners = (List) g_KeyStrokeListeners.get(key_comb);
                for (int i = 0; i < listeners.size(); i++) {
                    iEventListener listener = (iEventListener) listeners.get(i);
                    listener.accept_iEvent(i_evt);
                }
            }
        }
    }

    private void handleSearchBoxDataChange() {
        // Re-filters the table already fetched and refills the tree without contacting the server.
        gConnHelper.filterOn(searchField.getText());
        getDBStructureProcessStarted();
        getDBStructureProcessEnded();
    }

    public GraphServer getGraphServer() {
        return gGraphServer;
    }

    /**
     * The graph server is passed only to the historian fetch and is read when the next reload
     * runs.
     */
    public void setGraphServer(GraphServer gs) {
        gGraphServer = gs;
    }

    public String getUsername() {
        return gUsername;
    }

    public void setUsername(String gUsername) {
        this.gUsername = gUsername;
    }

    public String getServerIP() {
        return gServerIP;
    }

    public void setServerIP(String gServerIP) {
        this.gServerIP = gServerIP;
    }

    public String getPassword() {
        return gPassword;
    }

    public void setPassword(String gPassword) {
        this.gPassword = gPassword;
    }

    public List getDatabases() {
        return gDatabases;
    }
}
