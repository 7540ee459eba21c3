/*
 * Swing panel for editing one y axis of a trend graph: a table of pens (source and item pairs),
 * plot style, axis label and optional manual min/max scaling. Pens arrive by drag and drop,
 * through processPayload, or from TagExplorer events received in accept_iEvent, and are decoded
 * and appended to the table model. Each edit, whether a pen change, style, label or scaling, is
 * reported to registered listeners as an MSG_DATA_CHANGED iEvent, unless gAllowEvents is false.
 * Callers then read the current state back through addProperties, which writes keys named for Y1
 * or Y2 depending on the value given to setAxisKey. The constructor must finish initComponents
 * before anything else, because every handler touches the generated fields.
 */
package torvaRia.gui;

import biz.misara.defines.iEvent;
import biz.misara.interfaces.iEventListener;
import biz.misara.interfaces.iEventProducer;
import biz.misara.util.Debug;
import biz.misara.util.Join;

import com.misara.AppLog;

import torvaRia.util.ItemProperties;
import torvaRia.util.TagExplorerHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/*
 * axisControl - GUI component that visually represents
 * a single y axis within an iTrendClient graph. This
 * interface allows a GUI client to change a variety of
 * properties relating to the axis, including style (line, bar, etc), scaling, and
 * what pens/items should be graphed.
 */
