/*
 * Starts and runs the main trending window. main turns name=value arguments into system
 * properties, loads a bundled configuration, then builds the frame on the event thread and shows
 * it after construction. Construction reads credentials from system properties, looking up each
 * under a plain key and then its jnlp.-prefixed twin. startup resolves host and database the same
 * way or by prompting, sets up the URL service, site name and NQS prefix, and queues run. run
 * builds the components, adds the graph panel and drives login. currentState records login status,
 * and exitApp either ends the JVM or only disposes this frame.
 */
package torvaRia.gui;

import biz.misara.defines.iConstants;
import biz.misara.hmiutils.HMIInitializer;
import biz.misara.interfaces.iMain;
import biz.misara.util.Split;
import biz.misara.util.StackTraceHelper;
import biz.misara.util.ThreadUtils;

import com.misara.config.ConfigurationReader;
import com.misara.config.GlobalConfig;
import com.misara.io.web.URLServiceManager;
import com.misara.AppLog;
import com.misara.upg.UPGConstants;

import torvaRia.Launcher;
import torvaRia.Version;
import torvaRia.data_containers.ConfigParameters;
import torvaRia.events.CloseRequest;
import torvaRia.events.ExitRequest;
import torvaRia.iTrendConfig;
import torvaRia.structures.MisaraUser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.InputStreamReader;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

public final class iTrendMain extends JFrame implements iMain, Runnable
{


    /**
     * Each setting has two property names. The getters below try the plain key first and fall back
     * to the jnlp.-prefixed key, so a value given either way is found, and the plain one wins when
     * both are set.
     */
    public static final String DATABASE_USER_KEY = "biz.misara.network.user";
    public static final String DATABASE_USER_KEY2 = "jnlp.biz.misara.network.user";
    public static final String DATABASE_PASS_KEY = "biz.misara.network.pass";
    public static final String DATABASE_PASS_KEY2 = "jnlp.biz.misara.network.pass";
    public static final String DATABASE_HOST_KEY = "biz.misara.network.dbhost";
    public static final String DATABASE_HOST_KEY2 = "jnlp.biz.misara.network.dbhost";
    public static final String DATABASE_NAME_KEY = "biz.misara.network.dbname";
    public static final String DATABASE_NAME_KEY2 = "jnlp.biz.misara.network.dbname";
    public static final String SITE_NAME_KEY = "biz.misara.sitename";
    public static final String SITE_NAME_KEY2 = "jnlp.biz.misara.sitename";
    public static final String PROP_NQS_PREFIX="com.misara.nqs.prefix"; 
    /**
     * Built by concatenation, so it always equals the plain key with jnlp. in front.
     */
    public static final String PROP_NQS_PREFIX_JNLP="jnlp."+PROP_NQS_PREFIX;

    
    
    
    /**
     * Assigned only inside the task queued by setupInitGui. The menu handlers check it for null
     * because a menu can be used before that task has run.
     */
    private GraphPanel graphPanel;

    /**
     * Login prompt object
     */
    private LoginDialog loginPrompt = null;

    /**
     * parameters this instance of iTrend will be constructed with.
     */
    private ConfigParameters parameters = new ConfigParameters();

    /**
     *
     * @return parameters of this instance
     */
    public ConfigParameters getParameters() {
        return this.parameters;
    }

