/*
 * Builds a Swing tree from dotted keys, creating each intermediate branch once and hanging one
 * leaf per key under it. Three maps keep nodes addressable: branches by dotted prefix, leaves by
 * full key, and leafPaths from each leaf back to its key. leafPaths is also how the selection code
 * tells leaves from branches. Every path that adds or clears nodes must keep these maps in step
 * with the model.
 */
package biz.misara.beans.gui.iTree;

import biz.misara.interfaces.iDropEventListener;

import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree whose leaves are keyed by dotted paths: "A.B.C" is the leaf C under the branches A and B.
 */
public class iTree extends JTree {

    private DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
    /**
     * Keyed by the full prefix, so "A.B" and "X.B" are separate branches even though both show
     * "B".
     */
    private final Map<String, DefaultMutableTreeNode> branches = new HashMap<String, DefaultMutableTreeNode>();
    private final Map<String, DefaultMutableTreeNode> leaves = new HashMap<String, DefaultMutableTreeNode>();
    /**
     * Only nodes in this map count as leaves for selection and drag.
     */
    private final Map<DefaultMutableTreeNode, String> leafPaths = new HashMap<DefaultMutableTreeNode, String>();
    private final List<iDropEventListener> dropListeners = new ArrayList<iDropEventListener>();
    private final DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    private boolean showAddedItem = true;
    /**
     * Kept across clearTree, so tryShowingLastSelectedItem can reselect the same key once it is
     * added again.
     */
    private String lastSelectedPath = null;