public class axisControl extends JPanel implements
        DropTargetListener,
        iEventProducer,
        iEventListener {

    public static final String BOXES = "boxes";
    public static final String DOTS = "dots";
    public static final String IMPULSES = "impulses";
    public static final String LINES = "lines";
    public static final String LINESPOINTS = "linespoints";
    public static final String POINTS = "points";
    public static final String HISTEPS = "histeps";
    public static final String FSTEPS = "fsteps";
    public static final String STEPS = "steps";

    /**
     * Used as an ordered set of accepted plot styles: insertion order sets the order of the style
     * combo box, and only the keys are ever read. It also holds "filledcurves", which has no
     * constant of its own.
     */
    private static final Map<String, String> VALID_STYLES = new LinkedHashMap<String, String>();

    static {
        VALID_STYLES.put(LINES, "");
        VALID_STYLES.put(BOXES, "");
        VALID_STYLES.put(DOTS, "");
        VALID_STYLES.put(IMPULSES, "");
        VALID_STYLES.put(LINESPOINTS, "");
        VALID_STYLES.put(POINTS, "");
        VALID_STYLES.put(STEPS, "");
        VALID_STYLES.put(FSTEPS, "");
        VALID_STYLES.put(HISTEPS, "");
        VALID_STYLES.put("filledcurves", "");
    }
    /**
     * Default style to use when adding new series to a graph
     */
    private String gPlotStyle = LINES;
    /**
     * Flag/key to speficy whether this is the y1 or y2 axis
     */
    private int gAxisKey = 0;

    /**
     * Gate checked by sendAxisChangedEvent; while false, edits change the panel but no listener
     * hears of them. Both allowEvents and clearItems change it.
     */
    private boolean gAllowEvents = true;
    /**
     * Only these two values are matched in addProperties; any other axis key, including the
     * initial 0, writes no axis properties under either prefix.
     */
    public static final int Y1Axis = 222;
    public static final int Y2Axis = 333;
    /**
     * Listeners to notify; guarded by gEventListenersMutex for add and remove, and the same mutex
     * is handed to iEvent.notifyEventListeners so notification shares the lock.
     */
    List gEventListeners = new ArrayList();
    final Object gEventListenersMutex = new Object();

    /** Creates new form axisControl */
    public axisControl() {
        initComponents();
        // In a GUI builder only the generated layout is built; the table model, drop target and
        // style list are skipped.
        if (java.beans.Beans.isDesignTime()) {
            return;
        }
        initializeAxisTable();
        // Registers this panel as its own DropTargetListener, so drag feedback and drops are
        // handled by dragEnter, dragExit and drop below.
        new DropTarget(this, DnDConstants.ACTION_MOVE, this);
        // Viewport component 0 is the pen table, so the empty area under the last row takes the
        // table's dark background.
        scrollPane.getViewport().setBackground(scrollPane.getViewport().getComponent(0).getBackground());
        // Replaces the generated style list with the VALID_STYLES keys in insertion order, so
        // "lines" comes first and is selected, matching the gPlotStyle default, and "filledcurves"
        // becomes selectable.
        axisStyleCombo.setModel(new DefaultComboBoxModel(VALID_STYLES.keySet().toArray()));
        // Passing null is fine because handleScaleSelection ignores its argument; this hides
        // min/max at start since the scaling box begins unchecked.
        handleScaleSelection(null);
    }

    private void initializeAxisTable() {
        // Swaps the generated two-column DefaultTableModel for iTrendTableModel; addItemToPenList,
        // clearItems and removeSelectedItems all cast the model to this type, so it must stay
        // installed.
        gPenContainer.setModel(new iTrendTableModel());

        // Mouse press and release both reach the popup handler because the popup trigger occurs on
        // press on some platforms and on release on others.
        gPenContainer.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                penContainerMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                penContainerMouseReleased(evt);
            }
        });
        gPenContainer.addKeyListener(new java.awt.event.KeyAdapter() {
            //TODO: get rid of key pressed andkey typed here
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                // Only key release does anything; backspace, delete and clear are mapped in
                // handleKeyTypedEvent.
                handleKeyTypedEvent(evt);
            }

            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
            }
        });
        AxisContainer.validate();
    }

    public void setAxisKey(int key) {
        gAxisKey = key;
    }

    public void allowEvents(boolean f) {
        gAllowEvents = f;
    }

    /**
     * Provide a map of every axis property to out-bound Map from this object.
     * AND the Pens
     * @param map
     */
    public void addProperties(ItemProperties map) {
        // Kept when the axis key is neither Y1Axis nor Y2Axis, in which case only the pen list is
        // written, under this key.
        String penKey = "UnknownPenType";
        // Spaces in the label become '+', the reverse of the URL decoding applied to incoming
        // items, e.g. "Degree's (C)" is written as "Degree's+(C)".
        String formattedLabel = axisLabel.getSelectedItem().toString().replaceAll("\\ ", "+");
        if (gAxisKey == Y1Axis) {
            penKey = "y1pens";
            map.put("PlotStyleY1", gPlotStyle);
            map.put("AxisLabelY1", formattedLabel);
            // With scaling unchecked the axis is marked automatic and no min or max is written, so
            // whatever the combos hold is ignored.
            if (enableScaling.isSelected() == false) {
                map.put("AutoY1", "on");
            } else {
                map.put("AutoY1", "off");
                // Min and max go out as whatever the editable combos hold, so typed text such as
                // "12.5" is passed through unchecked.
                map.put("MinY1", axisMin.getSelectedItem());
                map.put("MaxY1", axisMax.getSelectedItem());
            }

        } else if (gAxisKey == Y2Axis) {
            penKey = "y2pens";
            map.put("PlotStyleY2", gPlotStyle);
            map.put("AxisLabelY2", formattedLabel);
            if (enableScaling.isSelected() == false) {
                map.put("AutoY2", "on");
            } else {
                map.put("AutoY2", "off");
                map.put("MinY2", axisMin.getSelectedItem());
                map.put("MaxY2", axisMax.getSelectedItem());
            }
        }
        String penSpec = getPenStringSpec();
        // The pen key is written only when at least one pen produced text, so an empty table
        // leaves any existing pen entry in the map untouched.
        if (penSpec.length() > 0) {
            map.put(penKey, getPenStringSpec());
        }
    }

    /**
     * Sets the control's label for this axis
     * @param label
     */
    public void setAxisLabel(Object label) {
        if (label != null) {
            axisLabel.setSelectedItem(label);
        } else {
            axisLabel.setSelectedItem("_");
        }
    }

    /**
     * Sets the min and max for this axis's scaling
     * @param min
     * @param max
     */
    public void setRangeValues(Object autoScale, Object min, Object max) {
        // Any autoScale value other than "yes" or "on", compared without case, switches to manual
        // scaling with the given bounds; for example "off" selects min and max, while "ON" resets
        // both to "0". autoScale must not be null, as toString is called on it.
        if (autoScale.toString().compareToIgnoreCase("yes") != 0
                && autoScale.toString().compareToIgnoreCase("on") != 0) {
            // Changing the checkbox fires its item listener, which shows or hides the min/max
            // controls; selecting combo items fires their action listeners, which may send a
            // change event if scaling is on and events are allowed.
            enableScaling.setSelected(true);
            axisMin.setSelectedItem(min);
            axisMax.setSelectedItem(max);
        } else {
            enableScaling.setSelected(false);
            axisMin.setSelectedItem("0");
            axisMax.setSelectedItem("0");
        }
    }

    public void setPlotStyle(Object style) {
        // The style combo is not editable, so a value absent from its list leaves the selection,
        // and therefore gPlotStyle, unchanged.
        axisStyleCombo.setSelectedItem(style);
    }

    /**
     * TODO: This needs to be moved out of this class and into graphLayoutCGI
     * Converts a list of pens to a graphScript cgi-interface command.
     * This method is important, as it helps smooth the transition
     * between the old and new systems
     * @return graphScript-cgi interface formatted String
     */
    public String getPenStringSpec(boolean returnGraphCGI_Formatted) {

        List rows = gPenContainer.getAllData();
        List pens = new ArrayList();
        // Each table row is a List whose column 0 is the source table and column 1 the item path,
        // the order in which addItemToPenList builds rows.
        for (Object row : rows) {
            List cols = (List) row;
            String dbSource = (String) cols.get(0);
            String opcPath = (String) cols.get(1);
            // The separator depends on the flag: a row ("histDB", "Area/Tag") becomes
            // "histDB:Area/Tag" when true and "histDB.Area/Tag" when false, and rows are then
            // joined with commas.
            if (returnGraphCGI_Formatted) {
                pens.add(dbSource + ":" + opcPath);
            } else {
                pens.add(dbSource + "." + opcPath);
            }
        }
        return Join.joinWith(pens, ",");
    }

    /**
     * Converts a list of pens to a graphScript cgi-interface command.
     * This method is important, as it helps smooth the transition
     * between the old and new systems
     * @return
     */
    public String getPenStringSpec() {
        // Callers that pass no flag get the colon-separated form, which is also what addProperties
        // stores.
        return getPenStringSpec(true);
    }

    /**
     * Adds a single item to this table
     * @param itemProperty
     */
    private void addItemToPenList(ItemProperties itemProperty) {
        AppLog.info("addItemToPenList: " + itemProperty.getContents());
        String itemPath = (String) itemProperty.get("dbPath");
        String dbtable = (String) itemProperty.get("dbDB");
        // "dbDB" is preferred; "DBdotTable" is the fallback table name when the item has no "dbDB"
        // entry.
        if (dbtable == null) {
            dbtable = (String) itemProperty.get("DBdotTable");
        }

        if (itemProperty.get("TypeOverride") != null) {
            //'type' has been overriden; let the helper pick the historian table
            String typeOverride = (String) itemProperty.get("TypeOverride");
            // With a type override, the table from dbDB is discarded and TagExplorerHelper derives
            // one from DBdotTable; concatenating "" turns a missing DBdotTable into the text
            // "null" rather than a null reference.
            dbtable = TagExplorerHelper.overrideHistorianTable(itemProperty.get("DBdotTable") + "", typeOverride);
        }
        AppLog.info("............. " + dbtable + " ...............  " + itemPath);
        List data = new ArrayList();
        try {
            // Both parts are URL-decoded before storage, so "%20" or '+' become spaces; a null
            // table or path throws here, and the exception reaches the general handler in
            // processPayload.
            data.add(URLDecoder.decode(dbtable, "UTF-8"));
            data.add(URLDecoder.decode(itemPath, "UTF-8"));
            iTrendTableModel dataModel = (iTrendTableModel) gPenContainer.getModel();
            // Each call adds one two-column row; no change event is sent here, as processPayload
            // sends one after all items are handled.
            dataModel.addRowNoDups(data);
        } catch (UnsupportedEncodingException ex) {
            AppLog.err(ex);
        }

    }

    /**
     * Clears all items in this model. Triggers
     * iEvent to notify listeners.
     */
    public void clearItems() {
        clearItems(true);
    }

    public void clearItems(boolean sendEventChange) {
        List toRemove = gPenContainer.getAllData();
        iTrendTableModel model = (iTrendTableModel) gPenContainer.getModel();
        // The removed rows are captured before removal so the same list can be sent as the event
        // payload afterwards.
        model.removeItems(toRemove);
        // Index 10 is "1000", the same default max that initComponents selects; without
        // sendEventChange its action listener sends nothing either.
        boolean allowed = gAllowEvents;
        // Events may stay off during the reset even if sendEventChange is true, so the later
        // sendAxisChangedEvent is the only notification for this clear.
        gAllowEvents = allowed && sendEventChange;
        axisMax.setSelectedIndex(10);
        gAllowEvents = allowed;
        if (sendEventChange) {
            sendAxisChangedEvent(toRemove);
        }
    }

    public void addItems(List payload) {
        processPayload(payload);
    }

    public void removeSelectedItems() {
        // Removes only the selected rows; the change event is sent even when nothing was selected,
        // with the empty selection as payload.
        List toRemove = gPenContainer.getSelectionData();
        iTrendTableModel model = (iTrendTableModel) gPenContainer.getModel();
        model.removeItems(toRemove);
        sendAxisChangedEvent(toRemove);
    }

    /**
     * Used to process old-school iTrend payloads
     * TODO: update this to final
     * @param payload
     */
    public void processPayload(Object payload) {
        try {
            // Three guards return quietly: null, a non-List and an empty List each log and add
            // nothing, and no event is sent.
            if (payload == null) {
                AppLog.info(" processDropEvent(): payload is null!");
                return;
            }
            if (!(payload instanceof List)) {
                AppLog.info(" processDropEvent(): payload is not of type List!");
                return;
            }
            List srcPropertiesList = (List) payload;
            if (srcPropertiesList.isEmpty()) {
                AppLog.info(" processDropEvent(): Given source properties of size() = 0");
                return;
            }
            for (Object srcProperty : srcPropertiesList) {
                // Only ItemProperties entries carrying a "dbTree" key become pens; other elements
                // are skipped without logging.
                if (srcProperty instanceof ItemProperties) {
                    //Upgrade to the old Properties object. TODO: remove the ItemProperties
                    ItemProperties anItem = (ItemProperties) srcProperty;
                    if (anItem.containsKey("dbTree")) {
                        AppLog.info(" Received an Item: " + anItem.toString());
                        addItemToPenList(anItem);
                    }
                }
            }
            // The event carries the whole incoming list, including skipped entries, and is sent
            // even if no element produced a pen.
            sendAxisChangedEvent(payload);
        } catch (Exception err) {
            Debug.errPrint(this, "processDropEvent() Error = " + err.toString());
            err.printStackTrace();
        }
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        // Blue rounded border marks the panel as a drop target while a drag is over it; dragExit
        // and drop restore the plain 2-pixel empty border.
        this.setBorder(new LineBorder(Color.BLUE, 2, true));
    }

    public void dragExit(DropTargetEvent dte) {
        this.setBorder(new EmptyBorder(2, 2, 2, 2));
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void drop(DropTargetDropEvent dtde) {
        boolean dropped = false;
        try {
            int dropAction = dtde.getDropAction();
            // The drop is accepted before the data is read; on failure rejectDrop follows, and
            // dropComplete reports whether the items were taken.
            dtde.acceptDrop(dropAction);
            // This flavor matches only a java.util.List passed by reference inside the same JVM,
            // so drags from other applications fail with UnsupportedFlavorException and are
            // rejected.
            java.awt.datatransfer.DataFlavor listFlavor = new java.awt.datatransfer.DataFlavor(
                    "application/x-java-jvm-local-objectref;class=java.util.List", "List");
            java.awt.datatransfer.Transferable tr = dtde.getTransferable();
            Object payload = tr.getTransferData(listFlavor);
            AppLog.info(" payload = " + payload.toString() + " from source " + dtde.getSource().toString());
            processPayload(payload);
            // Set only after processPayload returns, but processPayload catches its own errors, so
            // a drop counts as taken even if some items failed.
            dropped = true;
        } catch (java.io.IOException ioe) {
            ioe.printStackTrace();
            dtde.rejectDrop();
        } catch (java.awt.datatransfer.UnsupportedFlavorException ufe) {
            ufe.printStackTrace();
            dtde.rejectDrop();
        } catch (Exception err) {
            Debug.errPrint(this, "err=" + err.toString());
            err.printStackTrace();
            dtde.rejectDrop();
        }
        // dropComplete runs on every path so the drag source always learns the outcome; the border
        // reset below also runs after rejected drops.
        dtde.dropComplete(dropped);
        this.setBorder(new EmptyBorder(2, 2, 2, 2));
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * Always returns true; the list does not prevent duplicates, so a listener registered twice is
     * notified twice.
     */
    public boolean register_iEventListener(iEventListener listener) {
        synchronized (gEventListenersMutex) {
            gEventListeners.add(listener);
        }
        return true;
    }

    /**
     * Removes one occurrence, so a listener registered twice must be removed twice.
     */
    public void remove_iEventListener(iEventListener listener) {
        synchronized (gEventListenersMutex) {
            gEventListeners.remove(listener);
        }
    }

    /**
     * Payload conventions: the removed or incoming item list for pen changes, and null for style,
     * label and scaling changes.
     */
    private void sendAxisChangedEvent(Object payload) {
        if (gAllowEvents) {
            iEvent e = new iEvent(this, iEvent.MSG_DATA_CHANGED);
            e.setPayload(payload);
            iEvent.notifyEventListeners(gEventListeners, e, gEventListenersMutex);
        }
    }

    public boolean accept_iEvent(iEvent e) {
        // 505: items added to a table
        if (e.getNotification() == 505) {
            //HOWEVER -> The event must come from a tag-explorer
            if (e.getSource() instanceof TagExplorer) {
                // The cast assumes a List payload; processPayload then repeats its own null, type
                // and empty checks.
                List payload = (List) e.getPayload();
                this.processPayload(payload);

            }
        }
        return true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // This menu holds RemoveItems at first, but handlePenContainerPopupMenu adds that item to
        // a new menu each time, which moves it out of this one.
        jPopupMenu1 = new javax.swing.JPopupMenu();
        RemoveItems = new javax.swing.JMenuItem();
        AxisContainer = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        gPenContainer = new biz.misara.beans.gui.iTable.iTable();
        parametersControls = new javax.swing.JPanel();
        enableScaling = new javax.swing.JCheckBox();
        axisStyleCombo = new javax.swing.JComboBox();
        penTypeLabel = new javax.swing.JLabel();
        axisMin = new javax.swing.JComboBox();
        maxLabel = new javax.swing.JLabel();
        axisMax = new javax.swing.JComboBox();
        scalingLabel = new javax.swing.JLabel();
        minLabel = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        axisLabel = new javax.swing.JComboBox();
        minLabel1 = new javax.swing.JLabel();

        FormListener formListener = new FormListener();

        RemoveItems.setFont(new java.awt.Font("Verdana", 0, 10));
        RemoveItems.setText("Remove Selected Pens");
        RemoveItems.addActionListener(formListener);
        jPopupMenu1.add(RemoveItems);

        setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
        setLayout(new java.awt.BorderLayout());

        AxisContainer.setBackground(new java.awt.Color(255, 255, 255));
        AxisContainer.setOpaque(false);
        scrollPane.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        gPenContainer.setBackground(new java.awt.Color(55, 70, 90));
        gPenContainer.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gPenContainer.setForeground(new java.awt.Color(255, 255, 255));
        // Placeholder two-column model for the builder; initializeAxisTable replaces it with
        // iTrendTableModel at run time.
        gPenContainer.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {
                    "Source", "Item"
                }
                ));
        gPenContainer.setFont(new java.awt.Font("sansserif", 0, 14));
        scrollPane.setViewportView(gPenContainer);

        parametersControls.setLayout(new java.awt.GridBagLayout());

        enableScaling.setFont(new java.awt.Font("Arial", 0, 12));
        enableScaling.setText("Enabled");
        enableScaling.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        enableScaling.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        // Both listeners are needed: item events drive visibility of the min/max controls and
        // action events drive the change notification.
        enableScaling.addItemListener(formListener);
        enableScaling.addActionListener(formListener);

        // Grid layout of the parameter panel: row 0 scaling checkbox, row 2 min, row 3 max, row 4
        // pen style, row 5 separator; column 0 holds labels and column 1 the controls.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 3, 0, 0);
        parametersControls.add(enableScaling, gridBagConstraints1);

        axisStyleCombo.setForeground(new java.awt.Color(0, 51, 102));
        // Generated style list without "filledcurves"; the constructor replaces it with the
        // VALID_STYLES keys outside design time.
        axisStyleCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "lines", "boxes", "dots", "impulses", "linespoints", "points", "steps", "fsteps", "histeps" }));
        axisStyleCombo.setToolTipText("TimeSeries plot style");
        axisStyleCombo.setMinimumSize(new java.awt.Dimension(50, 33));
        axisStyleCombo.addItemListener(formListener);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        parametersControls.add(axisStyleCombo, gridBagConstraints1);

        penTypeLabel.setFont(new java.awt.Font("Arial", 0, 12));
        penTypeLabel.setForeground(new java.awt.Color(0, 51, 153));
        penTypeLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        penTypeLabel.setText("PenType");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        parametersControls.add(penTypeLabel, gridBagConstraints1);

        axisMin.setEditable(true);
        axisMin.setFont(new java.awt.Font("Arial", 0, 12));
        axisMin.setForeground(new java.awt.Color(0, 51, 102));
        axisMin.setMaximumRowCount(10);
        axisMin.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000" }));
        axisMin.setMinimumSize(new java.awt.Dimension(50, 33));
        axisMin.addActionListener(formListener);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        parametersControls.add(axisMin, gridBagConstraints1);

        maxLabel.setFont(new java.awt.Font("Arial", 0, 12));
        maxLabel.setForeground(new java.awt.Color(0, 51, 153));
        maxLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        maxLabel.setText("Max");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 3);
        parametersControls.add(maxLabel, gridBagConstraints1);

        axisMax.setEditable(true);
        axisMax.setFont(new java.awt.Font("Arial", 0, 12));
        axisMax.setForeground(new java.awt.Color(0, 51, 102));
        axisMax.setMaximumRowCount(10);
        axisMax.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000" }));
        // Index 10 is "1000", the default maximum; clearItems resets to the same index.
        axisMax.setSelectedIndex(10);
        axisMax.setMinimumSize(new java.awt.Dimension(50, 33));
        axisMax.addActionListener(formListener);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        parametersControls.add(axisMax, gridBagConstraints1);

        scalingLabel.setFont(new java.awt.Font("Arial", 0, 12));
        scalingLabel.setForeground(new java.awt.Color(0, 51, 153));
        scalingLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        scalingLabel.setText("Scaling");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 3);
        parametersControls.add(scalingLabel, gridBagConstraints1);

        minLabel.setFont(new java.awt.Font("Arial", 0, 12));
        minLabel.setForeground(new java.awt.Color(0, 51, 153));
        minLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        minLabel.setText("Min");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 3);
        parametersControls.add(minLabel, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        // gridwidth 0 is GridBagConstraints.REMAINDER, so the separator spans to the row's end,
        // and its weights of 1.0 take the spare space and keep the controls packed at the top.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.ipady = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        parametersControls.add(jSeparator1, gridBagConstraints1);

        // Editable, so the label may be any typed text, not only the listed units; addProperties
        // reads whatever is shown.
        axisLabel.setEditable(true);
        axisLabel.setFont(new java.awt.Font("Arial", 0, 12));
        axisLabel.setForeground(new java.awt.Color(0, 51, 102));
        axisLabel.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "DEFAULT AXIS LABEL", "Ton_Hours", "BTU", "Cost", "Degree's (C)", "Degree's (F)", "Humidity", "Flow", "GPM", "Price", "Temperature" }));
        axisLabel.setAlignmentY(0.0F);
        axisLabel.addItemListener(formListener);

        minLabel1.setFont(new java.awt.Font("Arial", 0, 12));
        minLabel1.setForeground(new java.awt.Color(0, 51, 153));
        minLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        minLabel1.setText("Label");

        // GroupLayout places the label combo and its caption on top, the parameter grid on the
        // left, and the pen table filling the rest to the right and below.
        org.jdesktop.layout.GroupLayout AxisContainerLayout = new org.jdesktop.layout.GroupLayout(AxisContainer);
        AxisContainer.setLayout(AxisContainerLayout);
        AxisContainerLayout.setHorizontalGroup(
                AxisContainerLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(AxisContainerLayout.createSequentialGroup()
                .addContainerGap()
                .add(AxisContainerLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                .add(parametersControls, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                .add(minLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(AxisContainerLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(axisLabel, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(AxisContainerLayout.createSequentialGroup()
                .add(scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                .addContainerGap())))
                );
        AxisContainerLayout.setVerticalGroup(
                AxisContainerLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(AxisContainerLayout.createSequentialGroup()
                .add(AxisContainerLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(axisLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(minLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(AxisContainerLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(parametersControls, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                .add(AxisContainerLayout.createSequentialGroup()
                .add(scrollPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())))
                );
        add(AxisContainer, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    private class FormListener implements java.awt.event.ActionListener, java.awt.event.ItemListener {

        FormListener() {
        }

        /**
         * Routes each action to its handler by comparing the source to the generated fields;
         * sources not listed are ignored.
         */
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            if (evt.getSource() == axisControl.this.enableScaling) {
                axisControl.this.enableScalingActionPerformed(evt);
            } else if (evt.getSource() == axisControl.this.axisMin) {
                axisControl.this.axisMinActionPerformed(evt);
            } else if (evt.getSource() == axisControl.this.axisMax) {
                axisControl.this.axisMaxActionPerformed(evt);
            } else if (evt.getSource() == axisControl.this.RemoveItems) {
                axisControl.this.RemoveItemsActionPerformed(evt);
            }
        }

        public void itemStateChanged(java.awt.event.ItemEvent evt) {
            if (evt.getSource() == axisControl.this.enableScaling) {
                axisControl.this.enableScalingItemStateChanged(evt);
            } else if (evt.getSource() == axisControl.this.axisStyleCombo) {
                axisControl.this.axisStyleComboItemStateChanged(evt);
            } else if (evt.getSource() == axisControl.this.axisLabel) {
                axisControl.this.axisLabelItemStateChanged(evt);
            }
        }
    }

    private void enableScalingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enableScalingActionPerformed
        // Any toggle of the checkbox is reported, since it switches the axis between automatic and
        // manual scaling in addProperties.
        sendAxisChangedEvent(null);
    }//GEN-LAST:event_enableScalingActionPerformed

    private void axisMinActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_axisMinActionPerformed
        // Min or max edits are reported only while manual scaling is on, because addProperties
        // ignores them otherwise.
        if (enableScaling.isSelected()) {
            sendAxisChangedEvent(null);
        }
    }//GEN-LAST:event_axisMinActionPerformed

    private void axisMaxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_axisMaxActionPerformed
        if (enableScaling.isSelected()) {
            sendAxisChangedEvent(null);
        }
    }//GEN-LAST:event_axisMaxActionPerformed

    private void axisLabelItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_axisLabelItemStateChanged
        // A combo change fires DESELECTED for the old item and SELECTED for the new one; only the
        // latter is reported, giving one event per label change.
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            sendAxisChangedEvent(null);
        }
    }//GEN-LAST:event_axisLabelItemStateChanged

    private void axisStyleComboItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_axisStyleComboItemStateChanged
        handlePenStyleSelectionChanged(evt);
}//GEN-LAST:event_axisStyleComboItemStateChanged

    private void RemoveItemsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RemoveItemsActionPerformed
        removeSelectedItems();
    }//GEN-LAST:event_RemoveItemsActionPerformed

    private void enableScalingItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_enableScalingItemStateChanged
        handleScaleSelection(evt);
    }//GEN-LAST:event_enableScalingItemStateChanged

    private void penContainerMousePressed(MouseEvent evt) {
        handlePenContainerPopupMenu(evt);
    }

    private void penContainerMouseReleased(MouseEvent evt) {
        handlePenContainerPopupMenu(evt);
    }

    /**
     * Handles the custom popup menu on the pen list
     * @param evt
     */
    private void handlePenContainerPopupMenu(MouseEvent evt) {
        // The popup appears only for the platform's trigger gesture, offset 5 pixels from the
        // pointer; other clicks pass through to normal table selection.
        if (evt.isPopupTrigger()) {
            try {
                JPopupMenu popupMenu = new JPopupMenu();
                // A fresh menu each time; adding RemoveItems here detaches it from its previous
                // menu, so only one menu holds it at a time.
                popupMenu.add(RemoveItems);
                popupMenu.show(evt.getComponent(), evt.getX() + 5, evt.getY() + 5);
            } catch (Exception err) {
                AppLog.err(err);
            }
        }
    }

    private void handlePenStyleSelectionChanged(ItemEvent evt) {

        // Only a SELECTED event updates gPlotStyle; a value outside VALID_STYLES is logged and the
        // previous style kept.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            String selection = (String) axisStyleCombo.getSelectedItem();
            if (VALID_STYLES.containsKey(selection)) {
                AppLog.info("Changing Axis Style to " + selection);
                gPlotStyle = selection;
            } else {
                AppLog.err(" invalid plot style selection: " + selection);
            }
        }
        // The notification sits outside the SELECTED check, so it also runs for the DESELECTED
        // event fired by the same change.
        sendAxisChangedEvent(null);
    }

    private void handleKeyTypedEvent(KeyEvent evt) {
        int kc = evt.getKeyCode();
        // 8 and 127 match KeyEvent.VK_BACK_SPACE and VK_DELETE.
        if (kc == 8 || kc == 127) {
            //back_space or delete removes the selected pens
            removeSelectedItems();
        }
        // 12 matches KeyEvent.VK_CLEAR; clearItems() with no argument also sends the change event.
        if (kc == 12) {//clear key
            //try to clear this panel
            clearItems();
        }
    }

    public boolean isEmpty() {
        // True when the pen table has no rows; axis settings are not considered.
        return gPenContainer.getNumberOfRows() <= 0;
    }

    /**
     * The min and max combos and their captions, shown or hidden together; the scaling checkbox
     * and its caption stay visible.
     */
    private List<Component> scalingComponents() {
        List<Component> comps = new ArrayList<Component>();
        comps.add(axisMin);
        comps.add(axisMax);
        comps.add(minLabel);
        comps.add(maxLabel);
        return comps;
    }

    /**
     * Visibility follows the checkbox's current state rather than the event, so the constructor's
     * null call and a real toggle give the same result.
     */
    private void handleScaleSelection(ItemEvent evt) {
        for (Component comp : scalingComponents()) {
            comp.setVisible(enableScaling.isSelected());
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel AxisContainer;
    /**
     * Shared by the generated menu and every popup built in handlePenContainerPopupMenu; its
     * action removes the selected pens.
     */
    private javax.swing.JMenuItem RemoveItems;
    private javax.swing.JComboBox axisLabel;
    private javax.swing.JComboBox axisMax;
    private javax.swing.JComboBox axisMin;
    private javax.swing.JComboBox axisStyleCombo;
    private javax.swing.JCheckBox enableScaling;
    /**
     * Pen table whose rows are [source, item] lists; the data read by getPenStringSpec and removed
     * by clearItems and removeSelectedItems comes from here.
     */
    private biz.misara.beans.gui.iTable.iTable gPenContainer;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel maxLabel;
    private javax.swing.JLabel minLabel;
    private javax.swing.JLabel minLabel1;
    private javax.swing.JPanel parametersControls;
    private javax.swing.JLabel penTypeLabel;
    private javax.swing.JLabel scalingLabel;
    private javax.swing.JScrollPane scrollPane;
    // End of variables declaration//GEN-END:variables
}
