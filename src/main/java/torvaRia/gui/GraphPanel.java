/*
 * Builds and drives a Swing panel for composing trend graphs: the user picks a server or site,
 * browses tag trees in explorer tabs, puts pens on a left and a right axis, and sets the time
 * range, size, colors and chart options. Each open graph is an image icon in its own tab, and its
 * image URL is generated from those controls: updateDynamicTrend gathers every control into an
 * ItemProperties set, turns it into a URL and restarts the icon's image updates. Selecting a tab
 * runs the reverse path, parsing the icon's URL back into the controls while gDisableImageUpdates
 * holds back the redraws their change events would cause. Startup has two stages: the constructor
 * builds and wires the widgets, then startObject schedules a task that clears the tabs, opens the
 * configuration database, fills the server list and loads the explorers. setConfigParameters must
 * be called before that task runs, and boolCLASS_INITIALIZED blocks every redraw until the task
 * finishes without error.
 */
package torvaRia.gui;

import biz.misara.defines.iEvent;
import biz.misara.hmiutils.SimplePopupServer.SharedPopup;
import biz.misara.interfaces.Startable;
import biz.misara.interfaces.iEventListener;
import biz.misara.io.web.URLHelper;
import biz.misara.lang.MisaraException;
import biz.misara.util.Debug;
import biz.misara.util.StackTraceHelper;
import biz.misara.util.StringTo;
import biz.misara.util.ThreadUtils;

import com.misara.AppLog;
import com.misara.gui.support.GeneralContainer;
import com.misara.tasks.TaskDestination;
import com.misara.tasks.TaskParcel;

import torvaRia.Launcher;
import torvaRia.custom_tabbed_pane.CustomTabbedPane;
import torvaRia.data_containers.ConfigParameters;
import torvaRia.data_containers.SiteDetails;
import torvaRia.gui.params.ChartTypeCombo;
import torvaRia.gui.params.ColorSchemeCombo;
import torvaRia.gui.params.NumericBox;
import torvaRia.gui.params.TagNameDetailCombo;
import torvaRia.gui.params.XRangeDetailCombo;
import torvaRia.mySQLGraphingDB;
import torvaRia.objects.TrendServer;
import torvaRia.structures.GraphServer;
import torvaRia.structures.MisaraUser;
import torvaRia.util.ItemProperties;
import torvaRia.util.ServerPlotAPI;
import torvaRia.util.UPG_Parameter;
import torvaRia.util.URLDeGenerator;
import torvaRia.util.URLGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;

/**
 * Defines grapohical components used in Graphing multiple points
 *
 */
public class GraphPanel extends javax.swing.JPanel implements iEventListener, Startable, javax.swing.event.ChangeListener  {

	/**
	 * Configuration database connection. startGraphing replaces it with a new connection, and
	 * loadAvailableServers asks it for the list of graphing servers. setmySQLHandle can also set
	 * it from outside.
	 */
	private mySQLGraphingDB gGraphingDB = null;
	/**
	 * Flipped on each call to resizeEvent; it is only read there, to choose the menu item's text.
	 */
	private boolean gCustomPaneExtended = false;
	/**
	 * Set true only at the end of a startGraphing call that throws nothing. Until then
	 * updateDynamicTrend returns at once, so control events during startup draw nothing.
	 */
	private boolean boolCLASS_INITIALIZED = false;
	/**
	 * Server key to TrendServer map, replaced by the second map that getAvailableGraphingServers
	 * returns. loadAvailableServers uses it to turn the keys of the user's GraphServers into
	 * server list entries.
	 */
	private HashMap<String, TrendServer> gHostLookup = new HashMap<String, TrendServer>();
	/**
	 * Icon of the graph tab that has focus. It is set when a tab is added or selected and cleared
	 * by clearGUI, and it is what the shared controls redraw.
	 */
	private iTrendURLIcon currentTrend = null;
	/**
	 * One popup server, handed to every icon that makeNewTrend creates, so all graphs share it.
	 */
	private SharedPopup gPopup = new SharedPopup();

	/**
	 * Width-to-height ratio for the fixed sizes: the height is the width divided by 2.35, e.g. 820
	 * / 2.35 ≈ 348.9 for Medium, and getWantedImageHeight can lower it further.
	 */
	private static final double IMAGESIZERATIO = 2.35;
	
	/**
	 * Widths in pixels that setWantedWidthByName picks from the size combo. Small is also the
	 * fallback for any other name, Fill Area included.
	 */
	private static final double IMAGESIZESMALL = 600;
	private static final double IMAGESIZEMEDIUM = 820;
	private static final double IMAGESIZELARGE = 1000;
	private static final double IMAGESIZEULTRAWIDE = 3000;
	
	/**
	 * These must equal the size combo's item strings, since setWantedWidthByName matches them with
	 * compareTo.
	 */
	private static final String SMALL = "Small";
	private static final String MEDIUM = "Medium";
	private static final String LARGE = "Large";
	private static final String ULTRAWIDE = "UltraWide";
	
	/**
	 * The size combo item that makes icons fit their scroll pane instead of asking for a fixed
	 * width.
	 */
	private static final String FILLAREA = "Fill Area";
	
	/**
	 * Current width from the size combo. It starts at Small's 600, which is also what
	 * setWantedWidthByName gives for Fill Area, the combo's first item.
	 */
	private double gWantedWidth = IMAGESIZESMALL;
	/**
	 * True only while handleGraphFocusChanged copies a trend's settings into the controls;
	 * updateDynamicTrend returns at once while it is set.
	 */
	private boolean gDisableImageUpdates = false;
	/**
	 * Counts the tabs added by addTrendToContainerAs and numbers default tab names, so the first
	 * default tab is "Trend #0".
	 */
	private long gNumberOfNewWindows = 0;
	
	/**
	 * Query names passed to runSelectWS in addAdditionalNQSExplorers. The first returns the table
	 * property rows and the second returns the tabs for a group.
	 */
	private static final String NQS_GET_TAGPATH_SOURCES = "ITREND_GET_TAGPATH_SOURCES";
	private static final String NQS_GET_TABS = "ITREND_GET_TABS";