    /**
     * set parameters of instance
     *
     * @param parameters - new parameters to change to
     */
    public void setParameters(ConfigParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Reads the username and password from the JVM properties.
     */
    public iTrendMain() {

        // Only non-null properties overwrite the parameters, so a missing user or password leaves
        // whatever ConfigParameters starts with.
        String keyValue = null;

        //username
        if ((keyValue = getDatabaseUser()) != null) {
            this.parameters.setTrendUsername(keyValue);
        }

        //password
        if ((keyValue = getDatabasePassword()) != null) {
            this.parameters.setTrendPasswd(keyValue);
        }
        
    }

    /**
     * Returns null when neither key is set; the constructor then leaves the username untouched.
     */
    public static String getDatabaseUser() {
        String value;
        if ((value = System.getProperty(DATABASE_USER_KEY)) == null) {
            value = System.getProperty(DATABASE_USER_KEY2);
        }
        return value;
    }
    
    public static String getDatabasePassword() {
        String value;
        if ((value = System.getProperty(DATABASE_PASS_KEY)) == null) {
            value = System.getProperty(DATABASE_PASS_KEY2);
        }
        return value;
    }

    /**
     * 
     * @return - database host value from JVM property. 
     */
    public static String getDatabaseHost() {
        String value;
        if ((value = System.getProperty(DATABASE_HOST_KEY)) == null) {
            value = System.getProperty(DATABASE_HOST_KEY2);
        }
        return value;
    }

    /**
     * 
     * @return - database name value from JVM property. 
     */
    public static String getDatabaseName() {
        String value;
        if ((value = System.getProperty(DATABASE_NAME_KEY)) == null) {
            value = System.getProperty(DATABASE_NAME_KEY2);
        }
        return value;
    }

    /**
     * 
     * @return - running site name value from JVM property. 
     */
    public static String getSystem_SiteName() {
        String value;
        if ((value = System.getProperty(SITE_NAME_KEY)) == null) {
            value = System.getProperty(SITE_NAME_KEY2);
        }
        return value;
    }
    
    /**
     * Fetches the nqs prefix variable set at JVM startup. If this value is not set the defaults
     * from itrend are used.
     * @return 
     */
    public static String getSystem_NQSPrefix(){
        
        String value  = null;
        if ((value = System.getProperty(iTrendMain.PROP_NQS_PREFIX)) == null) {
            value = System.getProperty(iTrendMain.PROP_NQS_PREFIX_JNLP);
        }
        
        return value;
    }
    
    
    /**
     * Creates new form
     *
     * @param args - Argument list.
     */
    public iTrendMain(String[] args) {
        
        // this() runs first so the credentials from system properties are in place before iMain
        // starts the startup sequence.
        this();

        iMain(args, false);
    }
    
    @Override
    public void iMain(String[] args, boolean threaded) {
        
        // A first argument equal to the HMI launch marker means this frame runs inside a host
        // application, so closing it must not end the JVM. Any other argument list, including an
        // empty one, selects exit on close. The length check keeps args[0] from throwing on an
        // empty array.
        if (args.length > 0 && args[ 0 ].compareTo(iConstants.MASTER_CONTROL_HMI_LAUNCH) == 0) {
            this.parameters.setWindowCloseStyle(ConfigParameters.WindowCloseStyle.DO_NOT_EXIT_ON_CLOSE);
        } else {
            this.parameters.setWindowCloseStyle(ConfigParameters.WindowCloseStyle.EXIT_ON_WINDOW_CLOSE);
        }
        
   
            // startup runs on the calling thread; when called from main that is the event thread,
            // so its input dialogs block there.
            startup();
       
    }
    
    public void startup() {

        try {
            // A host already in the parameters takes precedence. Only a null host triggers the
            // property lookup and, failing that, an input dialog whose initial text is a sample
            // URL.
            if (this.parameters.getConfigHost() == null) {
                String host = getDatabaseHost();
                if (host != null) {
                    this.parameters.setConfigHost(host);
                } else {
                    AppLog.err(DATABASE_HOST_KEY + " was not found in System properties. ");
                    String otherHost = JOptionPane.showInputDialog(this, DATABASE_HOST_KEY, (this.parameters.getConfigHost() == null ? "https://[datasourcename].vendor.example" : this.parameters.getConfigHost()));
                    this.parameters.setConfigHost(otherHost);
                }
            }

            if (this.parameters.getConfigDatabase() == null) {
                String dbName = getDatabaseName();
                if (dbName != null) {
                    this.parameters.setConfigDatabase(dbName);
                } else {
                    AppLog.err(DATABASE_NAME_KEY + " was not found in System properties. ");
                    String otherDatabase = JOptionPane.showInputDialog(this, DATABASE_NAME_KEY, this.parameters.getConfigDatabase());
                    this.parameters.setConfigDatabase(otherDatabase);
                }
            }

            // Writes the resolved database name back under the plain key, so later getDatabaseName
            // calls see it even when it came from the jnlp key or the prompt.
            System.setProperty(DATABASE_NAME_KEY, this.parameters.getConfigDatabase());

            /*
             * Unless the current manager uses the default service ID, define a
             * URLServiceManager for the ConfigHost of this Trend.
             */
            if (!URLServiceManager.getManager().isDefaultServiceID()) {
                String host = parameters.getConfigHost();
                if (!host.startsWith("https://")) {
                    host = "https://" + host;
                }
                AppLog.info("ConfigHost", host);
                AppLog.info("Defining URLServiceManager for [" + host + "]");
                
                URLServiceManager.defineManager(host, true, true);
            } else {
        
                AppLog.info(URLServiceManager.getManager(parameters.getConfigHost()).isDefaultServiceID() + " isDefault ???");
            }

            // The site name is overridden only when a property supplies one; otherwise
            // GlobalConfig keeps the value it already holds.
            if (iTrendMain.getSystem_SiteName() != null) {
                GlobalConfig.setSiteName(iTrendMain.getSystem_SiteName());
            }
            
            // A prefix given as a property wins over the one carried in the parameters.
            if (iTrendMain.getSystem_NQSPrefix()!= null) {
                iTrendConfig.setNqsPrefix(iTrendMain.getSystem_NQSPrefix());
            } else {
                iTrendConfig.setNqsPrefix(this.parameters.getNqsPrefix());
            }
            
            AppLog.info("Current Site = " + GlobalConfig.getSiteName());
            
            AppLog.info("ConfigDatabase = " + this.parameters.getConfigDatabase());
            AppLog.info("Current NQS Prefix= " + iTrendConfig.getNqsPrefix());
            
            // The frame is sized to the full screen before run is queued. run must execute on the
            // event thread because it builds Swing components and waits on the login dialog.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            this.setSize(screenSize.width, screenSize.height);
            ThreadUtils.invokeLaterOnEDT(this);

        } catch (Exception err) {
            // Any exception from this sequence is reported as a dialog with its stack trace, and
            // run is then not queued.
            JOptionPane.showMessageDialog(null,
                    "InnerTask failed\n\n\n" + StackTraceHelper.getString(err.getStackTrace()),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }


    
    /**
     * Alternate static method of launching iTrend.
     *
     * @param parameters - parameters to pass into the new instance
     */
    @Deprecated
    public static void launch(ConfigParameters parameters) {
        // Skips startup, so host, database, site name and NQS prefix come only from the given
        // parameters. setParameters replaces the credentials read by the constructor wholesale.
        AppLog.info("What is using this method?????....... see Launcher.launchTrendingInterface([ConfigParameters]);");        

        //create and initialize the instance
        iTrendMain instance_itrend = new iTrendMain();
        instance_itrend.setParameters(parameters);

        ThreadUtils.invokeLaterOnEDT(instance_itrend);
    }

    /**
     * Shows the login dialog with the current parameters and inspects its flags once setVisible
     * returns. A shutdown request becomes ExitRequest and a close request becomes CloseRequest, so
     * the callers, run and the logout menu handler, decide whether to exit or merely stop.
     */
    public void login() throws Exception {
        
        //show the dialog
        this.loginPrompt = new LoginDialog(this);
        this.loginPrompt.setConfigParameters(this.parameters);
        this.loginPrompt.setVisible(true);

        //evaluate the results
        if (this.loginPrompt.isShutdownRequested()) {
            this.loginPrompt.dispose();
            throw new ExitRequest();
        }
        if (this.loginPrompt.isCloseRequested()) {
            this.loginPrompt.dispose();
            throw new CloseRequest();
        }

        //we should be logged in successfully
        this.currentState = iTrendState.LOGGED_IN;

        // The title reads as "iTrend <version> <user>@<host>", using the user name set by the
        // login dialog and the resolved config host.
        String title = ("iTrend "
                + Version.CurrentVersion()
                + " "
                + MisaraUser.getUsername()
                + "@"
                + this.parameters.getConfigHost());

        AppLog.info(title);
        
        
        this.setTitle(title);
        


        // The visibility check lets login serve both the first start and the return after logout,
        // which hid the frame.
        if( !this.isVisible() )
        	this.setVisible(true);
        
        //very important method "loads the GUI" with the right config
        this.graphPanel.setConfigParameters(this.parameters);
        // The custom trend creator gets the same parameters object, so both share one
        // configuration.
        this.graphPanel.getCustomTrendCreator().setConfigParameters(this.parameters);

        //handle properly
        this.graphPanel.startObject();
        
        //failures while setting the frame icon are only logged
        try {
            // getResource returns null for a missing icon, and the resulting exception is caught
            // below without stopping login.
            this.setIconImage(new ImageIcon(this.getClass().getResource(FRAME_ICON_PATH)).getImage());
        } catch(Exception e) {
            AppLog.err(e);
        }
    }

    /**
     * InnerTask method
     */
    public void run() {

        // initComponents creates centerMain, which the task queued by setupInitGui adds the graph
        // panel to, so this order matters.
        initComponents();
        setupInitGui();

        //let the login dialog handle the login events
        try {
            login();
        } catch (CloseRequest cr) {
            //user has requested for this window to disappear.
        } catch (ExitRequest er) {
            // An exit request goes through exitApp, so an embedded frame is disposed instead of
            // stopping the JVM.
            exitApp();
        } catch (Exception err) {
            JOptionPane.showMessageDialog(null,
                    "InnerTask failed\n\n\n" + StackTraceHelper.getString(err.getStackTrace()),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }

        AppLog.info("Login process finished.");
    }

    public boolean loggedOut() {
        return currentState() == iTrendState.LOGGED_OUT;
    }

    /**
     * login moves the state to LOGGED_IN, and logout moves it back to LOGGED_OUT.
     */
    public enum iTrendState {

        LOGGED_IN,
        LOGGED_OUT
    };
    /**
     * The main state variable of this object. This is the only variable that
     * can be checked as a way to avoid being overly dependant on window state
     * and/or visibility etc.
     */
    private iTrendState currentState = iTrendState.LOGGED_OUT;

    public iTrendState currentState() {
        return this.currentState;
    }

    /**
     * This method will perform all code necessary to successfully log out the
     * client which shall be launchable again
     */
    private void logout() {
        // Clears the graph panel and hides the frame but keeps both alive, so login can reuse them
        // for the next user.
        this.currentState = iTrendState.LOGGED_OUT;
        this.graphPanel.clearGUI();
        this.setVisible(false);
    }

    private void setupInitGui() {
        //add the graph panel here and build the main view components
        ThreadUtils.invokeLaterOnEDT(new Runnable() {
            public void run() {
                graphPanel = new GraphPanel();
                
                // The bounds cover the whole screen; setLocationRelativeTo(null) then centers a
                // frame of that size.
                iTrendMain.this.setBounds(0, 0, Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height);
                iTrendMain.this.setLocationRelativeTo(null);
                iTrendMain.this.centerMain.add(graphPanel, BorderLayout.CENTER);
            }
        });

    }
    /**
     * Swing components created by initComponents; they are null until run calls it.
     */
    JPanel centerMain;
    JMenu jMenu1;
    JMenuBar jMenuBar1;
    JMenuItem jMenuItem1;
    JMenuItem jMenuItem2;
    JMenuItem jMenuItem3;
    JTabbedPane mainPanel;
    JPanel southMainPanel;

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {

        mainPanel = new JTabbedPane();
        southMainPanel = new JPanel();
        centerMain = new JPanel();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenuItem2 = new JMenuItem();
        jMenuItem1 = new JMenuItem();

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setTabPlacement(JTabbedPane.BOTTOM);
        mainPanel.setFont(new java.awt.Font("Verdana", 0, 10));
        // Together with the windowClosing listener below, closing the window ends in exitApp,
        // which chooses between System.exit and disposal.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Misara Graphing");
        setBackground(new java.awt.Color(0, 102, 204));
        // pack at the end sizes the frame from this preference, which replaces the screen size set
        // in startup until the task queued by setupInitGui sets full-screen bounds again.
        setPreferredSize(new java.awt.Dimension(1280, 1024));
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });



        addComponentListener(new java.awt.event.ComponentAdapter() {

            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        southMainPanel.setLayout(new BorderLayout());

        getContentPane().add(southMainPanel, BorderLayout.SOUTH);

        centerMain.setLayout(new BorderLayout());
        getContentPane().add(centerMain, BorderLayout.CENTER);

        // getResource paths are absolute on the classpath. A missing image makes ImageIcon throw
        // and aborts initComponents.
        jMenu1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/iTrend/images/dowload_green.gif")));
        jMenu1.setText("...");

        jMenuItem3.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/iTrend/icons/createTrend.png")));
        jMenuItem3.setText("Create a new trend");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem3);
        
        jMenuItem2.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/iTrend/images/refresh.gif")));
        jMenuItem2.setText("Reload Site Configuration");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });

        jMenu1.add(jMenuItem2);

        jMenuItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/iTrend/images/clearX.gif")));
        jMenuItem1.setText("Logout");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });

        jMenu1.add(jMenuItem1);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        pack();
    }//GEN-END:initComponents

    /*
     * Handle central main tab size with this resize event.
     * 
     * JPanel centerMain;
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        //GEN-HEADEREND:event_formComponentResized
    }//GEN-LAST:event_formComponentResized

    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        //GEN-HEADEREND:event_exitForm
        exitApp();
    }//GEN-LAST:event_exitForm

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        //Logout logic.
        try {
        	// Only OK proceeds; cancelling or closing the confirmation leaves the session
        	// untouched.
        	int choiceType = JOptionPane.showConfirmDialog(this, "Do you wish to continue? ", "Logout", JOptionPane.OK_CANCEL_OPTION);
        	
        	if(choiceType == JOptionPane.OK_OPTION) {
	        // logout hides the frame first, and login shows it again after a successful sign-in.
	        logout();
	        //we've logged out so call up the login screen for the next user
	        login();
        	}
        }catch(CloseRequest e) {
        	//the login dialog was closed by the user
        }catch(ExitRequest e) {
        	// Quitting from the re-login dialog goes through exitApp like a window close.
        	exitApp();
        } catch (Exception ex) {
            // Other failures from login are only logged; the frame stays hidden and the state
            // stays LOGGED_OUT.
            AppLog.err(ex);
        }
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    /* 
     * Reloads the Site Configuration for the iTrend Input panel
     */
    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        // The null check covers use of this menu before the graph panel has been created.
        if (this.graphPanel != null) {
            this.graphPanel.loadExplorers();
        }
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    
    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {
        handleNewTrend();
    }
    
    /* 
     * This function will create a new trend in a new window in the frame panel.
     */
    private void handleNewTrend() {
        if (this.graphPanel != null) {
            this.graphPanel.makeNewTrend();
        }
    }

    /**
     * The final "shutdown" or "closure" of this program.
     *
     * @see exitForm(evt)
     */
    public void exitApp() {

        //should we immediately exit or dispose of the window
        if (this.parameters.isExitOnClose()) {
            AppLog.info("Exiting " + Version.CurrentVersion());
            System.exit(0);
        } else {
            AppLog.info("Disposing of iTrend...");
            HMIInitializer.removeChildFrame(this);
            Runtime.getRuntime().gc();
            setVisible(false);
            dispose();
        }
    }
    public static final String FRAME_ICON_PATH = "/torvaRia/images/misara-logo-square_256x256.png";

    /**
     * Determines if the initialization is done thus the ability to display
     * this frame in a threadsafe manner.
     *
     * @return
     */
    public boolean isInitializationCompleted() {

        // Always true, so the wait loop in main ends as soon as the constructor has returned and
        // hmiFrame is set.
        return true;

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        try {
            // A failure to set the look and feel is ignored, and the default look is kept.
            javax.swing.UIManager.setLookAndFeel(new NimbusLookAndFeel());
        } catch (Exception e) {
        }
        
        // With the flag false, the web-service properties are set and the stack dump branch is
        // skipped.
        boolean LEGACY_MYSQL_DIRECT_CONNECT = false;
        if (LEGACY_MYSQL_DIRECT_CONNECT) {
            AppLog.dumpStack("" +
                    "\n\n" +
                    "\tLEGACY_MYSQL_DIRECT_CONNECT\n\n" + 
                    "\tLEGACY_MYSQL_DIRECT_CONNECT\n\n" + 
                    "\tLEGACY_MYSQL_DIRECT_CONNECT\n\n" +
                    "");
        } else {
            System.setProperty(Launcher.PROP_USE_TAGDBVIEW, "YES");
            System.setProperty(Launcher.PROP_USEWEBSERVICES, "YES");
            System.setProperty(UPGConstants.PROP_REQUEST_FORMAT, UPGConstants.PROP_REQUEST_FORMAT);
            System.setProperty("trendicon." + UPGConstants.PROP_WEBSERVICES_PREFER_JSON, "trendicon." + UPGConstants.PROP_WEBSERVICES_PREFER_JSON);
        }
        
        //example args not from JNLP: [ "com.misara.nqs.prefix=<prefix>", "biz.misara.network.dbname=<database>", "biz.misara.network.dbhost=<host>" ]
        for (String arg : args) {
            // Arguments that split on '=' into exactly two parts become system properties; for
            // example "biz.misara.network.dbhost=h" sets that key to "h", and anything else is
            // ignored. This runs before the frame is built, so the getters see these values.
            List pair = Split.NVSplitOn(arg, '=');
            if (pair.size() == 2) {
                System.setProperty(String.valueOf(pair.get(0)), String.valueOf(pair.get(1)));
            }
        }
        
        //setup our default configuration parameters to be used
        String config_file = "/torvaRia/default_itrend_app_config.json";
        // Reads the bundled default configuration before any frame exists; getResourceAsStream
        // returns null if the resource is absent.
        ConfigurationReader.processConfigurationFile(new InputStreamReader(iTrendMain.class.getResourceAsStream(config_file)));
        
        // A final copy lets the anonymous tasks below use the arguments.
        final String [] launchArgs = args;
        // A worker thread queues construction on the event thread, polls every 250 ms until the
        // frame exists, then queues setVisible, so showing always follows construction.
        ThreadUtils.invokeLater("Initializer", new Runnable() {
            
            iTrendMain hmiFrame;
            
            public void run() {
                
                
                EventQueue.invokeLater(new Runnable() {
                    
                    
                    public void run() {
                        AppLog.info("Initializing Application...");
                        hmiFrame = new iTrendMain(launchArgs);
                    }
                });
                
                
                while (hmiFrame == null || !hmiFrame.isInitializationCompleted()) {
                    ThreadUtils.sleep(250);
                }
                
                
                EventQueue.invokeLater(new Runnable() {
                    
                    
                    public void run() {
                        AppLog.info("Starting Application...");
                        hmiFrame.setVisible(true);
                        
                    }
                });
            }
        });
        
        // main pauses a second before returning; the GUI keeps running on its own threads.
        ThreadUtils.sleep(1000);
        
    }
}