    public iTree() {
        setModel(new DefaultTreeModel(root));
        setCellRenderer(renderer);
        // Only a selection that includes a leaf updates the remembered path; selecting a branch
        // alone leaves it unchanged.
        addTreeSelectionListener(e -> {
            List paths = getSelectedPaths();
            if (!paths.isEmpty()) {
                lastSelectedPath = (String) paths.get(0);
            }
        });
        // A drag carries the selected items as a local java.util.List, moved rather than copied.
        setDragEnabled(true);
        setTransferHandler(new TransferHandler() {
            @Override
            public int getSourceActions(JComponent c) {
                return MOVE;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                final List items = getSelectedItems();
                // With no leaf selected, no Transferable is made, so dragging branches starts no
                // transfer.
                return items.isEmpty() ? null : new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {LIST_FLAVOR};
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return LIST_FLAVOR.equals(flavor);
                    }

                    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                        if (!isDataFlavorSupported(flavor)) {
                            throw new UnsupportedFlavorException(flavor);
                        }
                        return items;
                    }
                };
            }
        });
    }

    /**
     * The JVM-local MIME type hands the drop target the same List object, so the drag works only
     * within this JVM.
     */
    private static final DataFlavor LIST_FLAVOR = new DataFlavor(
            DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List", "List");

    public void set_ShowAddedItem(boolean show) {
        showAddedItem = show;
    }

    public void set_ClosedIcon(ImageIcon icon) {
        renderer.setClosedIcon(icon);
    }

    public void set_LeafIcon(ImageIcon icon) {
        renderer.setLeafIcon(icon);
    }

    public void set_OpenIcon(ImageIcon icon) {
        renderer.setOpenIcon(icon);
    }

    public void set_Font(Font font) {
        setFont(font);
        renderer.setFont(font);
    }

    public void clearTree() {
        // A fresh root and model replace the old tree, and the maps are cleared so no lookup
        // reaches a node of the old tree.
        root = new DefaultMutableTreeNode("root");
        branches.clear();
        leaves.clear();
        leafPaths.clear();
        setModel(new DefaultTreeModel(root));
    }

    /**
     * Adds one leaf per entry, its user object the entry's value; sorted by path when asked.
     */
    public void addLeafs(Hashtable items, boolean sorted) {
        Object[] keys = items.keySet().toArray();
        if (sorted) {
            // Keys must be mutually comparable for this sort. Unsorted, they come in Hashtable
            // order, which fixes the order in which siblings appear.
            Arrays.sort(keys);
        }
        // The model is reloaded once after all inserts, and unlike addLeaf nothing is selected or
        // scrolled to.
        for (Object key : keys) {
            insertLeaf(String.valueOf(key), items.get(key));
        }
        ((DefaultTreeModel) getModel()).reload();
    }

    public void addLeaf(String path, String label) {
        DefaultMutableTreeNode leaf = insertLeaf(path, label);
        ((DefaultTreeModel) getModel()).reload();
        if (showAddedItem) {
            showNode(leaf);
        }
    }

    private DefaultMutableTreeNode insertLeaf(String path, Object item) {
        DefaultMutableTreeNode parent = root;
        // Only a dot after the first character splits the key: "C" and ".C" both go straight under
        // the root, while "A.B.C" goes under branch "A.B".
        int dot = path.lastIndexOf('.');
        if (dot > 0) {
            parent = branch(path.substring(0, dot));
        }
        // false forbids children, so the leaf cannot later become a branch.
        DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(item, false);
        parent.add(leaf);
        // A repeated key adds a second leaf; this map then points at the newer one, while the
        // older one stays in the tree and in leafPaths.
        leaves.put(path, leaf);
        leafPaths.put(leaf, path);
        return leaf;
    }

    private DefaultMutableTreeNode branch(String path) {
        DefaultMutableTreeNode node = branches.get(path);
        if (node == null) {
            int dot = path.lastIndexOf('.');
            // Recursion creates missing ancestors first: branch("A.B") on an empty tree makes "A"
            // under the root, then "B" under "A".
            DefaultMutableTreeNode parent = dot > 0 ? branch(path.substring(0, dot)) : root;
            node = new DefaultMutableTreeNode(path.substring(dot + 1));
            parent.add(node);
            branches.put(path, node);
        }
        return node;
    }

    public void tryShowingFirstLeaf() {
        if (root.getChildCount() > 0) {
            // getFirstLeaf follows first children down, so this shows the earliest inserted leaf
            // of the first branch.
            showNode(root.getFirstLeaf());
        }
    }

    public void tryShowingLastSelectedItem() {
        if (lastSelectedPath != null) {
            tryShowingItemWithPath(lastSelectedPath);
        }
    }

    public void tryShowingItemWithPath(String path) {
        DefaultMutableTreeNode leaf = leaves.get(path);
        if (leaf != null) {
            showNode(leaf);
        }
    }

    private void showNode(DefaultMutableTreeNode node) {
        TreePath tp = new TreePath(node.getPath());
        setSelectionPath(tp);
        scrollPathToVisible(tp);
    }

    /**
     * @return the user objects of the selected leaves
     */
    public List getSelectedItems() {
        List items = new ArrayList();
        for (DefaultMutableTreeNode leaf : selectedLeaves()) {
            items.add(leaf.getUserObject());
        }
        return items;
    }

    /**
     * @return the dotted paths of the selected leaves
     */
    public List getSelectedPaths() {
        List paths = new ArrayList();
        for (DefaultMutableTreeNode leaf : selectedLeaves()) {
            paths.add(leafPaths.get(leaf));
        }
        return paths;
    }

    private List<DefaultMutableTreeNode> selectedLeaves() {
        List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
        // getSelectionPaths returns null, not an empty array, when nothing is selected.
        TreePath[] selection = getSelectionPaths();
        if (selection != null) {
            for (TreePath tp : selection) {
                Object node = tp.getLastPathComponent();
                // Branches and the root are not in leafPaths, so they are skipped; this keeps the
                // items and paths lists index-aligned.
                if (leafPaths.containsKey(node)) {
                    nodes.add((DefaultMutableTreeNode) node);
                }
            }
        }
        return nodes;
    }

    public DefaultMutableTreeNode getTreeNodeAt(Point p) {
        TreePath tp = getPathForLocation(p.x, p.y);
        return tp == null ? null : (DefaultMutableTreeNode) tp.getLastPathComponent();
    }

    public Object getUserItemAt(Point p) {
        DefaultMutableTreeNode node = getTreeNodeAt(p);
        return node == null ? null : node.getUserObject();
    }

    public void add_iDropEventListener(iDropEventListener listener) {
        dropListeners.add(listener);
    }
}