	/**
	 * Creates new form GraphPanel
	 */
	public GraphPanel(){

		// initComponents must run first, because registerChildren and the key bindings below use
		// the widgets it creates.
		initComponents();
		registerChildren();
		// Bound in the WHEN_IN_FOCUSED_WINDOW map, so Ctrl+S works while any component in the
		// window has focus. The KeyStroke object serves as the action key that links the input map
		// to the action map.
		KeyStroke CTRL_S = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK);
		MainSplitPane.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(CTRL_S, CTRL_S);
		MainSplitPane.getActionMap().put(CTRL_S, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// A global CTRL-S action!
				customTrendCreator.showSaveDialog();
			}
		});
		
		// Ctrl+N gets the same window-wide binding and opens a new empty trend, as the Start a
		// Trend button does.
		KeyStroke CTRL_N = KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK);
		MainSplitPane.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(CTRL_N, CTRL_N);
		MainSplitPane.getActionMap().put(CTRL_N, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// A global CTRL-N action!
				makeNewTrend();
			}
		});
		
		// Shows only the time panel that matches the radio button initComponents selected. With
		// Query from Now selected, the custom range panel starts hidden.
		panel_TimeRange.setVisible(enableDateRange.isSelected());
		panel_TimeSinceNow.setVisible(enableDateLimits.isSelected());
		
		// Renders server list entries by their display name, with "id => host" as the tooltip. Any
		// other value, such as the string the list holds before servers load, keeps the default
		// rendering.
		serverList.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel dfltComp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof TrendServer) {
					TrendServer srvr = (TrendServer) value;
					dfltComp.setText(srvr.getName());
					dfltComp.setToolTipText( srvr.getId() + " => " + srvr.getHost() );
				}else
				if (value instanceof SiteDetails) {
					SiteDetails details = (SiteDetails) value;
					dfltComp.setText(details.getSiteName());
					dfltComp.setToolTipText(details.getSiteID() + " => " + details.getSiteHost());
				}
				
				return dfltComp;
			}
		});
	}

	/**
	 * Ties each axis panel to its Y1 or Y2 key and registers this panel as its listener, so pen
	 * changes come back to accept_iEvent.
	 */
	private void registerChildren(){
		leftAxisPanel.setAxisKey(axisControl.Y1Axis);
		leftAxisPanel.register_iEventListener(this);
		rightAxisPanel.setAxisKey(axisControl.Y2Axis);
		rightAxisPanel.register_iEventListener(this);
		
		customTrendCreator.setGraphPanel(this);
		tagNameTypeCombo.setGraphPanel(this);
		xRangeDetailCombo.setGraphPanel(this);
		colorSchemeCombo.setGraphPanel(this);
		chartTypeCombo.setGraphPanel(this);
		
		// Each margin box is named after its plot parameter. updateDynamicTrend uses getName() as
		// the property key, so the top box writes under "tmargin".
		numericBox_tmargin.setName(ServerPlotAPI.Parameter.tmargin.name());
		numericBox_tmargin.setGraphPanel(this);
		numericBox_lmargin.setName(ServerPlotAPI.Parameter.lmargin.name());
		numericBox_lmargin.setGraphPanel(this);
		numericBox_rmargin.setName(ServerPlotAPI.Parameter.rmargin.name());
		numericBox_rmargin.setGraphPanel(this);
		numericBox_bmargin.setName(ServerPlotAPI.Parameter.bmargin.name());
		numericBox_bmargin.setGraphPanel(this);
	}
	
	/**
	 * Empties both axes and the graph tabs and drops the current trend, leaving no graph selected.
	 */
	public void clearGUI(){
		leftAxisPanel.clearItems();
		rightAxisPanel.clearItems();
		currentTrend = null;
		trendTabPane.removeAll();
	}

	public CustomTrendCreator getCustomTrendCreator(){
		return this.customTrendCreator;
	}

	/**
	 * String.valueOf turns a null selection into "null", which does not count as Fill Area.
	 */
	public boolean isFillAreaSet() {
		return ( String.valueOf( graphSizeCombo.getSelectedItem() ).compareTo(FILLAREA) == 0 );
	}

	/**
	 * Wraps the icon in a scroll pane, adds it as a new last tab and selects it. The icon is made
	 * current before addTab, so the change events from adding and selecting the tab already see
	 * it.
	 */
	private void addTrendToContainerAs(String name, iTrendURLIcon trendURLIcon) {
		JScrollPane iconInScrollPane = new JScrollPane(trendURLIcon);
		iconInScrollPane.addMouseListener(new MouseAdapter() {
			// The border is saved on the first mouse entry, so it is whatever the pane has at that
			// time (the empty border set below). It is restored on exit, and green marks the pane
			// under the mouse.
			Border initial = null;
	        Border mouseIN = BorderFactory.createLineBorder(Color.GREEN);
			@Override
			public void mouseEntered(MouseEvent e) {
				JComponent source = (JComponent)e.getSource();
				if ( source != null ){
					if ( initial == null )
						initial = source.getBorder();

					source.setBorder( mouseIN );
				}
			}
			@Override
			public void mouseExited(MouseEvent e) {
				JComponent source = (JComponent)e.getSource();
				if ( source != null && initial != null ){
					source.setBorder( initial );
				}
			}
		});
		iconInScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		iconInScrollPane.getViewport().setOpaque(false); // needed so background won't clear
		setCurrentTrend(trendURLIcon);
		trendTabPane.addTab(name, iconInScrollPane, null );
		// A new tab is always last, so selecting count - 1 brings it to the front; once
		// startGraphing has registered the listener, this also runs stateChanged.
		trendTabPane.setSelectedIndex( trendTabPane.getTabCount() - 1 );
		// Incremented after the tab is added, so the next default name uses the next number.
		gNumberOfNewWindows++;
	}

	//TODO: change to be more consistent with naming and logic
	private void makeNewTrend( iEvent event ){
		// Opens an empty tab with the default name, no URL and no saved plot name. It then copies
		// the two default label fields into the axes, so pens added later are drawn with those
		// labels.
		makeNewTrend( "Trend #" + gNumberOfNewWindows ,
				null, null, event );
		
		leftAxisPanel.setAxisLabel(txtField_Y1DefaultLabel.getText());
		rightAxisPanel.setAxisLabel(txtField_Y2DefaultLabel.getText());
	}
	
	/**
	 * Clears both axes, passing false to clearItems, before opening an empty default tab. Ctrl+N
	 * and the Start a Trend button both come here.
	 */
	public void makeNewTrend() {
		leftAxisPanel.clearItems(false);
		rightAxisPanel.clearItems(false);
		makeNewTrend(null);
	}

	/**
	 * Creates an icon for a new or saved trend and shows it in a new, selected tab. in_iconUrl may
	 * be null for an empty graph, and trendName names a saved plot. The ievent test below has an
	 * empty body, so the event does not change the outcome.
	 */
	public void makeNewTrend( String tabName, String in_iconUrl, String trendName, iEvent ievent) {

		// update all coming from button...
		if ( ievent != null && ievent.getID() == iEvent.MSG_DATA_CHANGED ) {
		}

		// The icon shows a null image until it has a URL and its update thread runs. The user's
		// name and password are passed in so that it can fetch the image.
		final iTrendURLIcon trendURLIcon = new iTrendURLIcon();
		trendURLIcon.setBorder(new EmptyBorder(0, 0, 0, 0));
		trendURLIcon.displayNullImage();
		trendURLIcon.setPopupServer(gPopup);
		trendURLIcon.set_Username(MisaraUser.getUsername());
		trendURLIcon.set_Password(MisaraUser.getPassword());
		trendURLIcon.set_CustomTrendName( trendName );
		trendURLIcon.set_ImageURL(in_iconUrl); // setURL for now.. sometimes null.. but thats ok
		trendURLIcon.register_iEventListener(this);
		
		// Yellow hover border on the icon itself, in addition to the green one that
		// addTrendToContainerAs puts on its scroll pane.
		trendURLIcon.addMouseListener(new MouseAdapter() {
			Border initial = null;
	        Border mouseIN = BorderFactory.createLineBorder(Color.yellow);
			@Override
			public void mouseEntered(MouseEvent e) {
				JComponent source = (JComponent)e.getSource();
				if ( source != null ){
					if ( initial == null )
						initial = source.getBorder();

					source.setBorder( mouseIN );
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				JComponent source = (JComponent)e.getSource();
				if ( source != null && initial != null ){
					source.setBorder( initial );
				}
			}

		});

		// For the fixed sizes, a given URL gets its height and width replaced with the wanted
		// size. For example, Large gives width 1000.0 and height 1000 / 2.35 ≈ 425.5, unless the
		// tab pane is too short for that. Fill Area leaves the URL as it is and lets the icon size
		// itself.
		String iconUrl = in_iconUrl;
		if ( !isFillAreaSet() ) {
			//one of the small, medium, large etc options

			trendURLIcon.set_AutoResize(true); // set flag
			trendURLIcon.setAutoResize(false); // then set false..
			if ( iconUrl != null ) {
				iconUrl = URLHelper.setQueryProperty(iconUrl,"height",String.valueOf(getWantedImageHeight()) );
				iconUrl = URLHelper.setQueryProperty(iconUrl,"width" ,String.valueOf(getWantedImageWidth()) );
				trendURLIcon.set_ImageURL(iconUrl); // either new emptiness or valid url
			}
		} else /*Fill Area*/{
			trendURLIcon.set_AutoResize(false);
			trendURLIcon.setAutoResize(true);
		}

		// A saved URL may point at another server; this selects the matching server list entry,
		// which reloads the explorers for that server.
		if ( iconUrl != null ) {				
			updateCurrentHostDatabase( new URLDeGenerator(trendURLIcon.getImageURL()));
		}

		addTrendToContainerAs(tabName,trendURLIcon);

		// Started after the tab is in place, so the icon already sits in its container when the
		// first image is fetched.
		trendURLIcon.startImageUpdateThread();
	}

	/**
	 * Runs from InnerTask after resetEnvironment, and parameters must already be set. It opens the
	 * config database, fills the server list and queues explorer loading on the EDT. Only then
	 * does it register the tab listener and set boolCLASS_INITIALIZED. An exception leaves the
	 * flag false, so no graph will ever redraw, and the stack trace is shown in a dialog.
	 */
	public void startGraphing(){
		try {
			gGraphingDB = new mySQLGraphingDB(parameters.getConfigHost(),  ConfigParameters.getSharedUser(), ConfigParameters.getSharedPassword(), parameters.getConfigDatabase());
			gGraphingDB.initConnection();

			// With site details, the list gets a single SiteDetails; otherwise it holds
			// TrendServers. loadExplorers tests the same predicate, and setHost checks the entry's
			// type.
			if ( MisaraUser.hasSiteDetails() ) {
				loadSiteServer();
			} else {
				loadAvailableServers();
			}
			// Queued on the EDT, because it reads the server list selection and rebuilds the
			// explorer tabs.
			ThreadUtils.invokeLaterOnEDT( new Runnable() {
				@Override
				public void run() {
					loadExplorers();
				}
			});
			loadGUIPreferences();
			// Registered only after the tabs were cleared and the servers loaded, so earlier tab
			// changes never reach handleGraphFocusChanged.
			trendTabPane.addChangeListener(this);
			customTrendCreator.startObject();
			customTrendCreator.setGraphPanel(this);
			boolCLASS_INITIALIZED = true;

		} catch(Exception err) {
			AppLog.err(err);
			JOptionPane.showMessageDialog(this,"FATAL ERROR\n\n\n"+ StackTraceHelper.getString(err.getStackTrace()),"Fatal Error Loading",JOptionPane.ERROR_MESSAGE);
		}
	}

	private void loadGUIPreferences() {
	}

	/**
	 * Rebuilds the explorer tabs for the selected server. The branch uses the same hasSiteDetails
	 * test that decided what startGraphing put in the list, so the cast in each branch matches the
	 * list's contents. It also runs when the server changes and when the refresh button is
	 * clicked.
	 */
	public void loadExplorers() {

		if ( MisaraUser.hasSiteDetails() ) {
			loadExplorers_2016();
		} else {
			loadExplorers_previous();
		}
	}

	/**
	 * Site variant: the selected SiteDetails supplies the host. A malformed site URL is logged,
	 * and the explorer tabs are left as they were.
	 */
	private void loadExplorers_2016() {
		URL server_url=null;
		final SiteDetails siteDetails = (SiteDetails)serverList.getSelectedItem();
		try {
			server_url = new URL ( siteDetails.getSiteHost() );
		} catch (MalformedURLException ex) {
			java.util.logging.Logger.getLogger(GraphPanel.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
			AppLog.errMsg("DataLoading",ex);
			return;
		} 

		final String mysql_host = server_url.getHost();
		final String mysql_user = "graphingAdmin";
		final String mysql_passwd = "DB_PASSWORD_PLACEHOLDER";

		// Removes every explorer tab, including the historian tab from initComponents, which comes
		// back only when the site shows the historian.
		explorerTabbedPane.removeAll();
		try {
			if (siteDetails.showHistorian()) { // make this conditional; table historian is special
				TagExplorer tagExplorer = process_dbTree.getTagExplorer();
				tagExplorer.setGraphServer( siteDetails.toGraphServer() );
				tagExplorer.setServerIP(mysql_host);
				tagExplorer.setUsername(mysql_user);
				tagExplorer.setPassword(mysql_passwd);
				// Enter sends the tree selection to the left axis and Ctrl+Enter sends it to the
				// right axis; every explorer gets the same pair of bindings.
				tagExplorer.register_iEventListener(leftAxisPanel,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true) );
				tagExplorer.register_iEventListener(rightAxisPanel,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK, true) );
				
				// Expands the tree's top two levels after each refresh.
				addTagExplorerCallback(tagExplorer);
				
				// Two-line HTML tab title, with the site name shown in red under "Historian".
				explorerTabbedPane.addTab( "<html><body style='text-align: left'>" +
						"<p >Historian </p>"	+
						"<p style='color:#cc0000'>" + siteDetails.getSiteName() + "</p>"+
						"</html>" , historianContainer );
				process_dbTree.startObject(); // for site is OK here ; but not in old universe , causes dbl log in issues
			}
		} catch (Exception err) {
			AppLog.err("Error starting rawExplorer: err="+err.toString());
		}

		// Do more inits in other thread, takes a while
		ThreadUtils.invokeLater("AdditionalExplorerTabs", new Runnable() {

			// The queries in addAdditionalExplorers run in this separate task so they do not block
			// the EDT; addNewExplorer still builds each tab on the EDT.
			@Override
			public void run() {
				addAdditionalExplorers( mysql_host, mysql_user,mysql_passwd); // in another thread to stop blocking of ui
			}
		});
	}

	/**
	 * Variant for lists of TrendServer entries. A null selection is logged and nothing changes.
	 */
	private void loadExplorers_previous() {
		URL server_url=null;
		final TrendServer trendServer = (TrendServer)serverList.getSelectedItem();
		if ( trendServer == null ){
			AppLog.err("Selected item in server list is null");
			return;
		}
		try {
			server_url = new URL ( trendServer.getHost() );
		} catch (MalformedURLException ex) {
			java.util.logging.Logger.getLogger(GraphPanel.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
			AppLog.errMsg("DataLoading",ex);
			return;
		} 

		final String mysql_host = server_url.getHost();
		final String mysql_user = "graphingAdmin";
		final String mysql_passwd = "DB_PASSWORD_PLACEHOLDER";

		explorerTabbedPane.removeAll();
		try {
			// Here the historian explorer gets its GraphServer by the server's id. Unlike the site
			// variant, it gets no refresh callback and a plain tab title.
			if (trendServer.historianEnabled()) { //showing the historian is conditional.
				TagExplorer rawExplorer = process_dbTree.getTagExplorer();
				rawExplorer.setGraphServer(MisaraUser.getGraphServer(trendServer.getId()));
				rawExplorer.setServerIP(mysql_host);
				rawExplorer.setUsername(mysql_user);
				rawExplorer.setPassword(mysql_passwd);
				rawExplorer.register_iEventListener(leftAxisPanel,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true) );
				rawExplorer.register_iEventListener(rightAxisPanel,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK, true) );
				explorerTabbedPane.addTab("Historian", historianContainer);
				process_dbTree.startObject();
			}
		} catch (Exception err) {
			AppLog.err("Error starting rawExplorer: err="+err.toString());
		}

		// Do more inits in other thread, takes a while
		ThreadUtils.invokeLater("AdditionalExplorerTabs", new Runnable() {

			// As in the site variant, the database work runs off the EDT.
			@Override
			public void run() {
				addAdditionalExplorers( mysql_host, mysql_user,mysql_passwd); // in another thread to stop blocking of ui
			}
		});
	}

	/**
	 * Adds one explorer tab for each visible table of the user's group. Table properties and tab
	 * rows are read from the config database, or from named web-service queries when the property
	 * below is set. A failure is printed to stderr, and tabs added before it remain.
	 */
	private void addAdditionalExplorers( String host, String user, String password) {


		try{

			AppLog.info("addAdditionalExplorers: " + host);


			Map<String, Map<String,String>> tableProps = new HashMap<>();

			// Any non-null value of this system property selects the web-service path. That path
			// gets a database object built with no arguments and does not use the map declared
			// above.
			if ( System.getProperty(Launcher.PROP_USEWEBSERVICES) != null ) {
				addAdditionalNQSExplorers(host, user, password, new mySQLGraphingDB() );
				return;
			}

			// Direct path: connects to the selected server's host with the given credentials and
			// the config database name.
			mySQLGraphingDB dbConn = new mySQLGraphingDB( host,user,password, parameters.getConfigDatabase() );
			// First query: one row for each source table, with its tag path source and its
			// path-to-id function. Null columns are left out of that table's property map, and a
			// table that appears twice keeps its last row.
			String stmt = "SELECT src_dbtable, tagpath_source, tagpath2id_func FROM "+
					parameters.getConfigDatabase()	+".TableList_tables" ;
			List<List> results = dbConn.runQuery( stmt );

			for ( int i = 0 ; i < results.size() ; i++ ) {
				List aRow = results.get(i);
				String src_dbtable = String.valueOf(aRow.get(0));
				Map<String,String>  props = new HashMap<>();
				Object tagpath_source = aRow.get(1);
				if ( tagpath_source != null ) {
					props.put("tagpath_source", String.valueOf(tagpath_source));
				}
				Object tagpath_to_id_func = aRow.get(2);
				if ( tagpath_to_id_func != null ) {
					props.put("tagpath_to_id_func", String.valueOf(tagpath_to_id_func));
				}
				tableProps.put(src_dbtable, props);
			}

			// escape the group value for use inside the SQL string literal
			String groupLiteral = String.valueOf(MisaraUser.getGroup()).replace("\\", "\\\\").replace("'", "''");
			// Second query: the visible tab rows for the user's group. The visible column may hold
			// either 1 or 'yes'.
			String tableListstmt = "SELECT Path, TabName FROM " + 
					parameters.getConfigDatabase() + ".TableList " + 
					"WHERE `ID`='" + groupLiteral + "' AND (visible = 1 || visible = 'yes')";

			results = dbConn.runQuery( tableListstmt );

			for ( int i = 0 ; i < results.size() ; i++ ) {
				List aRow = results.get(i);
				// Both columns are cast to String, so Path and TabName must come back as strings.
				String dbTablePath = (String)aRow.get(0);
				String tabName = (String)aRow.get(1);
				// Tab rows are joined to the table properties by path, which must equal
				// src_dbtable from the first query; a path with no properties gets none.
				Map<String, String> options = tableProps.getOrDefault(dbTablePath, new HashMap<String,String>());

				// A path with no properties passes null for the source and the function to
				// TabOptions.
				TabOptions myTabOptions = new TabOptions();
				myTabOptions.setDbTablePath(dbTablePath);
				myTabOptions.setTabName(tabName);
				myTabOptions.setPathSource(options.get("tagpath_source"));
				myTabOptions.setPathToIDFunc(options.get("tagpath_to_id_func"));

				AppLog.info("Adding explorer with options: "+ myTabOptions.toString() );
				// Runs on the background task; addNewExplorer waits for the EDT each time, so tabs
				// appear in the order the rows come back.
				addNewExplorer(host, user, password, myTabOptions);
			}
		} catch( Exception err ) {
			System.err.println("addAdditionalExplorers(): Failed to fetch database structure through DISTINCT (ProcessData_XXX) method! ");
			System.err.println(err.toString());
			err.printStackTrace();
		}
	}
	/**
	 * Web-service variant. The first named query gets the group under "_GROUP_", and the column
	 * count of its first row selects the format. Three columns means table, tag path source and
	 * function, followed by a second query for the tabs. Otherwise each row already holds table,
	 * source and tab name.
	 */
	private void addAdditionalNQSExplorers(String host, String user, String password, mySQLGraphingDB dbConn) {
		Map<String,String> subs = new HashMap<>();
		subs.put("_GROUP_", MisaraUser.getGroup());
		List<List> results = dbConn.runSelectWS( NQS_GET_TAGPATH_SOURCES , subs );
		Map<String, Map<String,String>> tableProps = new HashMap<>();
		
		// Builds the map as the direct path does: null columns are left out, and a table listed
		// twice keeps its last row.
		if ( results.get(0).size() == 3) { // new way.. includes func
			for ( int i = 0 ; i < results.size() ; i++ ) {
				List aRow = results.get(i);
				String src_dbtable = String.valueOf(aRow.get(0));
				Map<String,String>  props = new HashMap<>();
				Object tagpath_source = aRow.get(1);
				if ( tagpath_source != null ) {
					props.put("tagpath_source", String.valueOf(tagpath_source));
				}
				Object tagpath_to_id_func = aRow.get(2);
				if ( tagpath_to_id_func != null ) {
					props.put("tagpath_to_id_func", String.valueOf(tagpath_to_id_func));
				}
				tableProps.put(src_dbtable, props);
			}
			// The tab query takes the group under "group", not under "_GROUP_".
			subs = new HashMap<>();
			subs.put("group", MisaraUser.getGroup());
			results = dbConn.runSelectWS( NQS_GET_TABS , subs );

			for ( int i = 0 ; i < results.size() ; i++ ) {
				List aRow = results.get(i);
				String dbTablePath = (String)aRow.get(0);
				String tabName = (String)aRow.get(1);
				Map<String, String> options = tableProps.getOrDefault(dbTablePath, new HashMap<String,String>());

				TabOptions myTabOptions = new TabOptions();
				myTabOptions.setDbTablePath(dbTablePath);
				myTabOptions.setTabName(tabName);
				myTabOptions.setPathSource(options.get("tagpath_source"));
				myTabOptions.setPathToIDFunc(options.get("tagpath_to_id_func"));

				AppLog.info("Adding explorer with options: "+ myTabOptions.toString() );
				addNewExplorer(host, user, password, myTabOptions);
			}
		} else {
			// fall back to no tagpathfunc data ...
			for ( int i = 0 ; i < results.size() ; i++ ) {
				List aRow = results.get(i);
				String src_dbtable = String.valueOf(aRow.get(0));
				String tagpath_source = String.valueOf(aRow.get(1));
				String tabName = String.valueOf(aRow.get(2));
				// In the older format a row with any null column is skipped. The String.valueOf
				// results above are used only for rows that pass this test, so "null" text never
				// reaches a tab.
				if ( aRow.get(1) != null && aRow.get(0) != null && aRow.get(2) != null) {

					TabOptions myTabOptions = new TabOptions();
					myTabOptions.setDbTablePath(src_dbtable);
					myTabOptions.setTabName(tabName);
					// This format has no path-to-id function, so the tab options leave it unset.
					myTabOptions.setPathSource(tagpath_source);

					AppLog.info("Adding explorer with options: "+ myTabOptions.toString() );
					addNewExplorer(host, user, password, myTabOptions);
				}
			}
		}
	}

	/**
	 * Adds a refresh callback. Each time a refresh task completes, the tree is expanded to depth 1
	 * on the EDT, and a failure is only logged.
	 */
	private void addTagExplorerCallback(final TagExplorer tagExplorer) {
		
		tagExplorer.addRefreshCallback(new TaskDestination() {
			
			@Override
			public void taskCompleted(TaskParcel source) {
				ThreadUtils.invokeLaterOnEDT(new Runnable() {
					
					@Override
					public void run() {
						//expand the root and the first level of child nodes;
					    try {
							tagExplorer.expandNodesToThisDepth(0,1);
						} catch (Exception ex) {
							AppLog.err(ex);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Builds one tag explorer tab on the EDT, and the calling thread waits until it is done. The
	 * explorer gets the host, the credentials and the tab options, is wired to both axes, and is
	 * wrapped in an etched panel.
	 */
	private void addNewExplorer( final String host, final String user, final String password,
			final TabOptions myTabOptions) {
		
		 AppLog.info("adding Tag Explorer :: " + myTabOptions.getTabName() );
		 ThreadUtils.invokeAndWaitOnEDT(new Runnable() {
			
			@Override
			public void run() {
				TagExplorer tagExplorer = new TagExplorer(TagExplorer.DBTreeType.TREE_SOURCE_TABLE);
				tagExplorer.setServerIP(host);
				tagExplorer.setUsername(user);
				tagExplorer.setPassword(password);
				tagExplorer.setTabOptions(myTabOptions);
				tagExplorer.register_iEventListener(leftAxisPanel,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true) );
				tagExplorer.register_iEventListener(rightAxisPanel,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK, true) );
				
				addTagExplorerCallback(tagExplorer);
				
				// The popup handler only logs the mouse event; no menu is shown.
				tagExplorer.addMouseListener(new MouseAdapter() {
				    public void mousePressed(MouseEvent e) {
				        if (e.isPopupTrigger()) doPop(e);
				    }

				    public void mouseClicked(MouseEvent e) {
				        if (e.isPopupTrigger()) doPop(e);
				    }

				    private void doPop(MouseEvent e) {
				    	AppLog.info("Popup for me .... @ " + e );
				    }
				});
				
				JPanel aNewPanel = new JPanel();
				aNewPanel.setBorder(BorderFactory.createEtchedBorder());
				aNewPanel.setLayout(new BorderLayout());
				aNewPanel.add(tagExplorer,BorderLayout.CENTER);
				// A title that already exists is not added again, so the first tab with a given
				// name stays. The new explorer is still started below.
				if ( explorerTabbedPane.indexOfTab(myTabOptions.getTabName() ) < 0 ) {
					explorerTabbedPane.addTab(myTabOptions.getTabName(), aNewPanel);
				}
				// A start failure is printed to stderr, and a panel already added stays in its
				// tab.
				try {
					tagExplorer.startObject();
				} catch (MisaraException err) {
					System.err.println("Error starting rawExplorer: err="+err.toString());
				}
			}
		});
	}

	/**
	 * Fills the list with one entry, the site details; no per-server lookup is needed.
	 */
	private void loadSiteServer() {
		serverList.setModel( new DefaultComboBoxModel<SiteDetails>( 
		new SiteDetails[] { MisaraUser.details() } ) );
		
	}
	/**
	 * Builds the server list from the user's group servers that the config database also knows
	 * about.
	 */
	private void loadAvailableServers() {

		AppLog.info("Loading Servers for config host/database");
		
		Map< String, GraphServer> groupServers = null;
		try{
			groupServers = MisaraUser.getGraphServers();
			// The second map of the pair is the key-to-server lookup, matched against each
			// GraphServer's getServerKey.
			List<LinkedHashMap<String,TrendServer>> server_pair = gGraphingDB.getAvailableGraphingServers();
			gHostLookup = server_pair.get(1);
			List servers = new java.util.ArrayList();
			Set keyset = groupServers.keySet();
			Iterator it = keyset.iterator();
			
			// A group entry is listed only if its GraphServer is non-null and its key is in the
			// lookup. The order follows the group map's key iteration.
			while (it.hasNext()) {
				String key = it.next().toString();
				GraphServer gs = groupServers.get( key );
				if ( gs != null ) {
					TrendServer trendServer = gHostLookup.get( gs.getServerKey() );
					if ( trendServer != null ) {
						servers.add( trendServer );
					}
				}
			}
			
			serverList.setModel(new DefaultComboBoxModel(servers.toArray()) );
		}catch( MisaraException e ){
			Debug.throwErrorDialog( e.toString() );
			e.printStackTrace();
		}
	}


	/**
	 * The text is chosen from the state before the flip. For example, with the flag false the item
	 * reads "Show Custom Graphs" and the flag becomes true; the next call sets "Hide Custom
	 * Graphs" and the flag goes back to false.
	 */
	public void resizeEvent( JMenuItem item  ){
		System.out.println("Resizing");
		if ( gCustomPaneExtended != true ){
			item.setText("Show Custom Graphs");

		}else{
			item.setText("Hide Custom Graphs");
		}

		gCustomPaneExtended = !gCustomPaneExtended;
	}

	/**
	 * startGraphing creates its own connection and overwrites whatever is set here.
	 */
	public void setmySQLHandle(mySQLGraphingDB sqlHandle){
		this.gGraphingDB = sqlHandle;
	}

	/**
	 * Lets the user pick a color, sets it as the field's background, and writes it into the field
	 * as six hex digits. Cancelling returns a null color and leaves the field unchanged. Each
	 * channel is padded to two digits, e.g. (10, 200, 255) gives "0ac8ff".
	 */
	private void setColorSelection( JTextField field, javax.swing.JButton colorPanel){
		try{

			Color color = JColorChooser.showDialog(this, "Select Color", null);
			if ( color == null )
				return;

			field.setBackground(color);
			String r = Integer.toHexString(color.getRed());
			if ( r.length() < 2) r = "0"+r;
			String g = Integer.toHexString(color.getGreen());
			if ( g.length() < 2) g = "0"+g;
			String b = Integer.toHexString(color.getBlue());
			if ( b.length() < 2) b = "0"+b;
			field.setText(r+g+b);
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Redraws the current trend; the color fields and the color button call it.
	 */
	private void runTrendSelector(){
		updateDynamicTrend( currentTrend );
	}
	public iTrendURLIcon getCurrentTrend() {
		return currentTrend;
	}

	public void setCurrentTrend(iTrendURLIcon currentTrend) {
		this.currentTrend = currentTrend;
	}

	public void updateCurrentTrend() {
		updateDynamicTrend( getCurrentTrend() );
	}
	
	/**
	 * Starts from an empty property set, so the controls alone decide the URL.
	 */
	public void updateDynamicTrend( iTrendURLIcon trendIcon ) {
		updateDynamicTrend(trendIcon, new ItemProperties());
	}
	
	/**
	 * Turns every control into a new image URL for trendIcon and restarts its updates. It does
	 * nothing before startup completes, while a focus change is loading the controls, when there
	 * is no current trend, or when there are no tabs.
	 */
	public void updateDynamicTrend( iTrendURLIcon trendIcon, ItemProperties props ) {
		
		if ( boolCLASS_INITIALIZED == false || gDisableImageUpdates )
			return;
		if ( getCurrentTrend() == null ){
			AppLog.info("Current Trend is null");
			return;
		}
		if ( trendTabPane.getTabCount() < 1 ){
			AppLog.info("No trends defined");
			return;
		}

		AppLog.info("invoked");

		// Host, pens, time range and size/colors go in first, then the margins, then the combos;
		// each step adds its keys to the same props.
		setHost(props);
		setPens(props);
		setRanges(props);
		setGraphicControlParams(props);
		
		List<NumericBox> margins = new ArrayList<NumericBox>();
		margins.add(numericBox_tmargin);
		margins.add(numericBox_bmargin);
		margins.add(numericBox_lmargin);
		margins.add(numericBox_rmargin);
		
		// Only boxes that hold a valid decimal add their margin; the others leave that key out.
		for(NumericBox numericBox: margins ){
			if (numericBox.isTextValidDecimal()){
				props.put(numericBox.getName(), numericBox.getText());
			}
		}
		
		// Each combo adds its own URL parameter to props.
		xRangeDetailCombo.updateProperty(props);
		colorSchemeCombo.updateProperty(props);
		chartTypeCombo.updateProperty(props);
		tagNameTypeCombo.updateProperty(props);
		
		// The update thread is restarted so that the new URL is fetched at once.
		trendIcon.set_ImageURL(    URLGenerator.getURL(props) );
		trendIcon.startImageUpdateThread();
	}

	/**
	 * Always puts HOST and CGIPath. A SiteDetails gives the site host and resource path. A
	 * TrendServer gives its host and its GraphServer's app path, or empty strings if no
	 * GraphServer matches its id. Any other selection, such as the initial string entry, gives
	 * empty strings.
	 */
	private void setHost( ItemProperties propsByRef ) {
		String host = "";
		String resource = "";
		
		Object obj = serverList.getSelectedItem();
		if ( obj instanceof SiteDetails) {
			SiteDetails siteDetails = (SiteDetails) obj;
			host = siteDetails.getSiteHost();
			resource = siteDetails.getSiteResourcePath();
		} else
		if ( obj instanceof TrendServer) {
			TrendServer trendServer = (TrendServer) obj;
			GraphServer graphServerObj = MisaraUser.getGraphServer(trendServer.getId());
			if (graphServerObj == null) {
				Debug.errPrint(this,"Was unable to reverse map " +
						trendServer.getHost() + " to hostKey" + trendServer.getId());
			} else {
				host = trendServer.getHost();
				resource = graphServerObj.getGraphAppPath();
			}
			
		}
		
		propsByRef.put("HOST", 
				host);
		propsByRef.put("CGIPath",
				resource);
		
	}
	/**
	 * Adds the wanted size and the two colors. Sizes are doubles written as text, e.g. Small gives
	 * width "600.0" and a height of about 255.3 when the tab pane is tall enough. A color text
	 * must be exactly six characters and is prefixed with "x", e.g. "1a2b3c" gives "x1a2b3c". Any
	 * other length gives "x000000" for the background or "xFFFFFF" for the grid. The characters
	 * are not checked as hex.
	 */
	public  void setGraphicControlParams( ItemProperties curURLprops ) {
		curURLprops.put("height", String.valueOf( getWantedImageHeight() ) );
		curURLprops.put("width", String.valueOf( getWantedImageWidth() ) );
		String c;
		if ( ( c = bgcolorTxt.getText() ) != null && c.compareTo("") != 0 && c.length() == 6){
			curURLprops.put("BGColor", "x"+c);
		}else{
			curURLprops.put("BGColor", "x000000");
		}

		if ( ( c = gridcolorTxt.getText() ) != null && c.compareTo("") != 0 && c.length() == 6){
			curURLprops.put("GridColor", "x"+c);
		}else{
			curURLprops.put("GridColor", "xFFFFFF");
		}

	}
		/**
		 * Matches are exact. Any other name, Fill Area included, falls back to Small's 600.
		 */
		private void setWantedWidthByName(String name) {
			if ( name.compareTo(SMALL) == 0 ) {
				gWantedWidth = IMAGESIZESMALL;

			}else if ( name.compareTo(MEDIUM) == 0 ) {
				gWantedWidth = IMAGESIZEMEDIUM;

			}else if ( name.compareTo(LARGE) == 0 ) {
				gWantedWidth = IMAGESIZELARGE;

			}else if ( name.compareTo(ULTRAWIDE) == 0 ) {
				gWantedWidth = IMAGESIZEULTRAWIDE;

			}else { gWantedWidth = IMAGESIZESMALL; } // undefined size ; maybe take from current trend
		}
			
		private double getWantedImageWidth(){
			return gWantedWidth;
		}
		
		/**
		 * Returns width / 2.35, capped at the tab pane's height minus 25. Large in a 300-high pane
		 * gives 425.5 against 275, so 275.0; Small in a 600-high pane gives about 255.3. Before
		 * layout the pane's height is 0, which gives -25.0.
		 */
		private double getWantedImageHeight(){
			int containerHeight = trendTabPane.getHeight() - 25;
			double idealHeight = getWantedImageWidth() / IMAGESIZERATIO;
			if ( idealHeight > containerHeight ) {
				return containerHeight*1.0;
			} else {
				return idealHeight;
			}
		}

		/*Conditional test for checking if any pens are selecte or the graph is otherwise "dirty"*/
		public boolean anyPensSelected(){
			// True while either axis holds at least one pen.
			return !leftAxisPanel.isEmpty() || !rightAxisPanel.isEmpty();
		}

		/**
		 * Each axis panel adds its own pens and axis settings.
		 */
		private void setPens(ItemProperties curURLprops){
			leftAxisPanel.addProperties(curURLprops);
			rightAxisPanel.addProperties(curURLprops);
		}

		/**
		 * Index 1 (5 Minute) adds 5min=yes, index 2 (Hourly) adds TopOfHour=yes, and Raw adds
		 * nothing. These indices must match the order of the combo model.
		 */
		public void setRanges(ItemProperties curURLProps){
			int dataRateIndex = cmbx_DataInterval.getSelectedIndex();
			if ( dataRateIndex == 1) curURLProps.put( "5min","yes");
			if ( dataRateIndex == 2) curURLProps.put( "TopOfHour","yes");

			if ( enableDateLimits.isSelected() ){
				curURLProps.put("AutoX", "on");
				// The count is parsed with 1.0 passed as the fallback, then converted to days:
				// months ×30, years ×365, weeks ×7. For example, 2 WEEKS gives "14.0" and 0.5
				// MONTHS gives "15.0"; updateTrendComponentsToMatch reads the value back as days.
				double numberOfX = StringTo.Double(unitsPastRange.getSelectedItem().toString(),1.0);
				String type = typePastRange.getSelectedItem().toString();

				//adjust based on type
				if ( type.startsWith("MONTHS") )
					numberOfX *= 30.0;

				else if ( type.startsWith("YEARS") )
					numberOfX *= 365.0;

				else if ( type.startsWith("WEEKS") )
					numberOfX *= 7.0;

				curURLProps.put( "time", String.valueOf(numberOfX) );

			}else if ( enableDateRange.isSelected() ){
				// Custom range: AutoX is turned off and the dates are put in order, swapped if the
				// end is before the start, so MinX is always the earlier date. If neither radio
				// button is selected, no time keys are added.
				boolean swapDates = endDateRangePanel.getDate().before(startDateRangePanel.getDate());

				curURLProps.put("AutoX", "off");
				if ( swapDates ){
					curURLProps.put("MinX",  endDateRangePanel.getDateString());
					curURLProps.put("MaxX",  startDateRangePanel.getDateString());
				}else{
					curURLProps.put("MinX",  startDateRangePanel.getDateString());
					curURLProps.put("MaxX",  endDateRangePanel.getDateString());
				}
			}

		}

		/**
		 * Handles events from the axis panels and the icons. A data change with no current trend
		 * or no tabs opens a new default tab and returns; otherwise the current trend is redrawn.
		 * The state start and end events show their payload's text in the status field. The method
		 * returns true in every case.
		 */
		@Override
		public boolean accept_iEvent(iEvent e) {

			if ( e.getID() == iEvent.MSG_RESETSELF )
				AppLog.info("iEvent.MSG_RESETSELF");
			if ( e.getID() == iEvent.MSG_DATA_CHANGED ) {
				AppLog.info("iEvent.MSG_DATA_CHANGED");
				if ( currentTrend == null || trendTabPane.getComponentCount() < 1 ) {
					makeNewTrend( e );
					return true; // done here
				} else {
					updateDynamicTrend( getCurrentTrend() );
				}
			}
			if ( e.getID() == iEvent.STATE_CHANGED_START ) {
				AppLog.info("iEvent.STATE_CHANGED_START");
				// The payload must be non-null; its toString text is shown as it is.
				iTrendStatusLabel.setText(e.getPayload().toString());
			}
			if ( e.getID() == iEvent.STATE_CHANGED_END ) {
				AppLog.info("iEvent.STATE_CHANGED_END");
				iTrendStatusLabel.setText(e.getPayload().toString());
			}
			// Only logged; no other action is taken.
			if ( e.getNotification() == iEvent.MSG_ACTION_EVENT && e.getSource().getClass() == CustomTrendCreator.class ) {
				AppLog.info("MSG_ACTION_EVENT from CustomTrendCreator, doing nothing" );
			}

			return true;
		}

		/**
		 * Schedules the startup task under a name through ThreadUtils instead of running it in the
		 * caller.
		 */
		public void startObject() throws MisaraException {
			ThreadUtils.invokeLater("GraphPanel startObject()", new InnerTask( InnerTask.INITIALIZE_SELF ) );
		}

		@Override
		public void stopObject() throws MisaraException {
		}

		/**
		 * Configuration host and database names. They must be set through setConfigParameters
		 * before startGraphing and addAdditionalExplorers read them.
		 */
		ConfigParameters parameters = null;
		private javax.swing.JPanel AvailableServerPanel;
		private javax.swing.JTabbedPane AxisControls;
		private javax.swing.JPanel AxisPropertiesPanel;
		private javax.swing.JPanel GraphingCustomizationPanel;
		private javax.swing.JSplitPane MainSplitPane;
		private javax.swing.JPanel TrendingStuff;
		private javax.swing.JButton addLeftBtn;
		private javax.swing.JButton addRightBtn;
		private javax.swing.JTextField bgcolorTxt;
		private javax.swing.JButton btn_NewTrend;
		private ChartTypeCombo chartTypeCombo;
		private javax.swing.JButton clearLeftBtn;
		private javax.swing.JButton clearRightBtn;
		private javax.swing.JComboBox cmbx_DataInterval;
		private ColorSchemeCombo colorSchemeCombo;
		/**
		 * List of saved plots; Ctrl+S and the store button open its save dialog.
		 */
		private CustomTrendCreator customTrendCreator;
		private javax.swing.JPanel customizationPanel;
		private javax.swing.JLabel dateLbl;
		private javax.swing.JLabel dateLbl1;
		private javax.swing.ButtonGroup dateRangeGroup;
		private javax.swing.JPanel dateSelCardPanel;
		private javax.swing.JRadioButton enableDateLimits;
		private javax.swing.JRadioButton enableDateRange;
		private javax.swing.JCheckBox enableYLeft;
		private javax.swing.JCheckBox enableYRight;
		private DateRangePanel endDateRangePanel;
		private javax.swing.JTabbedPane explorerTabbedPane;
		/**
		 * Its selection sets gWantedWidth and decides between fixed and fill sizing.
		 */
		private javax.swing.JComboBox graphSizeCombo;
		private javax.swing.JButton gridcolorCmd;
		private javax.swing.JTextField gridcolorTxt;
		private javax.swing.JPanel historianContainer;
		private javax.swing.JPanel iNorth;
		private CustomTabbedPane iTabbedPane;
		/**
		 * Status text, updated by the state events in accept_iEvent.
		 */
		private javax.swing.JTextField iTrendStatusLabel;
		private javax.swing.JButton jButton2;
		private javax.swing.JButton jButton3;
		private javax.swing.JButton jButton4;
		private javax.swing.JButton jButton5;
		private javax.swing.JButton jButton6;
		private javax.swing.JButton jButton7;
		private javax.swing.JButton jButton8;
		private javax.swing.JButton jButton9;
		private javax.swing.JLabel jLabel1;
		private javax.swing.JLabel jLabel10;
		private javax.swing.JLabel jLabel11;
		private javax.swing.JLabel jLabel12;
		private javax.swing.JLabel jLabel13;
		private javax.swing.JLabel jLabel2;
		private javax.swing.JLabel jLabel3;
		private javax.swing.JLabel jLabel4;
		private javax.swing.JLabel jLabel5;
		private javax.swing.JLabel jLabel6;
		private javax.swing.JLabel jLabel7;
		private javax.swing.JLabel jLabel8;
		private javax.swing.JLabel jLabel9;
		private javax.swing.JPanel jPanel1;
		private javax.swing.JPanel jPanel10;
		private javax.swing.JPanel jPanel11;
		private javax.swing.JPanel jPanel2;
		private javax.swing.JPanel jPanel20;
		private javax.swing.JPanel jPanel21;
		private javax.swing.JPanel jPanel22;
		private javax.swing.JPanel jPanel23;
		private javax.swing.JPanel jPanel3;
		private javax.swing.JPanel jPanel32;
		private javax.swing.JPanel jPanel33;
		private javax.swing.JPanel jPanel4;
		private javax.swing.JPanel jPanel5;
		private javax.swing.JPanel jPanel6;
		private javax.swing.JPanel jPanel7;
		private javax.swing.JPanel jPanel8;
		private javax.swing.JPanel jPanel9;
		private javax.swing.JSplitPane jSplitPane;
		private javax.swing.JSplitPane jSplitPane1;
		private javax.swing.JSplitPane jSplitPane2;
		private javax.swing.JSplitPane jSplitPane3;
		private javax.swing.JSplitPane jSplitPane4;
		private javax.swing.JSplitPane jSplitPane5;
		private javax.swing.JSplitPane jSplitPane6;
		private javax.swing.JToolBar jToolBar1;
		private javax.swing.JToolBar jToolBar2;
		private javax.swing.JComboBox leftAxisLabel;
		private javax.swing.JComboBox leftAxisMax;
		private javax.swing.JComboBox leftAxisMin;
		/**
		 * Left-axis pen list. Its contents and settings go into every URL, and it is refilled from
		 * the y1 keys when a tab gets focus.
		 */
		private axisControl leftAxisPanel;
		private javax.swing.JPanel leftControl;
		private javax.swing.JPanel marginPanel;
		private NumericBox numericBox_bmargin;
		private NumericBox numericBox_lmargin;
		private NumericBox numericBox_rmargin;
		private NumericBox numericBox_tmargin;
		private javax.swing.JPanel panel_TimeRange;
		private javax.swing.JPanel panel_TimeSinceNow;
		private javax.swing.JScrollPane penScrollPane;
		private javax.swing.ButtonGroup penTypeBtnGroup;
		/**
		 * Historian tree, inside historianContainer. It is reused, not rebuilt, when the server
		 * changes.
		 */
		private HistorianTree process_dbTree;
		private javax.swing.JButton refreshTableButton;
		private javax.swing.JButton removeLeftBtn;
		private javax.swing.JButton removeRightBtn;
		private javax.swing.JComboBox rightAxisLabel;
		private javax.swing.JComboBox rightAxisMax;
		private javax.swing.JComboBox rightAxisMin;
		private axisControl rightAxisPanel;
		private javax.swing.JPanel rightControl;
		/**
		 * Holds SiteDetails or TrendServers once started, and a single string before that.
		 */
		private javax.swing.JComboBox serverList;
		private javax.swing.JPanel sizeTab;
		private DateRangePanel startDateRangePanel;
		private javax.swing.JPanel statusPanel;
		private javax.swing.JButton storeQueryButton;
		private TagNameDetailCombo tagNameTypeCombo;
		private javax.swing.JButton timeRangeApplyBtn;
		private javax.swing.JPanel treePanel;
		private GeneralContainer trendPanel;
		/**
		 * Holds one JScrollPane per graph, each viewing an iTrendURLIcon. handleGraphFocusChanged
		 * and updateSizeOfCurrentTrends rely on that when they cast.
		 */
		private CustomTabbedPane trendTabPane;
		private javax.swing.JPanel trendVisualOptionsTab;
		private javax.swing.JTextField txtField_Y1DefaultLabel;
		private javax.swing.JTextField txtField_Y2DefaultLabel;
		private javax.swing.JComboBox typePastRange;
		private javax.swing.JComboBox unitsPastRange;
		private XRangeDetailCombo xRangeDetailCombo;
		public void setConfigParameters(ConfigParameters parameters) {
			this.parameters = parameters;

		}
		public void setMarginPanelVisible(final boolean show_if_default_charttype) {
			marginPanel.setVisible(show_if_default_charttype);
		}
		/**
		 * Runnable that carries one task id. Only INITIALIZE_SELF does anything; NO_TASK or any
		 * other id runs nothing.
		 */
		private class InnerTask implements Runnable {
			static final int NO_TASK = 0;
			static final int INITIALIZE_SELF = 44;
			private int taskID = NO_TASK;

			public InnerTask( int task ) {
				taskID = task;
			}

			@Override
			public void run() {
				try {
					switch( taskID ) {
					case INITIALIZE_SELF:
						// resetEnvironment only queues the tab removal on the EDT, ahead of the
						// explorer loading that startGraphing queues. Any exception that reaches
						// the catch below is shown in a dialog with no parent.
						resetEnvironment();
						startGraphing();
						break;
					}
				} catch(Exception err) {
					javax.swing.JOptionPane.showMessageDialog(null,"InnerTask failed\n\n\n"+ StackTraceHelper.getString(err.getStackTrace()),"Error",javax.swing.JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		/**
		 * The only listener is for CustomTabbedPane, if more are added , this method needs to evolve.
		 */
		public void stateChanged(javax.swing.event.ChangeEvent e) {
			// Only tab pane sources are handled; trendTabPane is the only one this panel registers
			// on.
			Object source = e.getSource();

			if ( source instanceof CustomTabbedPane ) {
				CustomTabbedPane c = (CustomTabbedPane) source;
				handleGraphFocusChanged(c);
			}
		}

		/**
		 * Copies the selected graph's settings into the controls. Image updates are suspended
		 * during the copy so that the controls' change events draw nothing. A null selection, as
		 * after the last tab is removed, resets the controls instead.
		 */
		private void handleGraphFocusChanged(CustomTabbedPane tabPane){
			AppLog.info(" handleGraphFocusChanged");
			Component c = tabPane.getSelectedComponent();
			gDisableImageUpdates = true; // to stop updates to iTrendURLIcon, which are made when setting the left/right axis props
			if ( c == null ){ // probably last clearBtn pressed
				clearGraphicalComponentsToMatchNoGraph();
			} else { // component not null...
				// Each graph tab is a JScrollPane from addTrendToContainerAs, and its viewport
				// view is the icon.
				JScrollPane scroll = (JScrollPane)c;
				Component view = scroll.getViewport().getView();
				if ( view instanceof iTrendURLIcon ) {
					setCurrentTrend( (iTrendURLIcon) view );
					updateTrendComponentsToMatch( getCurrentTrend() );
				}
			}
			gDisableImageUpdates = false;
		}

		/**
		 * Resets the axes and time controls for the no-graph state: "_" labels, auto range with 0
		 * and 0, a unit count of "1", DAYS, empty dates and line plots.
		 */
		private void clearGraphicalComponentsToMatchNoGraph() {
			leftAxisPanel.clearItems();
			rightAxisPanel.clearItems();

			leftAxisPanel.setAxisLabel("_");
			leftAxisPanel.setRangeValues("on", "0", "0");
			rightAxisPanel.setAxisLabel("_");
			rightAxisPanel.setRangeValues("on", "0", "0");
			unitsPastRange.setSelectedItem("1");
			startDateRangePanel.setDateText("");
			endDateRangePanel.setDateText("");
			enableDateLimits.setSelected(false);
			typePastRange.setSelectedItem("DAYS");
			leftAxisPanel.setPlotStyle("lines");
			rightAxisPanel.setPlotStyle("lines");
			
		}

		/**
		 * Fills the controls from a trend's URL. Events from the axis panels are turned off during
		 * this, so their changes fire no redraws, and turned back on at the end.
		 */
		private void updateTrendComponentsToMatch(final iTrendURLIcon trendIcon) {
			if ( trendIcon == null ){
				return;
			} 
			
			AppLog.info( trendIcon.getImageURL() );

			leftAxisPanel.allowEvents( false );
			rightAxisPanel.allowEvents( false );

			// A null URL marks a graph with nothing drawn yet; only the status text changes.
			if ( trendIcon.getImageURL() != null ) {
			
				try{
					URIBuilder builder = new URIBuilder(trendIcon.getImageURL());
					
					List<NameValuePair> params = builder.getQueryParams();
					
					AppLog.info(builder.getScheme());
					AppLog.info(builder.getHost());
					AppLog.info(builder.getPort());
					AppLog.info(builder.getPath());
					AppLog.info(builder.getFragment());
					// Every URL-driven control is reset to its default first, so a parameter
					// missing from this URL does not keep the value from the trend shown before.
					List<UPG_Parameter> guiHandlers = new ArrayList<UPG_Parameter>();
					guiHandlers.add(chartTypeCombo);
					guiHandlers.add(tagNameTypeCombo);
					guiHandlers.add(xRangeDetailCombo);
					guiHandlers.add(colorSchemeCombo);
					guiHandlers.add(numericBox_bmargin);
					guiHandlers.add(numericBox_tmargin);
					guiHandlers.add(numericBox_lmargin);
					guiHandlers.add(numericBox_rmargin);
					
					for(UPG_Parameter handler : guiHandlers ){
						handler.setDefaultValue();
					}
					
					// Names that ServerPlotAPI.key does not know are skipped, and known names
					// without a case below fall through to default.
					for (NameValuePair nameValuePair : params) {
						ServerPlotAPI.Parameter trendParameter = ServerPlotAPI.key(nameValuePair.getName());
						if ( trendParameter == null ){ continue; }
						switch (trendParameter) {
						case cs:
							colorSchemeCombo.setFromURLValue(nameValuePair.getValue());
							break;
						case realxrange:
							xRangeDetailCombo.setFromURLValue(nameValuePair.getValue());
							break;
						case simplepens:
							tagNameTypeCombo.setFromURLValue(nameValuePair.getValue());
							break;
						case chart:
							chartTypeCombo.setFromURLValue(nameValuePair.getValue());
							break;
						case lmargin:
							numericBox_lmargin.setFromURLValue(nameValuePair.getValue());
							break;
						case rmargin:
							numericBox_rmargin.setFromURLValue(nameValuePair.getValue());
							break;
						case tmargin:
							numericBox_tmargin.setFromURLValue(nameValuePair.getValue());
							break;
						case bmargin:
							numericBox_bmargin.setFromURLValue(nameValuePair.getValue());
							break;
						default:
							break;

						}
					}
				} catch ( URISyntaxException ex) {
					// A malformed URL leaves those controls at their defaults; the rest is still
					// read below through URLDeGenerator.
					AppLog.err( ex );
				}
				
				// A second parse, with URLDeGenerator, supplies the pens and axis settings and
				// selects the matching server.
				URLDeGenerator d = new URLDeGenerator(trendIcon.getImageURL());
				updateCurrentHostDatabase( d );
				leftAxisPanel.clearItems(false);
				rightAxisPanel.clearItems(false);
				leftAxisPanel.addItems( (List)
						d.getQueryProperty( "y1pens" ) );

				rightAxisPanel.addItems((List)
						d.getQueryProperty( "y2pens" ) );

				leftAxisPanel.setAxisLabel(
						d.getQueryProperty( "AxisLabelY1" ) );

				rightAxisPanel.setAxisLabel( d.getQueryProperty( "AxisLabelY2" ) );

				// A missing min or max is read as "0".
				leftAxisPanel.setRangeValues( d.getQueryProperty( "AutoY1" ),
						d.getQueryProperty( "MinY1", "0" ),
							d.getQueryProperty( "MaxY1", "0" ) );

				rightAxisPanel.setRangeValues(
					d.getQueryProperty( "AutoY2" ),
						d.getQueryProperty( "MinY2", "0" ),
							d.getQueryProperty( "MaxY2", "0" ) );

				//TODO: for hour or 5min, remove the option of autoX

				String dataRate5Min = (String) d.getQueryProperty("5min", "no");
				String dataRateHr = (String) d.getQueryProperty("TopOfHour", "no");

				// TopOfHour is tested before 5min, so a URL with both set shows Hourly. "yes" and
				// "on" in any case count as set. The indices follow the combo's order: Raw, 5
				// Minute, Hourly.
				if (	dataRateHr.compareToIgnoreCase("yes") == 0 ||
						dataRateHr.compareToIgnoreCase("on") == 0)
					{ cmbx_DataInterval.setSelectedIndex(2); } // Hour
				else
				if (	dataRate5Min.compareToIgnoreCase("yes") == 0 ||
						dataRate5Min.compareToIgnoreCase("on") == 0)
					{ cmbx_DataInterval.setSelectedIndex(1); } // 5min
				else
					{ cmbx_DataInterval.setSelectedIndex(0); } // raw

				// Any version other than "V3" (in any case) shows the warning, including a missing
				// one, which reads as "no". The controls are still filled after the warning.
				String version = (String) d.getQueryProperty("version", "no");
				if (version.compareToIgnoreCase("V3") != 0) {
					JOptionPane.showMessageDialog(this, 
							"Graph was made by a different version of iTrend!\nModification of this trend is not possible.", 
							"Warning",
							JOptionPane.WARNING_MESSAGE);
				}

				// setRanges stores time in days, so the type is forced to DAYS. For example, a
				// graph saved as 2 WEEKS comes back as 14.0 DAYS.
				unitsPastRange.setSelectedItem( d.getQueryProperty("time", "1.0") );
				typePastRange.setSelectedItem( "DAYS" );
				startDateRangePanel.setDateText( d.getQueryProperty("MinX", "") );
				endDateRangePanel.setDateText( d.getQueryProperty("MaxX", "") );

				// A missing AutoX counts as on and selects Query from Now; any value other than
				// yes or on selects Custom Range.
				String autoX = d.getQueryProperty("AutoX", "on").toString();
				if ( autoX.compareToIgnoreCase("yes") == 0 ||
						autoX.compareToIgnoreCase("on")  == 0 ) {
					enableDateLimits.setSelected(true);
				} else {
					enableDateRange.setSelected(true);
				}

				leftAxisPanel.setPlotStyle(
					d.getQueryProperty("PlotStyleY1", "lines") );

				rightAxisPanel.setPlotStyle(
						d.getQueryProperty("PlotStyleY2", "lines") );

			} else {
				// must be new
				iTrendStatusLabel.setText("URL is null. Probably new graph");
			}

			leftAxisPanel.allowEvents( true );
			rightAxisPanel.allowEvents( true );

		}

		public void updateCurrentHostDatabase( URLDeGenerator d ) {
			Object obj = serverList.getSelectedItem();
			if ( obj instanceof SiteDetails) {
				return;
			} else
			if ( obj instanceof TrendServer ){
				TrendServer currentHost = (TrendServer)obj;
				String newHost = d.getURL().getProtocol() + "://" + d.getURL().getHost();
				if ( d.getURL().getPort() > 0 )
					newHost += ":" + d.getURL().getPort(); // else no port...

				if ( currentHost.getHost().compareTo( newHost ) != 0 ) {
					// Each entry is cast to TrendServer, which matches the list because this
					// branch runs only when the selection is one. Selecting an entry fires
					// serverListItemStateChanged, which reloads the explorers. If nothing matches,
					// an error is printed and the selection stays.
					ComboBoxModel model = serverList.getModel();
					for (int i=0; i<model.getSize(); i++) {
						TrendServer aHost = (TrendServer)model.getElementAt(i);
						System.out.println("comparing " + aHost.getHost() +
							" to " + newHost);
						if ( aHost.getHost().equals(newHost) ) {
							System.out.println("Success... switching panel...");
							serverList.setSelectedItem(aHost);
							return;
						}
					}

					Debug.errPrint(this, "Unable to get matching source host '" +
							newHost + "' for this saved trend! ");
				}
			}
		}

		/**
		 * Removes every graph tab, queued on the EDT. Going from the last index down keeps the
		 * remaining indices valid during the loop.
		 */
		public void resetEnvironment() {
			// invoke on EDT
			ThreadUtils.invokeLaterOnEDT( new Runnable() {
				@Override
				public void run() {
					// remove from end
					for( int i=trendTabPane.getTabCount()-1; i>=0; i-- )
						trendTabPane.removeTabAt(i);
					trendTabPane.invalidate();
				}
			} );
		}

		/**
		 * Refits every graph tab, not only the current one, to the current size setting.
		 */
		private void updateSizeOfCurrentTrends() {
			if ( trendTabPane.getComponentCount() > 0 ){
				for(int i=0; i<trendTabPane.getComponentCount(); i++) {
					JScrollPane scroll = (JScrollPane)trendTabPane.getComponentAt(i);
					updateImageSize(scroll);
				}
			}
		}

		/**
		 * The icon is child 0 of the viewport. With Fill Area, its bounds and preferred size
		 * become the scroll pane's size minus 5 each way, e.g. 800×400 gives 795×395. With a fixed
		 * size, the URL's height and width are rewritten as in makeNewTrend. The update thread is
		 * restarted at the end in both cases.
		 */
		private void updateImageSize(JScrollPane scroll) {
			iTrendURLIcon trendURLIcon = (iTrendURLIcon)scroll.getViewport().getComponent(0);
			if ( isFillAreaSet() ) {
				trendURLIcon.set_AutoResize(false);
				trendURLIcon.setAutoResize(true);
				int width = scroll.getWidth() - 5;
				int height = scroll.getHeight() - 5;
				AppLog.info("AutoSize: w=" + width + " , h=" + height);
				trendURLIcon.setBounds(0,0, width, height);
				trendURLIcon.setPreferredSize(new java.awt.Dimension(width, height));
				trendURLIcon.startImageUpdateThread();
			} else {
				// set it to not resize itself...
				trendURLIcon.set_AutoResize(true); // set flag
				trendURLIcon.setAutoResize(false); // then set false..

				String url = trendURLIcon.getImageURL();
				if ( url != null ) {
					url = URLHelper.setQueryProperty(url,"height",String.valueOf(getWantedImageHeight()) );
					url = URLHelper.setQueryProperty(url,"width" ,String.valueOf(getWantedImageWidth()) );
					trendURLIcon.set_ImageURL( url );
				}
			}

			trendURLIcon.startImageUpdateThread();
		}

		/**
		 * deriveFont(int) keeps the family and size and changes only the style; the hover handlers
		 * use it to switch between bold and plain.
		 */
		private void changeComponentFontStyle(Component c, int style) {
			Font modFont = c.getFont().deriveFont(style);
			c.setFont(modFont);
		}


		/**
		 * The selected explorer tab is a JPanel whose first child is its tree: a TagExplorer in
		 * added tabs, or the HistorianTree in the historian tab. That tree's selected items are
		 * appended to the left axis, and any other child is ignored.
		 */
		private void handleY1AxisAddPenActionPerformed(java.awt.event.ActionEvent evt) {
			JPanel currentSelection = (JPanel) explorerTabbedPane.getSelectedComponent();
			Object currTree = currentSelection.getComponent(0);
			if( currTree instanceof TagExplorer ) {
				TagExplorer currentTree = (TagExplorer)currTree;
				leftAxisPanel.addItems( currentTree.getSelectedItems() );
			} else
			if ( currTree instanceof HistorianTree ) {
				HistorianTree currentTree = (HistorianTree)currTree;
				leftAxisPanel.addItems( currentTree.getSelectedItems() );
			}
		}

		/**
		 * Same as the left-axis version, but the selection is appended to the right axis.
		 */
		private void handleY2AxisAddPenActionPerformed(java.awt.event.ActionEvent evt) {
			JPanel currentSelection = (JPanel) explorerTabbedPane.getSelectedComponent();
			Object currTree = currentSelection.getComponent(0);
			if( currTree instanceof TagExplorer ) {
				TagExplorer currentTree = (TagExplorer)currTree;
				rightAxisPanel.addItems( currentTree.getSelectedItems() );
			} else
			if ( currTree instanceof HistorianTree ) {
				HistorianTree currentTree = (HistorianTree)currTree;
				rightAxisPanel.addItems( currentTree.getSelectedItems() );
			}
		}


		private void handleRangeApplyBtnActionPerformed(java.awt.event.ActionEvent evt) {
			updateDynamicTrend( currentTrend );
		}

		/**
		 * Builds the widget tree. The main vertical split has the graph tabs and saved plots on
		 * top, and below them the server, time and explorer controls on the left with the axis and
		 * visual option tabs on the right; the status bar sits at the bottom. The item listeners
		 * wired here redraw the current trend through updateDynamicTrend.
		 */
		private void initComponents() {

			dateRangeGroup = new javax.swing.ButtonGroup();
			AxisPropertiesPanel = new javax.swing.JPanel();
			jPanel7 = new javax.swing.JPanel();
			jSplitPane4 = new javax.swing.JSplitPane();
			jPanel22 = new javax.swing.JPanel();
			jButton2 = new javax.swing.JButton();
			jButton3 = new javax.swing.JButton();
			jButton4 = new javax.swing.JButton();
			jButton5 = new javax.swing.JButton();
			jPanel23 = new javax.swing.JPanel();
			leftAxisLabel = new javax.swing.JComboBox();
			enableYLeft = new javax.swing.JCheckBox();
			leftAxisMin = new javax.swing.JComboBox();
			leftAxisMax = new javax.swing.JComboBox();
			jSplitPane3 = new javax.swing.JSplitPane();
			jPanel20 = new javax.swing.JPanel();
			jButton6 = new javax.swing.JButton();
			jButton7 = new javax.swing.JButton();
			jButton8 = new javax.swing.JButton();
			jButton9 = new javax.swing.JButton();
			jPanel21 = new javax.swing.JPanel();
			rightAxisLabel = new javax.swing.JComboBox();
			enableYRight = new javax.swing.JCheckBox();
			rightAxisMin = new javax.swing.JComboBox();
			rightAxisMax = new javax.swing.JComboBox();
			jSplitPane5 = new javax.swing.JSplitPane();
			jPanel32 = new javax.swing.JPanel();
			gridcolorTxt = new javax.swing.JTextField();
			bgcolorTxt = new javax.swing.JTextField();
			jPanel33 = new javax.swing.JPanel();
			penTypeBtnGroup = new javax.swing.ButtonGroup();
			iTabbedPane = new CustomTabbedPane();
			jPanel6 = new javax.swing.JPanel();
			jLabel2 = new javax.swing.JLabel();
			txtField_Y2DefaultLabel = new javax.swing.JTextField();
			jPanel5 = new javax.swing.JPanel();
			jLabel3 = new javax.swing.JLabel();
			txtField_Y1DefaultLabel = new javax.swing.JTextField();
			refreshTableButton = new javax.swing.JButton();
			gridcolorCmd = new javax.swing.JButton();
			MainSplitPane = new javax.swing.JSplitPane();
			customizationPanel = new javax.swing.JPanel();
			jSplitPane2 = new javax.swing.JSplitPane();
			AxisControls = new javax.swing.JTabbedPane();
			jPanel4 = new javax.swing.JPanel();
			jSplitPane = new javax.swing.JSplitPane();
			leftControl = new javax.swing.JPanel();
			jToolBar1 = new javax.swing.JToolBar();
			addLeftBtn = new javax.swing.JButton();
			removeLeftBtn = new javax.swing.JButton();
			clearLeftBtn = new javax.swing.JButton();
			leftAxisPanel = new axisControl();
			rightControl = new javax.swing.JPanel();
			jToolBar2 = new javax.swing.JToolBar();
			addRightBtn = new javax.swing.JButton();
			removeRightBtn = new javax.swing.JButton();
			clearRightBtn = new javax.swing.JButton();
			rightAxisPanel = new axisControl();
			trendVisualOptionsTab = new javax.swing.JPanel();
			sizeTab = new javax.swing.JPanel();
			graphSizeCombo = new javax.swing.JComboBox();
			jLabel5 = new javax.swing.JLabel();
			jLabel1 = new javax.swing.JLabel();
			tagNameTypeCombo = new TagNameDetailCombo();
			xRangeDetailCombo = new XRangeDetailCombo();
			jLabel6 = new javax.swing.JLabel();
			jLabel7 = new javax.swing.JLabel();
			chartTypeCombo = new ChartTypeCombo();
			jLabel13 = new javax.swing.JLabel();
			colorSchemeCombo = new ColorSchemeCombo();
			marginPanel = new javax.swing.JPanel();
			jLabel8 = new javax.swing.JLabel();
			jLabel9 = new javax.swing.JLabel();
			jLabel10 = new javax.swing.JLabel();
			jLabel11 = new javax.swing.JLabel();
			numericBox_tmargin = new NumericBox();
			numericBox_rmargin = new NumericBox();
			numericBox_lmargin = new NumericBox();
			numericBox_bmargin = new NumericBox();
			GraphingCustomizationPanel = new javax.swing.JPanel();
			penScrollPane = new javax.swing.JScrollPane();
			treePanel = new javax.swing.JPanel();
			jSplitPane6 = new javax.swing.JSplitPane();
			iNorth = new javax.swing.JPanel();
			AvailableServerPanel = new javax.swing.JPanel();
			serverList = new javax.swing.JComboBox();
			btn_NewTrend = new javax.swing.JButton();
			jPanel2 = new javax.swing.JPanel();
			jPanel1 = new javax.swing.JPanel();
			enableDateLimits = new javax.swing.JRadioButton();
			enableDateRange = new javax.swing.JRadioButton();
			dateSelCardPanel = new javax.swing.JPanel();
			panel_TimeSinceNow = new javax.swing.JPanel();
			jPanel11 = new javax.swing.JPanel();
			jPanel8 = new javax.swing.JPanel();
			dateLbl = new javax.swing.JLabel();
			unitsPastRange = new javax.swing.JComboBox();
			jPanel10 = new javax.swing.JPanel();
			dateLbl1 = new javax.swing.JLabel();
			typePastRange = new javax.swing.JComboBox();
			panel_TimeRange = new javax.swing.JPanel();
			startDateRangePanel = new DateRangePanel();
			endDateRangePanel = new DateRangePanel();
			jPanel3 = new javax.swing.JPanel();
			jLabel4 = new javax.swing.JLabel();
			cmbx_DataInterval = new javax.swing.JComboBox();
			timeRangeApplyBtn = new javax.swing.JButton();
			explorerTabbedPane = new javax.swing.JTabbedPane();
			historianContainer = new javax.swing.JPanel();
			process_dbTree = new HistorianTree();
			trendPanel = new GeneralContainer();
			TrendingStuff = new javax.swing.JPanel();
			jSplitPane1 = new javax.swing.JSplitPane();
			trendTabPane = new CustomTabbedPane();
			jPanel9 = new javax.swing.JPanel();
			customTrendCreator = new CustomTrendCreator();
			storeQueryButton = new javax.swing.JButton();
			statusPanel = new javax.swing.JPanel();
			iTrendStatusLabel = new javax.swing.JTextField();
			jLabel12 = new javax.swing.JLabel();

			AxisPropertiesPanel.setBackground(new java.awt.Color(0, 51, 102));
			AxisPropertiesPanel.setLayout(new java.awt.BorderLayout());

			jPanel7.setBackground(new java.awt.Color(0, 102, 153));
			jPanel7.setOpaque(false);
			jPanel7.setLayout(new java.awt.GridLayout(2, 1));

			jSplitPane4.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Left Axis Properties", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 12),new java.awt.Color(255, 255, 255)));
			jSplitPane4.setDividerSize(5);
			jSplitPane4.setResizeWeight(0.5);

			jPanel22.setLayout(new java.awt.GridLayout(0, 1));

			jButton2.setFont(new java.awt.Font("Arial", 0, 10));
			jButton2.setText("Label");
			jButton2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			jPanel22.add(jButton2);

			jButton3.setFont(new java.awt.Font("Arial", 0, 10));
			jButton3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			jPanel22.add(jButton3);

			jButton4.setFont(new java.awt.Font("Arial", 0, 10));
			jButton4.setText("Min");
			jButton4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			jPanel22.add(jButton4);

			jButton5.setFont(new java.awt.Font("Arial", 0, 10));
			jButton5.setText("Max");
			jButton5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			jPanel22.add(jButton5);

			jSplitPane4.setLeftComponent(jPanel22);

			jPanel23.setLayout(new java.awt.GridLayout(0, 1));

			leftAxisLabel.setEditable(true);
			leftAxisLabel.setFont(new java.awt.Font("Arial", 0, 12));
			leftAxisLabel.setMaximumRowCount(-1);
			// Preset labels; the combo is editable, so any text can be entered, and selecting an
			// item redraws the current trend.
			leftAxisLabel.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "_", "Ton_Hours", "BTU", "Cost", "Degree's (C)", "Degree's (F)", "Humidity", "Flow", "GPM", "Price", "Temperature" }));
			leftAxisLabel.setAlignmentY(0.0F);
			leftAxisLabel.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent evt) {
					leftAxisLabelItemStateChanged(evt);
				}
			});

			jPanel23.add(leftAxisLabel);

			enableYLeft.setFont(new java.awt.Font("Arial", 0, 10));
			enableYLeft.setText("Enable scaling");
			enableYLeft.setPreferredSize(new java.awt.Dimension(0, 21));
			enableYLeft.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent evt) {
					enableYLeftItemStateChanged(evt);
				}
			});
			enableYLeft.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					enableYLeftActionPerformed(evt);
				}
			});

			jPanel23.add(enableYLeft);

			leftAxisMin.setEditable(true);
			leftAxisMin.setFont(new java.awt.Font("Arial", 0, 12));
			leftAxisMin.setMaximumRowCount(-1);
			leftAxisMin.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000" }));
			leftAxisMin.setMinimumSize(new java.awt.Dimension(0, 0));
			leftAxisMin.setPreferredSize(new java.awt.Dimension(0, 0));
			leftAxisMin.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent evt) {
					leftAxisMinItemStateChanged(evt);
				}
			});

			jPanel23.add(leftAxisMin);

			leftAxisMax.setEditable(true);
			leftAxisMax.setFont(new java.awt.Font("Arial", 0, 12));
			leftAxisMax.setMaximumRowCount(-1);
			leftAxisMax.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000" }));
			leftAxisMax.setMinimumSize(new java.awt.Dimension(0, 0));
			leftAxisMax.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent evt) {
					leftAxisMaxItemStateChanged(evt);
				}
			});

			jPanel23.add(leftAxisMax);

			jSplitPane4.setRightComponent(jPanel23);

			jPanel7.add(jSplitPane4);

			jSplitPane3.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Right Axis Properties", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 12), new java.awt.Color(255, 255, 255)));
			jSplitPane3.setDividerSize(5);
			jSplitPane3.setResizeWeight(0.5);

			jPanel20.setLayout(new java.awt.GridLayout(0, 1));

			jButton6.setFont(new java.awt.Font("Arial", 0, 10));
			jButton6.setText("Label");
			jButton6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			jPanel20.add(jButton6);

			jButton7.setFont(new java.awt.Font("Arial", 0, 10));
			jButton7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			jPanel20.add(jButton7);

			jButton8.setFont(new java.awt.Font("Arial", 0, 10));
			jButton8.setText("Min");
			jButton8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			jPanel20.add(jButton8);

			jButton9.setFont(new java.awt.Font("Arial", 0, 10));
			jButton9.setText("Max");
			jButton9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			jPanel20.add(jButton9);

			jSplitPane3.setLeftComponent(jPanel20);

			jPanel21.setLayout(new java.awt.GridLayout(0, 1));

			rightAxisLabel.setEditable(true);
			rightAxisLabel.setFont(new java.awt.Font("Arial", 0, 12));
			rightAxisLabel.setMaximumRowCount(-1);
			rightAxisLabel.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "_", "BTU", "Cost", "Degree's (C)", "Degree's (F)", "Humidity", "Flow", "GPM", "Price", "Temperature", "Ton Hours" }));
			rightAxisLabel.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent evt) {
					rightAxisLabelItemStateChanged(evt);
				}
			});

			jPanel21.add(rightAxisLabel);

			enableYRight.setFont(new java.awt.Font("Arial", 0, 10));
			enableYRight.setText("Enable scaling");
			enableYRight.setPreferredSize(new java.awt.Dimension(0, 14));
			enableYRight.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					enableYRightActionPerformed(evt);
				}
			});
			enableYRight.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent evt) {
					enableYRightItemStateChanged(evt);
				}
			});

			jPanel21.add(enableYRight);

			rightAxisMin.setEditable(true);
			rightAxisMin.setFont(new java.awt.Font("Arial", 0, 12));
			rightAxisMin.setMaximumRowCount(-1);
			rightAxisMin.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000" }));
			rightAxisMin.setMinimumSize(new java.awt.Dimension(0, 0));
			rightAxisMin.setPreferredSize(new java.awt.Dimension(0, 0));
			rightAxisMin.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent evt) {
					rightAxisMinItemStateChanged(evt);
				}
			});

			jPanel21.add(rightAxisMin);

			rightAxisMax.setEditable(true);
			rightAxisMax.setFont(new java.awt.Font("Arial", 0, 12));
			rightAxisMax.setMaximumRowCount(-1);
			rightAxisMax.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000" }));
			rightAxisMax.setMinimumSize(new java.awt.Dimension(0, 0));
			rightAxisMax.setPreferredSize(new java.awt.Dimension(0, 0));
			rightAxisMax.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent evt) {
					rightAxisMaxItemStateChanged(evt);
				}
			});

			jPanel21.add(rightAxisMax);

			jSplitPane3.setRightComponent(jPanel21);

			jPanel7.add(jSplitPane3);

			AxisPropertiesPanel.add(jPanel7, java.awt.BorderLayout.NORTH);

			jSplitPane5.setBackground(new java.awt.Color(0, 102, 153));
			jSplitPane5.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Coloring Properties", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 12), new java.awt.Color(255, 255, 255)));
			jSplitPane5.setDividerSize(5);

			jPanel32.setLayout(new java.awt.GridLayout(0, 1));

			gridcolorTxt.setHorizontalAlignment(javax.swing.JTextField.CENTER);
			// These starting texts match the defaults that setGraphicControlParams uses when a
			// field does not hold six characters.
			gridcolorTxt.setText("FFFFFF");
			gridcolorTxt.setMaximumSize(new java.awt.Dimension(60, 27));
			gridcolorTxt.setMinimumSize(new java.awt.Dimension(60, 27));
			gridcolorTxt.setPreferredSize(new java.awt.Dimension(60, 27));
			// Pressing Enter in either color field redraws the current trend.
			gridcolorTxt.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyReleased(java.awt.event.KeyEvent evt) {
					gridcolorTxtKeyReleased(evt);
				}
			});

			jPanel32.add(gridcolorTxt);

			bgcolorTxt.setHorizontalAlignment(javax.swing.JTextField.CENTER);
			bgcolorTxt.setText("000000");
			bgcolorTxt.setMaximumSize(new java.awt.Dimension(60, 27));
			bgcolorTxt.setMinimumSize(new java.awt.Dimension(60, 27));
			bgcolorTxt.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyReleased(java.awt.event.KeyEvent evt) {
					bgcolorTxtKeyReleased(evt);
				}
			});

			jPanel32.add(bgcolorTxt);

			jSplitPane5.setLeftComponent(jPanel32);

			jPanel33.setLayout(new java.awt.GridLayout(0, 1));
			jSplitPane5.setRightComponent(jPanel33);

			AxisPropertiesPanel.add(jSplitPane5, java.awt.BorderLayout.SOUTH);

			jPanel6.setPreferredSize(new java.awt.Dimension(0, 21));

			jLabel2.setFont(new java.awt.Font("Arial", 0, 11));
			jLabel2.setText("Default  Label ");
			jLabel2.setToolTipText("Contents will be used as the default for all created trends");

			txtField_Y2DefaultLabel.setForeground(new java.awt.Color(102, 153, 255));
			txtField_Y2DefaultLabel.setHorizontalAlignment(javax.swing.JTextField.CENTER);
			txtField_Y2DefaultLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			txtField_Y2DefaultLabel.setPreferredSize(new java.awt.Dimension(100, 17));

			org.jdesktop.layout.GroupLayout jPanel6Layout = new org.jdesktop.layout.GroupLayout(jPanel6);
			jPanel6.setLayout(jPanel6Layout);
			jPanel6Layout.setHorizontalGroup(
					jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jPanel6Layout.createSequentialGroup()
							.add(jLabel2)
							.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
							.add(txtField_Y2DefaultLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
							.addContainerGap())
			);

			jPanel6Layout.setVerticalGroup(
					jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(txtField_Y2DefaultLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			);

			jPanel5.setPreferredSize(new java.awt.Dimension(0, 21));

			jLabel3.setFont(new java.awt.Font("Arial", 0, 11));
			jLabel3.setText("Default Label ");

			txtField_Y1DefaultLabel.setForeground(new java.awt.Color(102, 153, 255));
			txtField_Y1DefaultLabel.setHorizontalAlignment(javax.swing.JTextField.CENTER);
			txtField_Y1DefaultLabel.setToolTipText("Contents will be used as the default for all created trends");
			txtField_Y1DefaultLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			txtField_Y1DefaultLabel.setPreferredSize(new java.awt.Dimension(100, 17));

			org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			jPanel5Layout.setHorizontalGroup(
					jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jPanel5Layout.createSequentialGroup()
							.add(jLabel3)
							.add(4, 4, 4)
							.add(txtField_Y1DefaultLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
							.addContainerGap())
			);

			jPanel5Layout
			.setVerticalGroup(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(txtField_Y1DefaultLabel,
					org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE).add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
							org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

			// Icons are loaded with getResource. A missing resource gives a null URL, and the
			// ImageIcon constructor then throws, so these files must be on the classpath.
			refreshTableButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/iTrend/icons/refresh.png")));
			refreshTableButton.setToolTipText("<HTML>  Refresh the list of available pens  <br> This will reconnect to the site </HTML>");
			refreshTableButton.setAlignmentY(0.0F);
			refreshTableButton.setBorderPainted(false);
			refreshTableButton.setPreferredSize(new java.awt.Dimension(35, 30));
			refreshTableButton.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent evt) {
					refreshTableButtonMouseClicked(evt);
				}

				public void mouseExited(java.awt.event.MouseEvent evt) {
					refreshTableButtonMouseExited(evt);
				}

				public void mouseEntered(java.awt.event.MouseEvent evt) {
					refreshTableButtonMouseEntered(evt);
				}
			});

			refreshTableButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					refreshTableButtonActionPerformed(evt);
				}
			});

			gridcolorCmd.setFont(new java.awt.Font("Verdana", 0, 12));
			gridcolorCmd.setText("Change Axis Text Color");
			gridcolorCmd.setToolTipText("Click here to change the default color");
			gridcolorCmd.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					gridcolorCmdActionPerformed(evt);
				}
			});

			setLayout(new java.awt.BorderLayout());

			MainSplitPane.setBackground(new java.awt.Color(0, 51, 102));
			MainSplitPane.setBorder(null);
			MainSplitPane.setDividerSize(5);
			// Graphs are on top and controls below; a resize weight of 0.6 gives the top part 60%
			// of any extra height.
			MainSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			MainSplitPane.setResizeWeight(0.6);
			MainSplitPane.setToolTipText("Select and Drag with the mouse to make windows bigger/smaller");

			customizationPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			customizationPanel.setMinimumSize(new java.awt.Dimension(0, 0));
			customizationPanel.setPreferredSize(new java.awt.Dimension(1176, 0));
			customizationPanel.setLayout(new java.awt.BorderLayout());

			jSplitPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jSplitPane2.setDividerSize(5);
			jSplitPane2.setResizeWeight(0.35);

			AxisControls.setBackground(new java.awt.Color(204, 204, 255));
			AxisControls.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			AxisControls.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);
			AxisControls.setPreferredSize(new java.awt.Dimension(0, 278));

			jPanel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
			jPanel4.setLayout(new java.awt.BorderLayout());

			jSplitPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jSplitPane.setDividerSize(4);
			jSplitPane.setResizeWeight(0.5);

			leftControl.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			leftControl.setMinimumSize(new java.awt.Dimension(0, 0));
			leftControl.setPreferredSize(new java.awt.Dimension(468, 200));
			leftControl.setLayout(new java.awt.BorderLayout());

			jToolBar1.setBackground(new java.awt.Color(255, 255, 255));
			jToolBar1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jToolBar1.setFloatable(false);
			jToolBar1.setRollover(true);
			jToolBar1.setOpaque(false);
			jToolBar1.setPreferredSize(new java.awt.Dimension(187, 20));

			addLeftBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/iTrend/images/add.gif")));
			addLeftBtn.setText("Add  ");
			addLeftBtn.setToolTipText("<HTML>\nClick to <B>ADD</B> the currently selected item to the \n<font color='#0000FF'>Left Axis</font> of the graph \n<HR>\nThe graph will immediatly show the changes\n</HTML>");
			addLeftBtn.setDefaultCapable(false);
			addLeftBtn.setFocusPainted(false);

			addLeftBtn.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseExited(java.awt.event.MouseEvent evt) {
					addLeftBtnMouseExited(evt);
				}

				public void mouseEntered(java.awt.event.MouseEvent evt) {
					addLeftBtnMouseEntered(evt);
				}
			});

			addLeftBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					addLeftBtnActionPerformed(evt);
				}
			});

			jToolBar1.add(addLeftBtn);

			removeLeftBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/iTrend/images/remove.gif")));
			removeLeftBtn.setText("Remove  ");
			removeLeftBtn.setToolTipText("Remove Pen");
			removeLeftBtn.setDefaultCapable(false);
			removeLeftBtn.setFocusPainted(false);

			removeLeftBtn.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseExited(java.awt.event.MouseEvent evt) {
					removeLeftBtnMouseExited(evt);
				}

				public void mouseEntered(java.awt.event.MouseEvent evt) {
					removeLeftBtnMouseEntered(evt);
				}
			});

			removeLeftBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					removeLeftBtnActionPerformed(evt);
				}
			});

			jToolBar1.add(removeLeftBtn);

			clearLeftBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/iTrend/images/clear.gif")));
			clearLeftBtn.setText("Clear ");
			clearLeftBtn.setToolTipText("Clear All Pens");
			clearLeftBtn.setDefaultCapable(false);
			clearLeftBtn.setFocusPainted(false);

			clearLeftBtn.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseExited(java.awt.event.MouseEvent evt) {
					clearLeftBtnMouseExited(evt);
				}

				public void mouseEntered(java.awt.event.MouseEvent evt) {
					clearLeftBtnMouseEntered(evt);
				}
			});

			clearLeftBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					clearLeftBtnActionPerformed(evt);
				}
			});

			jToolBar1.add(clearLeftBtn);

			leftControl.add(jToolBar1, java.awt.BorderLayout.NORTH);

			leftAxisPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			leftControl.add(leftAxisPanel, java.awt.BorderLayout.CENTER);

			jSplitPane.setLeftComponent(leftControl);

			rightControl.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			rightControl.setMinimumSize(new java.awt.Dimension(0, 0));
			rightControl.setPreferredSize(new java.awt.Dimension(468, 200));
			rightControl.setLayout(new java.awt.BorderLayout());

			jToolBar2.setBackground(new java.awt.Color(255, 255, 255));
			jToolBar2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jToolBar2.setFloatable(false);
			jToolBar2.setRollover(true);
			jToolBar2.setOpaque(false);
			jToolBar2.setPreferredSize(new java.awt.Dimension(187, 20));

			addRightBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/iTrend/images/add.gif")));
			addRightBtn.setText("Add  ");
			addRightBtn.setToolTipText("<HTML>\nClick to <B>ADD</B> the currently selected item to the \n<font color='#0000FF'>Right Axis</font> of the graph \n<HR>\nThe graph will immediatly show the changes\n</HTML>");
			addRightBtn.setFocusPainted(false);

			addRightBtn.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseExited(java.awt.event.MouseEvent evt) {
					addRightBtnMouseExited(evt);
				}

				public void mouseEntered(java.awt.event.MouseEvent evt) {
					addRightBtnMouseEntered(evt);
				}
			});

			addRightBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					addRightBtnActionPerformed(evt);
				}
			});

			jToolBar2.add(addRightBtn);

			removeRightBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/iTrend/images/remove.gif")));
			removeRightBtn.setText("Remove  ");
			removeRightBtn.setToolTipText("Remove Pen");
			removeRightBtn.setFocusPainted(false);

			removeRightBtn.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseExited(java.awt.event.MouseEvent evt) {
					removeRightBtnMouseExited(evt);
				}

				public void mouseEntered(java.awt.event.MouseEvent evt) {
					removeRightBtnMouseEntered(evt);
				}
			});

			removeRightBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					removeRightBtnActionPerformed(evt);
				}
			});

			jToolBar2.add(removeRightBtn);

			clearRightBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/iTrend/images/clear.gif")));
			clearRightBtn.setText("Clear ");
			clearRightBtn.setToolTipText("Clear All Pens");
			clearRightBtn.setFocusPainted(false);

			clearRightBtn.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseExited(java.awt.event.MouseEvent evt) {
					clearRightBtnMouseExited(evt);
				}

				public void mouseEntered(java.awt.event.MouseEvent evt) {
					clearRightBtnMouseEntered(evt);
				}
			});

			clearRightBtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					clearRightBtnActionPerformed(evt);
				}
			});

			jToolBar2.add(clearRightBtn);

			rightControl.add(jToolBar2, java.awt.BorderLayout.NORTH);

			rightAxisPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			rightControl.add(rightAxisPanel, java.awt.BorderLayout.CENTER);

			jSplitPane.setRightComponent(rightControl);

			jPanel4.add(jSplitPane, java.awt.BorderLayout.CENTER);

			AxisControls.addTab("Plot Details", jPanel4);

			
			sizeTab.setAlignmentX(0.0F);
			sizeTab.setAlignmentY(0.0F);
			sizeTab.setPreferredSize(new java.awt.Dimension(200, 200));
				// These strings must equal FILLAREA and the size constants. Fill Area is first and
				// so selected by default, which keeps gWantedWidth at 600 until another size is
				// chosen.
				graphSizeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Fill Area", "Small", "Medium", "Large", "UltraWide" }));
				graphSizeCombo.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						graphSizeComboItemStateChanged(evt);
					}
				});

				jLabel5.setText("Image Size ");
				
				jLabel1.setText("Legend Detail");
				jLabel6.setText("Scheme");
				jLabel7.setText("ChartType");
				jLabel13.setText("Range");
			org.jdesktop.layout.GroupLayout sizeTabLayout = new org.jdesktop.layout.GroupLayout(sizeTab);
			sizeTab.setLayout(sizeTabLayout);
			sizeTabLayout.setHorizontalGroup(
				sizeTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(sizeTabLayout.createSequentialGroup()
					.addContainerGap()
					.add(sizeTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(sizeTabLayout.createSequentialGroup()
							.add(sizeTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(jLabel13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.add(5, 5, 5)
							.add(sizeTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
								.add(tagNameTypeCombo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(graphSizeCombo, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(xRangeDetailCombo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
								.add(chartTypeCombo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.add(org.jdesktop.layout.GroupLayout.TRAILING, sizeTabLayout.createSequentialGroup()
							.add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
							.add(colorSchemeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 107, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
			);
			sizeTabLayout.setVerticalGroup(
				sizeTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(sizeTabLayout.createSequentialGroup()
					.addContainerGap()
					.add(sizeTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(tagNameTypeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(sizeTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(chartTypeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(sizeTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(graphSizeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(sizeTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
						.add(xRangeDetailCombo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(jLabel13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(sizeTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(colorSchemeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);

			marginPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEtchedBorder(), javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0), "Margin", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 0, 12))));
			marginPanel.setLayout(new java.awt.GridBagLayout());

			jLabel8.setText("Top");
			java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 0;
			marginPanel.add(jLabel8, gridBagConstraints);

			jLabel9.setText("Right");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 4;
			gridBagConstraints.gridy = 1;
			marginPanel.add(jLabel9, gridBagConstraints);

			jLabel10.setText("Bottom");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			marginPanel.add(jLabel10, gridBagConstraints);

			jLabel11.setText("Left");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			marginPanel.add(jLabel11, gridBagConstraints);

			// Each margin box starts with a single space; only text that passes isTextValidDecimal
			// becomes a margin in the URL.
			numericBox_tmargin.setText(" ");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.ipadx = 25;
			marginPanel.add(numericBox_tmargin, gridBagConstraints);

			numericBox_rmargin.setText(" ");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.ipadx = 25;
			marginPanel.add(numericBox_rmargin, gridBagConstraints);

			numericBox_lmargin.setText(" ");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.ipadx = 25;
			marginPanel.add(numericBox_lmargin, gridBagConstraints);

			numericBox_bmargin.setText(" ");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.ipadx = 25;
			marginPanel.add(numericBox_bmargin, gridBagConstraints);

			org.jdesktop.layout.GroupLayout trendVisualOptionsTabLayout = new org.jdesktop.layout.GroupLayout(trendVisualOptionsTab);
			trendVisualOptionsTab.setLayout(trendVisualOptionsTabLayout);
			trendVisualOptionsTabLayout.setHorizontalGroup(
				trendVisualOptionsTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(trendVisualOptionsTabLayout.createSequentialGroup()
					.add(sizeTab, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 250, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(71, 71, 71)
					.add(marginPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(0, 283, Short.MAX_VALUE))
			);
			trendVisualOptionsTabLayout.setVerticalGroup(
				trendVisualOptionsTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(trendVisualOptionsTabLayout.createSequentialGroup()
					.add(trendVisualOptionsTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(trendVisualOptionsTabLayout.createSequentialGroup()
							.addContainerGap()
							.add(sizeTab, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.add(trendVisualOptionsTabLayout.createSequentialGroup()
							.add(20, 20, 20)
							.add(marginPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(100, Short.MAX_VALUE))
			);
			AxisControls.addTab("Visual Options", trendVisualOptionsTab);

			jSplitPane2.setRightComponent(AxisControls);

			GraphingCustomizationPanel.setBackground(new java.awt.Color(0, 51, 102));
			GraphingCustomizationPanel.setMinimumSize(new java.awt.Dimension(0, 0));
			GraphingCustomizationPanel.setOpaque(false);
			GraphingCustomizationPanel.setPreferredSize(new java.awt.Dimension(0, 0));
			GraphingCustomizationPanel.setLayout(new java.awt.BorderLayout());

			penScrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

			treePanel.setPreferredSize(new java.awt.Dimension(92, 0));
			treePanel.setLayout(new java.awt.BorderLayout());

			jSplitPane6.setDividerLocation(120);
			jSplitPane6.setDividerSize(5);
			jSplitPane6.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			jSplitPane6.setMinimumSize(new java.awt.Dimension(0, 106));

			iNorth.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			iNorth.setPreferredSize(new java.awt.Dimension(10, 0));
				AvailableServerPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
				AvailableServerPanel.setMinimumSize(new java.awt.Dimension(50, 20));
				AvailableServerPanel.setPreferredSize(new java.awt.Dimension(30, 30));

				serverList.setFont(new java.awt.Font("Verdana", 0, 12));
				serverList.setMaximumRowCount(10);
				// Holds one string until startGraphing replaces the model. The renderer, setHost
				// and updateCurrentHostDatabase treat it as neither a site nor a server.
				serverList.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "http://default.server.placeholder" }));
				serverList.setToolTipText("Available Servers");
				serverList.setAutoscrolls(true);
				serverList.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
				serverList.setMinimumSize(new java.awt.Dimension(50, 25));
				serverList.setPreferredSize(new java.awt.Dimension(50, 25));
				// Selecting another server reloads the explorer tabs for it.
				serverList.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						serverListItemStateChanged(evt);
					}
				});

				btn_NewTrend.setIcon(new javax.swing.ImageIcon(getClass().getResource("/iTrend/icons/createTrend.png")));
				btn_NewTrend.setText("Start a Trend");
				btn_NewTrend.setToolTipText("<HTML>\nCreates a <b> new trend </b> \n</HTML>");
				btn_NewTrend.setMinimumSize(new java.awt.Dimension(60, 32));
				btn_NewTrend.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						btn_NewTrendActionPerformed(evt);
					}
				});

				org.jdesktop.layout.GroupLayout AvailableServerPanelLayout = new org.jdesktop.layout.GroupLayout(AvailableServerPanel);
				AvailableServerPanel.setLayout(AvailableServerPanelLayout);
				AvailableServerPanelLayout.setHorizontalGroup(
					AvailableServerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(AvailableServerPanelLayout.createSequentialGroup()
					.add(serverList, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(btn_NewTrend, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				);
				AvailableServerPanelLayout.setVerticalGroup(
					AvailableServerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(serverList, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.add(btn_NewTrend, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
				);
				// Both radio buttons share dateRangeGroup, so selecting one deselects the other.
				// Query from Now is the default, which matches the panel the constructor shows.
				dateRangeGroup.add(enableDateLimits);
				enableDateLimits.setSelected(true);
				enableDateLimits.setText("Query from Now");
				enableDateLimits.setToolTipText("<HTML>\nClick here to show the immediate past.<br><br>\n\nType in a number and choose a type from then menu <br>\n\n<font color='#0000FF'>(Days, Weeks, Months, Years)</font>  \n\n\n \n<HR>\nThe graph will immediatly show the changes\n</HTML>");
				enableDateLimits.setName("enableDateLimits");
				enableDateLimits.setPreferredSize(new java.awt.Dimension(30, 22));
				enableDateLimits.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						enableDateLimitsItemStateChanged(evt);
					}
				});

				dateRangeGroup.add(enableDateRange);
				enableDateRange.setText("Custom Range");
				enableDateRange.setToolTipText("<HTML>\nClick here if you want to view a specific <br>\ndate range of the data\n\n\n \n<HR>\n\n</HTML>");
				enableDateRange.setName("enableDateRange");
				enableDateRange.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						enableDateRangeItemStateChanged(evt);
					}
				});

				org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
				jPanel1.setLayout(jPanel1Layout);
				jPanel1Layout.setHorizontalGroup(
					jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jPanel1Layout.createSequentialGroup()
						.add(enableDateLimits, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 122, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(enableDateRange)
						.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
				jPanel1Layout.setVerticalGroup(
					jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jPanel1Layout.createSequentialGroup()
						.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(enableDateLimits, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(enableDateRange))
						.add(1, 1, 1))
				);

				// Both time panels sit in this card panel; the constructor and the radio handlers
				// also set their visibility.
				dateSelCardPanel.setLayout(new java.awt.CardLayout());

				jPanel11.setLayout(new java.awt.GridLayout(2, 1));

				jPanel8.setLayout(new java.awt.GridLayout(1, 2));

				dateLbl.setForeground(new java.awt.Color(0, 51, 153));
				dateLbl.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
				dateLbl.setText("TimeValue");

				jPanel8.add(dateLbl);

				unitsPastRange.setEditable(true);

				// Editable counts; index 1, "1.0", is the default. setRanges parses whatever text
				// is shown.
				unitsPastRange.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "0.5", "1.0", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16" }));
				unitsPastRange.setSelectedIndex(1);
				unitsPastRange.setMinimumSize(new java.awt.Dimension(60, 22));
				unitsPastRange.setPreferredSize(new java.awt.Dimension(20, 23));
				unitsPastRange.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						unitsPastRangeItemStateChanged(evt);
					}
				});

				unitsPastRange.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent evt) {
						unitsPastRangeKeyPressed(evt);
					}
				});

				jPanel8.add(unitsPastRange);

				jPanel11.add(jPanel8);

				jPanel10.setLayout(new java.awt.GridLayout(1, 2));

				dateLbl1.setForeground(new java.awt.Color(0, 51, 153));
				dateLbl1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
				dateLbl1.setText("TimeType");

				jPanel10.add(dateLbl1);

				// setRanges matches these names with startsWith; DAYS is the case with no scaling.
				typePastRange.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "DAYS", "WEEKS", "MONTHS", "YEARS" }));
				typePastRange.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						typePastRangeItemStateChanged(evt);
					}
				});

				jPanel10.add(typePastRange);

				jPanel11.add(jPanel10);

				org.jdesktop.layout.GroupLayout panel_TimeSinceNowLayout = new org.jdesktop.layout.GroupLayout(panel_TimeSinceNow);
				panel_TimeSinceNow.setLayout(panel_TimeSinceNowLayout);
				panel_TimeSinceNowLayout.setHorizontalGroup(
					panel_TimeSinceNowLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(panel_TimeSinceNowLayout.createSequentialGroup()
						.add(jPanel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(0, 212, Short.MAX_VALUE))
				);
				panel_TimeSinceNowLayout.setVerticalGroup(
					panel_TimeSinceNowLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jPanel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				);

				jPanel11.getAccessibleContext().setAccessibleName("");

				dateSelCardPanel.add(panel_TimeSinceNow, "card2");

				panel_TimeRange.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
				startDateRangePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
				startDateRangePanel.setToolTipText("<HTML>\nClick on the list boxes and choose the <br>\n\n<font color='#0000FF'>Start Date</font>  \nof the graph\n\n\n \n<HR>\nThe graph will immediatly show the changes\n</HTML>");
				startDateRangePanel.setDateLabel("TimeRange 1: ");
				endDateRangePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
				endDateRangePanel.setToolTipText("<HTML>\nClick on the list boxes and choose the <br>\n\n<font color='#0000FF'>End Date</font>  \nof the graph\n\n\n \n<HR>\nThe graph will immediatly show the changes\n</HTML>");
				endDateRangePanel.setDateLabel("TimeRange 2: ");

				org.jdesktop.layout.GroupLayout panel_TimeRangeLayout = new org.jdesktop.layout.GroupLayout(panel_TimeRange);
				panel_TimeRange.setLayout(panel_TimeRangeLayout);
				panel_TimeRangeLayout.setHorizontalGroup(
					panel_TimeRangeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(startDateRangePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, endDateRangePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);
				panel_TimeRangeLayout.setVerticalGroup(
					panel_TimeRangeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(panel_TimeRangeLayout.createSequentialGroup()
						.add(startDateRangePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(1, 1, 1)
						.add(endDateRangePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				);

				dateSelCardPanel.add(panel_TimeRange, "card3");

				jPanel3.setMinimumSize(new java.awt.Dimension(0, 25));
				jPanel3.setPreferredSize(new java.awt.Dimension(60, 25));
				jPanel3.setLayout(new java.awt.GridBagLayout());

				jLabel4.setForeground(new java.awt.Color(0, 51, 153));
				jLabel4.setText("Frequency");
				gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
				gridBagConstraints.weighty = 1.0;
				gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
				jPanel3.add(jLabel4, gridBagConstraints);

				cmbx_DataInterval.setBackground(new java.awt.Color(255, 255, 255));
				cmbx_DataInterval.setMaximumRowCount(3);
				// The item order fixes the indices that setRanges and updateTrendComponentsToMatch
				// use: 0 Raw, 1 5 Minute, 2 Hourly.
				cmbx_DataInterval.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Raw", "5 Minute", "Hourly" }));
				cmbx_DataInterval.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						cmbx_DataIntervalItemStateChanged(evt);
					}
				});

				gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
				gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
				gridBagConstraints.weightx = 1.0;
				gridBagConstraints.weighty = 1.0;
				jPanel3.add(cmbx_DataInterval, gridBagConstraints);

				timeRangeApplyBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torvaRia/images/update-icon_40x40.png")));
				timeRangeApplyBtn.setToolTipText("");
				timeRangeApplyBtn.setIconTextGap(-80);

				// Redraws the current trend with whichever time settings are showing.
				timeRangeApplyBtn.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						timeRangeApplyBtnActionPerformed(evt);
					}
				});

				org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
				jPanel2.setLayout(jPanel2Layout);
				jPanel2Layout.setHorizontalGroup(
					jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jPanel2Layout.createSequentialGroup()
						.add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(jPanel2Layout.createSequentialGroup()
								.add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 215, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
							.add(jPanel2Layout.createSequentialGroup()
								.addContainerGap()
								.add(dateSelCardPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(timeRangeApplyBtn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(10, 10, 10)))
						.add(6, 6, 6))
				);
				jPanel2Layout.setVerticalGroup(
					jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jPanel2Layout.createSequentialGroup()
						.add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(dateSelCardPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
							.add(timeRangeApplyBtn))
						.add(0, 0, Short.MAX_VALUE))
				);

				org.jdesktop.layout.GroupLayout iNorthLayout = new org.jdesktop.layout.GroupLayout(iNorth);
				iNorth.setLayout(iNorthLayout);
				iNorthLayout.setHorizontalGroup(
					iNorthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(AvailableServerPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
					.add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
				);
				iNorthLayout.setVerticalGroup(
					iNorthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(iNorthLayout.createSequentialGroup()
						.add(AvailableServerPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(0, 0, 0)
						.add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(0, 0, Short.MAX_VALUE))
				);

				jSplitPane6.setTopComponent(iNorth);

			// Explorer tabs run down the left side and scroll. The historian tab added here is
			// removed by loadExplorers and added back only when it is enabled.
			explorerTabbedPane.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
			explorerTabbedPane.setTabPlacement(javax.swing.JTabbedPane.LEFT);
			explorerTabbedPane.setFont(new java.awt.Font("Arial", 0, 12));
			explorerTabbedPane.setPreferredSize(new java.awt.Dimension(0, 247));

			historianContainer.setBackground(new java.awt.Color(0, 0, 51));
			historianContainer.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			historianContainer.setForeground(new java.awt.Color(255, 255, 255));
			historianContainer.setOpaque(false);
			historianContainer.setLayout(new java.awt.BorderLayout());

			process_dbTree.setPreferredSize(new java.awt.Dimension(0, 247));
			historianContainer.add(process_dbTree, java.awt.BorderLayout.CENTER);

			explorerTabbedPane.addTab("Historian", historianContainer);

			jSplitPane6.setBottomComponent(explorerTabbedPane);

			treePanel.add(jSplitPane6, java.awt.BorderLayout.CENTER);

			penScrollPane.setViewportView(treePanel);

			GraphingCustomizationPanel.add(penScrollPane, java.awt.BorderLayout.CENTER);

			jSplitPane2.setLeftComponent(GraphingCustomizationPanel);

			customizationPanel.add(jSplitPane2, java.awt.BorderLayout.CENTER);

			MainSplitPane.setBottomComponent(customizationPanel);

			trendPanel.setGradientBGEnd(new java.awt.Color(0, 102, 204));
			trendPanel.setGradientEnabled(true);
			trendPanel.setOpaque(false);
			trendPanel.setPreferredSize(new java.awt.Dimension(1317, 0));
			trendPanel.setLayout(new java.awt.BorderLayout());

			TrendingStuff.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			TrendingStuff.setOpaque(false);
			TrendingStuff.setPreferredSize(new java.awt.Dimension(1273, 0));
			TrendingStuff.setLayout(new java.awt.BorderLayout());

			jSplitPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jSplitPane1.setDividerSize(5);
			// The graph tabs get 90% of any extra width, the saved plots the rest.
			jSplitPane1.setResizeWeight(0.9);

			trendTabPane.setToolTipText("Request the current trend to refresh");
			trendTabPane.setSelectedBGColor(new java.awt.Color(204, 255, 255));
			jSplitPane1.setLeftComponent(trendTabPane);

			jPanel9.setOpaque(false);
			jPanel9.setPreferredSize(new java.awt.Dimension(0, 413));

			customTrendCreator.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0), javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1), "Your Plots")));
			customTrendCreator.setOpaque(false);
			customTrendCreator.setPreferredSize(new java.awt.Dimension(200, 0));

			storeQueryButton.setFont(new java.awt.Font("Default", 0, 12));
			storeQueryButton.setForeground(new java.awt.Color(0, 51, 102));
			storeQueryButton.setMnemonic('S');
			storeQueryButton.setText("Store Current Plot (CTRL+S)");
			storeQueryButton.setToolTipText("Shortcut : CTRL+S");
			storeQueryButton.setFocusPainted(false);
			storeQueryButton.setFocusable(false);

			// Opens the same save dialog as Ctrl+S.
			storeQueryButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					storeQueryButtonActionPerformed(evt);
				}
			});

			org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
			jPanel9.setLayout(jPanel9Layout);
			jPanel9Layout.setHorizontalGroup(
				jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(customTrendCreator, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
				.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
					.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(storeQueryButton)
					.addContainerGap())
			);
			jPanel9Layout.setVerticalGroup(
				jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
					.add(customTrendCreator, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(storeQueryButton)
					.addContainerGap())
			);
			jSplitPane1.setRightComponent(jPanel9);

			TrendingStuff.add(jSplitPane1, java.awt.BorderLayout.CENTER);

			trendPanel.add(TrendingStuff, java.awt.BorderLayout.CENTER);

			MainSplitPane.setTopComponent(trendPanel);

			add(MainSplitPane, java.awt.BorderLayout.CENTER);

			statusPanel.setBackground(new java.awt.Color(51, 51, 51));
			statusPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			statusPanel.setPreferredSize(new java.awt.Dimension(0, 25));

			iTrendStatusLabel.setEditable(false);
			iTrendStatusLabel.setBackground(new java.awt.Color(51, 51, 51));
			iTrendStatusLabel.setFont(new java.awt.Font("Arial", 0, 12));
			iTrendStatusLabel.setForeground(new java.awt.Color(255, 255, 255));
			iTrendStatusLabel.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			iTrendStatusLabel.setText("Status");
			iTrendStatusLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

			jLabel12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torvaRia/images/misara-logo-150x25.png")));

			org.jdesktop.layout.GroupLayout statusPanelLayout = new org.jdesktop.layout.GroupLayout(statusPanel);
			statusPanel.setLayout(statusPanelLayout);
			statusPanelLayout.setHorizontalGroup(
				statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(statusPanelLayout.createSequentialGroup()
					.add(iTrendStatusLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1163, Short.MAX_VALUE)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jLabel12)
					.add(19, 19, 19))
			);
			statusPanelLayout.setVerticalGroup(
				statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(statusPanelLayout.createSequentialGroup()
					.add(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(iTrendStatusLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jLabel12))
					.add(13, 13, 13))
			);
			add(statusPanel, java.awt.BorderLayout.PAGE_END);
		}

		/**
		 * Only SELECTED events redraw, so the DESELECTED event for the old item is ignored and one
		 * change draws once.
		 */
		private void cmbx_DataIntervalItemStateChanged(java.awt.event.ItemEvent evt) {
			if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED ){
				updateDynamicTrend( currentTrend );
			}
		}

		/**
		 * The hover handlers below make each button bold on entry and plain on exit.
		 */
		private void refreshTableButtonMouseEntered(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(refreshTableButton,java.awt.Font.BOLD);

		}

		private void refreshTableButtonMouseExited(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(refreshTableButton,java.awt.Font.PLAIN);
		}

		private void clearRightBtnMouseExited(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(clearRightBtn,java.awt.Font.PLAIN);
		}

		private void clearRightBtnMouseEntered(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(clearRightBtn,java.awt.Font.BOLD);
		}

		private void removeRightBtnMouseExited(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(removeRightBtn,java.awt.Font.PLAIN);
		}

		private void removeRightBtnMouseEntered(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(removeRightBtn,java.awt.Font.BOLD);
		}

		private void addRightBtnMouseExited(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(addRightBtn,java.awt.Font.PLAIN);
		}

		private void addRightBtnMouseEntered(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(addRightBtn,java.awt.Font.BOLD);
		}

		private void clearLeftBtnMouseExited(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(clearLeftBtn,java.awt.Font.PLAIN);
		}

		private void clearLeftBtnMouseEntered(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(clearLeftBtn,java.awt.Font.BOLD);
		}

		private void removeLeftBtnMouseExited(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(removeLeftBtn,java.awt.Font.PLAIN);
		}

		private void removeLeftBtnMouseEntered(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(removeLeftBtn,java.awt.Font.BOLD);
		}

		private void addLeftBtnMouseExited(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(addLeftBtn,java.awt.Font.PLAIN);
		}

		private void addLeftBtnMouseEntered(java.awt.event.MouseEvent evt) {
			changeComponentFontStyle(addLeftBtn,java.awt.Font.BOLD);
		}

		/**
		 * Opens a new empty default trend, the same as Ctrl+N.
		 */
		private void btn_NewTrendActionPerformed(java.awt.event.ActionEvent evt) {
			makeNewTrend();
		}

		/**
		 * Recomputes the width from the new name, then refits every graph tab.
		 */
		private void graphSizeComboItemStateChanged(java.awt.event.ItemEvent evt) {
			if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED ){
				setWantedWidthByName( graphSizeCombo.getSelectedItem().toString() );
				updateSizeOfCurrentTrends();
			}
		}

		private void clearRightBtnActionPerformed(java.awt.event.ActionEvent evt) {
			rightAxisPanel.clearItems();
		}

		private void removeRightBtnActionPerformed(java.awt.event.ActionEvent evt) {
			rightAxisPanel.removeSelectedItems();
		}

		private void addRightBtnActionPerformed(java.awt.event.ActionEvent evt) {
			handleY2AxisAddPenActionPerformed(evt);
		}

		private void clearLeftBtnActionPerformed(java.awt.event.ActionEvent evt) {
			leftAxisPanel.clearItems();
		}

		private void removeLeftBtnActionPerformed(java.awt.event.ActionEvent evt) {
			leftAxisPanel.removeSelectedItems();
		}

		private void addLeftBtnActionPerformed(java.awt.event.ActionEvent evt) {
			handleY1AxisAddPenActionPerformed(evt);
		}

		/**
		 * Only SELECTED events redraw, so a change of type draws once.
		 */
		private void typePastRangeItemStateChanged(java.awt.event.ItemEvent evt) {
			if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED ){
				updateDynamicTrend( currentTrend );
			}
		}

		/**
		 * Redraws only on selection, but the panel's visibility follows the button on both events,
		 * so it hides when Custom Range is picked.
		 */
		private void enableDateLimitsItemStateChanged(java.awt.event.ItemEvent evt) {
			if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED ){
				updateDynamicTrend( currentTrend );
			}
			panel_TimeSinceNow.setVisible(enableDateLimits.isSelected());
		}

		/**
		 * The range panel's visibility follows this button on both select and deselect events.
		 */
		private void enableDateRangeItemStateChanged(java.awt.event.ItemEvent evt) {
			if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED ){
				if (!enableDateRange.isSelected()){
					updateDynamicTrend( currentTrend );
				}
			}
			panel_TimeRange.setVisible(enableDateRange.isSelected());
		}

		/**
		 * There is no state filter here, so both checking and unchecking redraw.
		 */
		private void enableYRightItemStateChanged(java.awt.event.ItemEvent evt) {
			updateDynamicTrend( currentTrend );
		}

		private void enableYRightActionPerformed(java.awt.event.ActionEvent evt) {
			updateDynamicTrend( currentTrend );
		}

		private void enableYLeftItemStateChanged(java.awt.event.ItemEvent evt) {
			updateDynamicTrend( currentTrend );
		}

		/**
		 * Enter in the editable units combo redraws, so a typed count takes effect without picking
		 * an item.
		 */
		private void unitsPastRangeKeyPressed(java.awt.event.KeyEvent evt) {
			if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
				updateDynamicTrend( currentTrend );
			}
		}

		private void rightAxisLabelItemStateChanged(java.awt.event.ItemEvent evt) {
			if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED ){
				updateDynamicTrend( currentTrend );
			}
		}

		private void leftAxisLabelItemStateChanged(java.awt.event.ItemEvent evt) {
			if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED ){
				updateDynamicTrend( currentTrend );
			}
		}

		/**
		 * Only Enter redraws; other keys just edit the text.
		 */
		private void gridcolorTxtKeyReleased(java.awt.event.KeyEvent evt) {
			if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
				runTrendSelector(); 
		}

		private void bgcolorTxtKeyReleased(java.awt.event.KeyEvent evt) {
			if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
				runTrendSelector(); 
		}

		/**
		 * Redraws even when the chooser is cancelled, in which case the color is unchanged.
		 */
		private void gridcolorCmdActionPerformed(java.awt.event.ActionEvent evt) {
			setColorSelection( gridcolorTxt, gridcolorCmd );
			runTrendSelector();
		}

		/**
		 * The axis min and max handlers have no state filter, so the DESELECTED and SELECTED
		 * events of one change each call updateDynamicTrend.
		 */
		private void rightAxisMaxItemStateChanged(java.awt.event.ItemEvent evt) {
			updateDynamicTrend( currentTrend );
		}

		private void leftAxisMaxItemStateChanged(java.awt.event.ItemEvent evt) {
			updateDynamicTrend( currentTrend );
		}

		private void rightAxisMinItemStateChanged(java.awt.event.ItemEvent evt) {
			updateDynamicTrend( currentTrend );
		}

		private void leftAxisMinItemStateChanged(java.awt.event.ItemEvent evt) {
			updateDynamicTrend( currentTrend );
		}

		private void enableYLeftActionPerformed(java.awt.event.ActionEvent evt) {
		}

		private void refreshTableButtonActionPerformed(java.awt.event.ActionEvent evt) {
		}

		/**
		 * A click reloads the explorer tabs for the current server; the action listener above does
		 * nothing.
		 */
		private void refreshTableButtonMouseClicked(java.awt.event.MouseEvent evt) {
			loadExplorers(); // refresh table list
		}

		private void unitsPastRangeItemStateChanged(java.awt.event.ItemEvent evt) {
			if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED ){
				updateDynamicTrend( currentTrend );
			}
		}

		/**
		 * Also fires when updateCurrentHostDatabase switches the server for a loaded trend.
		 */
		private void serverListItemStateChanged(java.awt.event.ItemEvent evt) {
			if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED ){
				// swap server then reload explorers
				loadExplorers();
			}
		}

		private void timeRangeApplyBtnActionPerformed(java.awt.event.ActionEvent evt) {
			handleRangeApplyBtnActionPerformed(evt);
		}

		/**
		 * Opens the same save dialog as Ctrl+S.
		 */
		private void storeQueryButtonActionPerformed(ActionEvent evt) {
			customTrendCreator.showSaveDialog();

		}




	}
