/*
 * Builds a desktop window with a trend creator panel on the left and a tabbed graph area on the
 * right, and opens graphs as tabs on request. The constructor builds the widgets, registers the
 * frame as the creator's event listener, passes the database connection settings on, and then
 * hands the creator's startup to ThreadUtils under the name Login. When the creator sends an
 * action event with a graph name and URL, accept_iEvent passes them to makeNewGraph. makeNewGraph
 * adds a tab holding a URL icon that uses the shared popup server and the current user
 * credentials. main sets the Metal look and feel and creates the frame on the event dispatch
 * thread.
 */
package torvaRia.Desktop;

import biz.misara.defines.iEvent;
import biz.misara.hmiutils.SimplePopupServer.SharedPopup;
import biz.misara.interfaces.iEventListener;
import biz.misara.util.Debug;
import biz.misara.util.ThreadUtils;

import com.misara.app.support.IconifiedJFrame;

import torvaRia.custom_tabbed_pane.CustomTabbedPane;
import torvaRia.data_containers.ConfigParameters;
import torvaRia.gui.CustomTrendCreator;
import torvaRia.gui.iTrendMain;
import torvaRia.gui.iTrendURLIcon;
import torvaRia.mySQLGraphingDB;
import torvaRia.structures.MisaraUser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

public class iTrendDesktop extends IconifiedJFrame implements iEventListener {
    private mySQLGraphingDB gMYSQLConn = null;
    /**
     * One popup server is shared by the icons of every tab this frame opens.
     */
    private SharedPopup gPopup = new SharedPopup();
    /**
     * Created in initComponents, so it is null until that call returns; the constructor's later
     * steps all dereference it.
     */
    private CustomTrendCreator customTrendCreator;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSplitPane jSplitPane1;
    private CustomTabbedPane tabPane;

    /**
     * Creates new form iTrendDesktop
     */
    public iTrendDesktop() {
        // initComponents must come first because it creates customTrendCreator and tabPane. The
        // listener and connection parameters are set before startup is scheduled, so the creator
        // has both when startObject runs.
        this.initComponents();
        customizeComponentsForDesktopUse();
        setupConnectionParameters();
        doInitialLoginProcedure();
    }

    private void customizeComponentsForDesktopUse() {
        // Without this registration accept_iEvent never receives the creator's events and no graph
        // tabs are opened.
        customTrendCreator.register_iEventListener(this);
    }

    private void doInitialLoginProcedure() {
        try {
            // The startup is handed off instead of run inline; an exception while scheduling is
            // only printed, and the constructor still returns.
            ThreadUtils.invokeLater("Login", new loginRoutine(this));
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Starts the trend creator. Any exception from startObject is printed and the whole process
     * exits with status -1, so the window does not stay up with an unstarted creator.
     */
    private class loginRoutine implements Runnable {
        private JFrame gFrame = null;

        public loginRoutine(JFrame owner) {
            gFrame = owner;
        }

        public void run() {
            try {
                customTrendCreator.startObject();
            } catch (Exception err) {
                err.printStackTrace();
                System.exit(-1);
            }
        }
    }

    /**
     * Hands the database host and name properties to the trend creator, and the user and password
     * properties to MisaraUser, as iTrendMain reads them.
     */
    private void setupConnectionParameters() {
        // If the property is not set, getProperty returns null and that null is what goes to
        // setConfigHost.
        String dbHost = System.getProperty("biz.misara.network.dbhost");
        ConfigParameters parameters = new ConfigParameters();
        parameters.setConfigHost(dbHost);
        parameters.setConfigDatabase(iTrendMain.getDatabaseName());
        customTrendCreator.setConfigParameters(parameters);
        MisaraUser.setUsername(iTrendMain.getDatabaseUser());
        MisaraUser.setPassword(iTrendMain.getDatabasePassword());
    }

    /**
     * Adds a tab holding a URL icon for the named trend and selects it. The icon gets the current
     * MisaraUser credentials and the shared popup server.
     */
    public void makeNewGraph(String name, String iconUrl) {
        iTrendURLIcon icon = new iTrendURLIcon(iconUrl);
        icon.setPopupServer(gPopup);
        icon.set_Username(MisaraUser.getUsername());
        icon.set_Password(MisaraUser.getPassword());
        icon.set_CustomTrendName(name);
        icon.setAutoResize(true);
        icon.set_AutoResize(false);
        // A black BorderLayout container lets the icon fill the whole tab body.
        JPanel imageContainer = new JPanel();
        imageContainer.setLayout(new BorderLayout());
        imageContainer.setBackground(Color.BLACK);
        imageContainer.add(icon, BorderLayout.CENTER);
        this.tabPane.addTab(name, imageContainer, null);
        // addTab appends, so the new tab is the last index; with two tabs already open the count
        // becomes 3 and index 2 is selected.
        this.tabPane.setSelectedIndex(this.tabPane.getTabCount() - 1);
    }

    /**
     * Opens a graph only for MSG_ACTION_EVENT sent by a CustomTrendCreator. The payload must be a
     * Map with EVENT_GRAPH_NAME and EVENT_GRAPH_URL.
     */
    public boolean accept_iEvent(iEvent e) {
        Debug.infoPrint(this, "IEVENT for iTrendDesktop = " + e.getNotification());
        try {
            // The source class is compared with ==, so only an exact CustomTrendCreator qualifies,
            // not a subclass. Other events only print the source class to stderr and still return
            // true.
            if (e.getNotification() == iEvent.MSG_ACTION_EVENT && e.getSource().getClass() == CustomTrendCreator.class) {
                Debug.infoPrint(this, "MSG_ACTION_EVENT");
                // A payload that is not a Map, or values that are not Strings, throw here and make
                // the method return false. Missing keys give null name or URL to makeNewGraph.
                Map payload = (Map) e.getPayload();
                String trendName = (String) payload.get(CustomTrendCreator.EVENT_GRAPH_NAME);
                String trendURL = (String) payload.get(CustomTrendCreator.EVENT_GRAPH_URL);
                this.makeNewGraph(trendName, trendURL);
            } else {
                System.err.println(e.getSource().getClass());
            }
        } catch (Exception err) {
            // False is returned only when an exception escapes the handling above; ignored events
            // count as accepted.
            Debug.errPrint(this, "err=" + err.toString());
            return false;
        }
        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        tabPane = new CustomTabbedPane();
        customTrendCreator = new CustomTrendCreator();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("iTrend Desktop");
        jPanel1.setLayout(new BorderLayout());

        // Gives the trend creator, set as the left component below, a 170 pixel wide column at
        // start.
        jSplitPane1.setDividerLocation(170);
        jSplitPane1.setDividerSize(8);
        jPanel2.setLayout(new BorderLayout());

        tabPane.setOpaque(true);
        tabPane.setSelectedBGColor(new Color(0, 102, 204));
        jPanel2.add(tabPane, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel2);

        jSplitPane1.setLeftComponent(customTrendCreator);

        jPanel1.add(jSplitPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers an 825 by 311 window; on a 1920 by 1080 screen x is (1920-825)/2 = 547 and y is
        // (1080-311)/2 = 384 after integer division.
        setBounds((screenSize.width - 825) / 2, (screenSize.height - 311) / 2, 825, 311);
    }//GEN-END:initComponents

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        try {
            // If Metal cannot be set the error is printed and the default look and feel stays in
            // use.
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (Exception e) {
            System.err.println("****** " + e.toString() + "******");
        }

        // The frame is built and shown on the event dispatch thread, so the constructor's Swing
        // work runs there.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new iTrendDesktop().setVisible(true);
            }
        });
    }
}
