/*
 * Shows a modal login window that checks a username and password against an authentication
 * database and records the result for the rest of the program. Once setConfigParameters supplies
 * connection settings, a background AuthConnector keeps retrying the database connection every
 * second, and logs in automatically if stored credentials exist. Manual logins from the Login
 * button or the Enter key go through startLoginProcess to loginUser, which re-checks the
 * connection, verifies the credentials, then loads the user's group and either site details or
 * graph servers into MisaraUser. The dialog hides itself on success, and the caller reads
 * isCloseRequested or isShutdownRequested to learn how it was dismissed.
 */
package torvaRia.gui;

import biz.misara.util.StackTraceHelper;
import biz.misara.util.ThreadUtils;

import com.misara.gui.dialogs.EscapableDialog;
import com.misara.gui.support.GeneralContainer;
import com.misara.AppLog;

import torvaRia.data_containers.ConfigParameters;
import torvaRia.data_containers.SiteDetails;
import torvaRia.gui.input.PasswordFormField;
import torvaRia.gui.input.TextFormField;
import torvaRia.mySQLGraphingDB;
import torvaRia.structures.MisaraUser;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Holds one lazily created database handle, shared by the background connector and the login path,
 * plus two flags that tell the caller why the dialog was hidden.
 */
public final class LoginDialog extends EscapableDialog {

    /**
     * Stays null until initDBConnection first succeeds in building a handle; loginUser refuses to
     * log in while it is null.
     */
    private mySQLGraphingDB dbHandle = null;
    /**
     * Set when the user quits while exit-on-close is configured; read through isShutdownRequested.
     */
    private boolean shutdownRequested = false;
    /**
     * Set when the user dismisses the dialog without exiting the program; read through
     * isCloseRequested.
     */
    private boolean closeRequested = false;

    /** Creates new form LoginDialog */
    public LoginDialog(iTrendMain owner) {
        // The second argument makes the dialog modal, so the owner is blocked until this dialog is
        // hidden.
        super(owner, true);
        initComponents();
        ActionListener exitAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                exitRequested();
            }
        };
        ActionListener closeAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                closeRequested();
            }
        };

        // With no owner there are no parameters to consult, so Escape is left to whatever
        // EscapableDialog provides.
        if (owner != null) {
            javax.swing.KeyStroke stroke = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
            // Escape matches the window close button: it exits the process when the owner's
            // parameters ask for exit-on-close, and otherwise only closes the dialog.
            if (owner.getParameters().isExitOnClose()) {
                getRootPane().registerKeyboardAction(exitAction, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
            } else {
                getRootPane().registerKeyboardAction(closeAction, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
            }
        }

        addWindowListener(new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e){
                // Uses the same exit-or-close choice as the Escape binding, so both ways of
                // dismissing the window behave alike.
                if(owner != null && owner.getParameters().isExitOnClose()) {
                    exitRequested();
                } else {
                    closeRequested();
                }
            }
            @Override
            public void windowClosed(WindowEvent e){

            }
        });

        // Gives the status button a hover effect: orange while the pointer is over it and light
        // blue once the pointer leaves. Its white starting colour is set in initComponents.
        statusLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e){
                JComponent c = (JComponent)e.getSource();
                c.setForeground(new Color(153,204,255));
            }

            @Override
            public void mouseEntered(MouseEvent e){
                JComponent c = (JComponent)e.getSource();
                c.setForeground(Color.ORANGE);
            }
        });

        super.getGlassPane().setVisible(false);

        // Keeps the selection highlight showing in both fields.
        formField_Username.getCaret().setSelectionVisible(true);
        formField_Password.getCaret().setSelectionVisible(true);

        //Initialize key event handler
        formField_Password.addKeyListener(new KeyListener(){
            @Override
            public void keyPressed(KeyEvent e){
                if(e.getKeyCode() == KeyEvent.VK_ENTER && guiInputValid()) {
                    startLoginProcess();
                }
            }

            @Override
            public void keyReleased(KeyEvent e){

            }

            @Override
            public void keyTyped(KeyEvent e){

            }

        });
        // propVisual starts as true, so this first flip hides the DB/Host panel and disables its
        // buttons until the user picks "Change connection".
        flipPropVisual();
        pack();
        // Passing null centres the packed dialog on the screen.
        setLocationRelativeTo(null);
        validate();
    }

    /**
     * Closes the authentication connection, hides the dialog and sets the close flag, all only
     * when a live connection exists. With no handle or connection it does nothing. A SQLException
     * from close is logged, and the flag is then left unset.
     */
    private void closeRequested(){
        try {
            if(dbHandle != null && dbHandle.getConnection() != null) {
                AppLog.info("Shutting down connection to authentication server");
                dbHandle.getConnection().close();
                setVisible(false);
                closeRequested = true;
            }
        } catch (SQLException ex) {
            AppLog.err(ex);
        }

    }

    /**
     * Tries the same connection shutdown as closeRequested, but the finally block ends the process
     * with status -1 in every case, even when there is no connection or closing fails.
     */
    private void exitRequested(){
        try{
            if(dbHandle != null && dbHandle.getConnection() != null) {
                AppLog.info("Shutting down connection to authentication server");
                dbHandle.getConnection().close();
                setVisible(false);
                shutdownRequested = true;
            }
        }catch(SQLException ex){
            AppLog.err(ex);
        }finally{
            System.exit(-1);
        }
    }

    private boolean propVisual = true;
    /**
     * Toggles the connection-settings panel. The DB and Host buttons are enabled only while the
     * panel is visible. invalidate marks the layout for a later revalidation.
     */
    private void flipPropVisual(){
        propVisual = !propVisual;
        propsPanel.setVisible(propVisual);
        hostBtn.setEnabled(propVisual);
        databaseBtn.setEnabled(propVisual);
        invalidate();
    }

    /**
     * Shows a modal warning over this dialog; it does not stop the program or change any state.
     */
    private void showFatalDialog(String message){
        String err_title = "Fatal Login Error";
        javax.swing.JOptionPane.showMessageDialog(this, message, err_title,
            javax.swing.JOptionPane.WARNING_MESSAGE);
    }


    /**
     * Makes sure dbHandle holds a working connection. If there is no handle or no connection, it
     * builds a fresh handle from the current host and schema in parameters and the shared
     * credentials. Otherwise it runs a trivial timestamp query so that a dead connection throws
     * here, before credentials are checked. Requires parameters to have been set. Host or schema
     * changes made after a connection exists are only used once a new handle is built.
     */
    private void initDBConnection() throws Exception {
        AppLog.info("");
        if(dbHandle == null || (dbHandle != null && dbHandle.getConnection() == null)){
            final String host       = parameters.getConfigHost();
            final String database   = parameters.getConfigDatabase();
            final String user       = ConfigParameters.getSharedUser();
            final String password   = ConfigParameters.getSharedPassword();

            dbHandle = new mySQLGraphingDB(host, user, password, database);
            dbHandle.initConnection();
        }else{
            try (java.sql.Statement check = dbHandle.getConnection().createStatement()) {
                check.executeQuery("select CURRENT_TIMESTAMP");
            }
        }
    }

    /**
     * Makes sure that the text input for the username and password fields
     * are valid for proceeding into the verification steps with SQL.
     *
     * @return true if the fields are valid, and otherwise false if not.
     */
    boolean guiInputValid(){
        String username  = formField_Username.getFormValue();
        String password  = formField_Password.getFormValue();
        boolean valid    = true;
        // An empty username fails without moving focus. An empty password fails and moves focus to
        // the password field, so the user can type it straight away.
        if(username.compareTo("") == 0){
            valid = false;
        }else{
            if(password.compareTo("") == 0){
                formField_Password.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    private void startLoginProcess(){
        // Hands the login to ThreadUtils, labelled with the calling method's name, rather than
        // running loginUser directly inside the key or button handler.
        ThreadUtils.invokeLater(AppLog.getCurrentMethod(this), new LoginRunner());
    }

    /**
     * Runs the full login: it checks the connection, verifies the credentials, then loads
     * permissions, and hides the dialog only when all three succeed. Each failure shows a warning
     * and leaves the dialog open for another try.
     */
    private void loginUser(){
        AppLog.info("");
        String err_msg   = "";
        String err_title = "Login Error";
        // A null handle means AuthConnector has not yet connected even once; the login is refused
        // instead of starting a connection here.
        if(dbHandle == null) {
            err_msg = "A connection to authenication server is currently unavailable\n";
            AppLog.err(err_msg);
            javax.swing.JOptionPane.showMessageDialog(this, err_msg, err_title,
                javax.swing.JOptionPane.WARNING_MESSAGE);
        } else {
            try {
                //First make sure we have working connection
                initDBConnection();
                //We have a good connection, so determine if the user/pass is good
                if(dbHandle.isUserValid(formField_Username.getFormValue(), formField_Password.getFormValue())) {
                    AppLog.info("User verified\n");
                    //Now we get the users Group, and store it away for later use
                    if(initializeGlobalPermissions()){
                        setVisible(false);
                    }
                } else {
                    err_msg = "Your User/Password combination was not successful.\n"
                        + "Please try again\n";
                    javax.swing.JOptionPane.showMessageDialog(this, err_msg, err_title,
                        javax.swing.JOptionPane.WARNING_MESSAGE);
                }
            } catch (Exception err) {
                // Any failure during the connection check, the credential check or the permission
                // loading ends up here. The dialog has no parent and shows the stack trace, so the
                // user can report it.
                AppLog.err("Fatal error in loginUser(). err=" + err.toString());
                err_msg = "Fatal Error while checking credentials.\nPlease contact Acme support.\n";
                javax.swing.JOptionPane.showMessageDialog(null, err_msg+"\n\n" +
                    StackTraceHelper.getString(err.getStackTrace()), "Error",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Stores the username, password and group in MisaraUser, then either the site details or the
     * group's graph servers. Returns false, after showing a fatal dialog, when the group is null
     * or empty, or when the site details are not valid and the group has no graph servers. Throws
     * on database errors.
     */
    private boolean initializeGlobalPermissions() throws Exception {
        //First we grab their username and password for future communication with the server
        MisaraUser.setUsername(formField_Username.getFormValue());
        // Stores the password as a String copy of whatever the form field returns.
        MisaraUser.setPassword(String.valueOf(formField_Password.getFormValue()));

        //Next we'd like to know their user group, since they're most likely not
        //staying backstage, huh?
        MisaraUser.setGroup(dbHandle.getUserGroup(MisaraUser.getUsername()));

        //Very Important notification.
        if(MisaraUser.getGroup() == null || MisaraUser.getGroup().compareTo("") == 0){
            showFatalDialog("Permission Error!\nMissing a group for user " + MisaraUser.getUsername());
            // Prints the current stack trace to standard error to record where the permission
            // failure was found.
            Thread.dumpStack();
            return false;
        } else {
            SiteDetails siteDetails = dbHandle.getSiteDetailsFor(MisaraUser.getUsername());
            // Valid site details take precedence: in that case graph servers are never fetched and
            // any previous graph server map is left as it was.
            if(siteDetails.contentsValid()){
                MisaraUser.setDetails(siteDetails);
            }else{
                // Clears any previous details, so a later reader sees no site details when the
                // graph server path is used.
                MisaraUser.setDetails(null);
                //Populate the singleton with the server permission settings
                Map graphServerHash = dbHandle.getGraphServers(MisaraUser.getGroup());
                if(graphServerHash == null || graphServerHash.isEmpty()) {
                    String msg = "Permission Error\nGroup "+MisaraUser.getGroup()+" didn't return any Group Permissions\n";
                    msg += "User's group doesn't match anything";
                    showFatalDialog(msg);
                    Thread.dumpStack();
                    return false;
                } else {
                    MisaraUser.setGraphServers(graphServerHash);
                }
            }
            return true;
        }
    }


    /**
     * True while the schema input prompt is open. AuthConnector reads it and skips connection
     * attempts, so it does not connect with settings that are about to change.
     */
    private boolean askingforDatabase = false;
    private void changeConfigDatabase(){
        askingforDatabase = true;
        try{
            // showInputDialog returns null on cancel, which leaves the schema unchanged. An empty
            // entry is accepted and stored as the new schema.
            String newDB = javax.swing.JOptionPane.showInputDialog("Change Schema to:", parameters.getConfigDatabase());
            if(newDB != null){
                parameters.setConfigDatabase(newDB);
                updateStatusLabel();
            }
        }catch(Exception ex){
            AppLog.err(ex);
        }
        // Cleared after the try block, so an exception from the prompt does not leave
        // AuthConnector paused for good.
        askingforDatabase = false;
    }

    /**
     * Does for the host prompt what askingforDatabase does for the schema prompt; AuthConnector
     * checks both.
     */
    private boolean askingforHost = false;
    private void changeConfigHost(){
        askingforHost = true;
        try{
            // Works like changeConfigDatabase: cancel keeps the current host, and any other entry
            // replaces it and refreshes the status label.
            String newHost = javax.swing.JOptionPane.showInputDialog("Change Host to:", parameters.getConfigHost());
            if(newHost != null){
                parameters.setConfigHost(newHost);
                updateStatusLabel();
            }
        }catch(Exception ex){
            AppLog.err(ex);
        }
        askingforHost = false;
    }

    // Variables declaration - do not modify
    ConfigParameters parameters = null;
    private javax.swing.JButton btnEnter;
    private javax.swing.JButton btnQuit;
    private javax.swing.JButton databaseBtn;
    private PasswordFormField formField_Password;
    private TextFormField formField_Username;
    private com.misara.gui.support.GeneralContainer generalContainer;
    private com.misara.gui.support.GeneralContainer hMIPanel1;
    private javax.swing.JButton hostBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel propsPanel;
    private javax.swing.JButton statusLabel;
    // End of variables declaration

    void setConfigParameters(ConfigParameters parameters){
        this.parameters = parameters;
        if(parameters == null){
            throw new RuntimeException("Given a null argument for ConfigParameters");
        }
        updateStatusLabel();

        ThreadUtils.invokeLater("authinit", new AuthConnector());
    }

    private void showContextMenu(MouseEvent evt){
        // The popup trigger is checked on both press and release because platforms differ in which
        // mouse event reports it.
        if(evt.isPopupTrigger()){
            JPopupMenu menu = new JPopupMenu();
            JMenuItem config = new JMenuItem("Change connection");
            config.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e){
                    flipPropVisual();
                }
            });
            menu.add(config);
            menu.show(statusLabel, evt.getX(), evt.getY());
        }
    }

    private void updateStatusLabel() {
        // Shows the target as schema@host. For example, schema "trends" on host "db1" reads
        // "trends@db1".
        statusLabel.setText(parameters.getConfigDatabase()+"@"+parameters.getConfigHost());
    }

    boolean isCloseRequested() {
        return closeRequested;
    }

    /**
     * Fills in stored credentials if they are set, then retries the connection once per second
     * until a handle with a connection exists, pausing while a host or schema prompt is open. Once
     * connected, it logs in automatically if stored credentials exist.
     */
    private class AuthConnector implements Runnable{
        @Override
        public void run(){
            if(parameters.areCredentialsSet()) {
                formField_Username.setText(parameters.getTrendUsername());
                formField_Password.setText(parameters.getTrendPasswd());
            }

            while(dbHandle == null || dbHandle.getConnection() == null) {
                try{
                    // While the user is editing host or schema, this round is skipped and the loop
                    // comes back after the sleep below.
                    if(!(askingforDatabase || askingforHost)){
                        AppLog.info("Auth Connection init");
                        initDBConnection();
                        // A bold status label marks that the authentication connection is up.
                        statusLabel.setFont(statusLabel.getFont().deriveFont(Font.BOLD));
                        // The finally block still runs on break, so the automatic login below
                        // starts about one second after a successful connection.
                        break;
                    }else{
                        AppLog.info("user is still in process of changing properties");
                    }
                }catch(Exception ex){
                    // Connection failures are logged and retried on the next round with no limit
                    // on attempts, so this loop runs until a connection is made.
                    AppLog.errMsg(ex.getClass().getSimpleName()+"", ex);
                }finally{
                    ThreadUtils.sleep(1000L);
                }
            }
            if(parameters.areCredentialsSet()) {
                //automatically login with credentials
                loginUser();
            }
        }
    }

    /**
     * Wraps loginUser so that startLoginProcess can hand it to ThreadUtils as a Runnable.
     */
    private class LoginRunner implements Runnable{

        @Override
        public void run(){
    	    loginUser();
        }
    }

    public boolean isShutdownRequested(){
        return shutdownRequested;
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Layout generated by the form designer: a gradient container with the logo, the two
        // fields and the Login/Quit row in the centre, and a status strip at the bottom.
        generalContainer = new GeneralContainer();
        jPanel2 = new javax.swing.JPanel();
        formField_Username = new TextFormField();
        formField_Password = new PasswordFormField();
        jLabel1 = new javax.swing.JLabel();
        hMIPanel1 = new com.misara.gui.support.GeneralContainer();
        btnQuit = new javax.swing.JButton();
        btnEnter = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        statusLabel = new javax.swing.JButton();
        propsPanel = new javax.swing.JPanel();
        databaseBtn = new javax.swing.JButton();
        hostBtn = new javax.swing.JButton();

        FormListener formListener = new FormListener();

        // The designer's close operation disposes the window after the windowClosing handler in
        // the constructor has run.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        setBackground(new java.awt.Color(0, 0, 0));
        setFont(new java.awt.Font("Verdana", 0, 12));
        setModal(true);
        setName("MisaraDialog");
        setResizable(false);

        generalContainer.setGradientBGEnd(new java.awt.Color(0, 153, 255));
        generalContainer.setGradientBGStart(new java.awt.Color(51, 51, 51));
        generalContainer.setGradientEnabled(true);
        generalContainer.setOpaque(false);
        generalContainer.setLayout(new java.awt.BorderLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel2.setOpaque(false);

        formField_Username.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        formField_Username.setFont(new java.awt.Font("Arial Narrow", 1, 18));
        formField_Username.setFormPrompt("Username");
        // The Tab order is username, then password, then Login; Quit returns to username.
        formField_Username.setNextFocusableComponent(formField_Password);
        formField_Username.setSelectionColor(new java.awt.Color(255, 153, 0));
        // Only the username field is routed through FormListener; the password field gets its own
        // key listener in the constructor.
        formField_Username.addKeyListener(formListener);

        formField_Password.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        formField_Password.setFont(new java.awt.Font("Arial Narrow", 1, 18));
        formField_Password.setFormPrompt("Password");
        formField_Password.setNextFocusableComponent(btnEnter);
        formField_Password.setSelectionColor(new java.awt.Color(255, 153, 0));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torvaRia/images/misara-logo.png"))); // NOI18N

        hMIPanel1.setOpaque(false);

        btnQuit.setText("Quit");
        btnQuit.setNextFocusableComponent(formField_Username);
        btnQuit.addActionListener(formListener);

        btnEnter.setText("Login");
        btnEnter.addActionListener(formListener);

        org.jdesktop.layout.GroupLayout hMIPanel1Layout = new org.jdesktop.layout.GroupLayout(hMIPanel1);
        hMIPanel1.setLayout(hMIPanel1Layout);
        hMIPanel1Layout.setHorizontalGroup(
            hMIPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(hMIPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnEnter, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnQuit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        hMIPanel1Layout.setVerticalGroup(
            hMIPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(hMIPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(hMIPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnEnter)
                    .add(btnQuit))
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap(42, Short.MAX_VALUE)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 335, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                            .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                .add(formField_Password, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
                                .add(formField_Username, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(45, 45, 45)))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                        .add(hMIPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(79, 79, 79))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(formField_Username, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(formField_Password, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(hMIPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 7, Short.MAX_VALUE))
        );

        generalContainer.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 23));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // The status label is a borderless, transparent button. Right-clicking it opens the
        // "Change connection" menu through FormListener.
        statusLabel.setFont(new java.awt.Font("Verdana", 0, 10));
        statusLabel.setForeground(new java.awt.Color(255, 255, 255));
        statusLabel.setText("Connection");
        statusLabel.setToolTipText("right-click to change host");
        statusLabel.setBorderPainted(false);
        statusLabel.setContentAreaFilled(false);
        statusLabel.setFocusPainted(false);
        statusLabel.addMouseListener(formListener);
        jPanel1.add(statusLabel, java.awt.BorderLayout.CENTER);

        // Holds the DB and Host buttons on the east side of the status strip. It is hidden until
        // flipPropVisual shows it.
        propsPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        propsPanel.setOpaque(false);
        propsPanel.setPreferredSize(new java.awt.Dimension(100, 23));
        propsPanel.setLayout(new java.awt.GridBagLayout());

        databaseBtn.setFont(new java.awt.Font("Verdana", 0, 10));
        databaseBtn.setText("DB");
        databaseBtn.setFocusPainted(false);
        // The DB and Host buttons do not take focus, so clicking them does not pull focus away
        // from the login fields.
        databaseBtn.setFocusable(false);
        databaseBtn.setPreferredSize(new java.awt.Dimension(50, 16));
        databaseBtn.addActionListener(formListener);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        propsPanel.add(databaseBtn, gridBagConstraints);

        hostBtn.setFont(new java.awt.Font("Verdana", 0, 10));
        hostBtn.setText("Host");
        hostBtn.setFocusPainted(false);
        hostBtn.setFocusable(false);
        hostBtn.setPreferredSize(new java.awt.Dimension(50, 16));
        hostBtn.addActionListener(formListener);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 1.0;
        propsPanel.add(hostBtn, gridBagConstraints);

        jPanel1.add(propsPanel, java.awt.BorderLayout.EAST);

        generalContainer.add(jPanel1, java.awt.BorderLayout.SOUTH);

        getContentPane().add(generalContainer, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Code for dispatching events from components to event handlers.

    private class FormListener implements java.awt.event.ActionListener, java.awt.event.KeyListener, java.awt.event.MouseListener {
        /**
         * Routes each designer-wired event to its handler method by comparing the event source
         * with the component fields.
         */
        FormListener() {}
        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            if (evt.getSource() == btnQuit) {
                LoginDialog.this.btnQuitActionPerformed(evt);
            }
            else if (evt.getSource() == btnEnter) {
                LoginDialog.this.btnEnterActionPerformed(evt);
            }
            else if (evt.getSource() == databaseBtn) {
                LoginDialog.this.databaseBtnActionPerformed(evt);
            }
            else if (evt.getSource() == hostBtn) {
                LoginDialog.this.hostBtnActionPerformed(evt);
            }
        }

        @Override
        public void keyPressed(java.awt.event.KeyEvent evt) {
        }

        @Override
        public void keyReleased(java.awt.event.KeyEvent evt) {
            // Only key releases from the username field matter here; this is how Enter in that
            // field starts a login.
            if (evt.getSource() == formField_Username) {
                LoginDialog.this.formField_UsernameKeyReleased(evt);
            }
        }

        @Override
        public void keyTyped(java.awt.event.KeyEvent evt) {
        }

        @Override
        public void mouseClicked(java.awt.event.MouseEvent evt) {
            if (evt.getSource() == statusLabel) {
                LoginDialog.this.statusLabelMouseClicked(evt);
            }
        }

        @Override
        public void mouseEntered(java.awt.event.MouseEvent evt) {
        }

        @Override
        public void mouseExited(java.awt.event.MouseEvent evt) {
        }

        @Override
        public void mousePressed(java.awt.event.MouseEvent evt) {
            // Both press and release go to showContextMenu, which opens the menu only for the
            // event the platform marks as the popup trigger.
            if (evt.getSource() == statusLabel) {
                LoginDialog.this.statusLabelMousePressed(evt);
            }
        }

        @Override
        public void mouseReleased(java.awt.event.MouseEvent evt) {
            if (evt.getSource() == statusLabel) {
                LoginDialog.this.statusLabelMouseReleased(evt);
            }
        }
    }

    private void hostBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hostBtnActionPerformed
        // Opens the host prompt; the Host button is enabled only while the settings panel is
        // visible.
        changeConfigHost();
    }//GEN-LAST:event_hostBtnActionPerformed

    private void statusLabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_statusLabelMouseClicked
    }//GEN-LAST:event_statusLabelMouseClicked

    private void databaseBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_databaseBtnActionPerformed
        changeConfigDatabase();
    }//GEN-LAST:event_databaseBtnActionPerformed

    private void statusLabelMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_statusLabelMousePressed
        showContextMenu(evt);
    }//GEN-LAST:event_statusLabelMousePressed

    private void statusLabelMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_statusLabelMouseReleased
        showContextMenu(evt);
    }//GEN-LAST:event_statusLabelMouseReleased

    private void btnEnterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEnterActionPerformed
        // Login works only after guiInputValid accepts both fields; otherwise focus may have been
        // moved to the password field.
        if(guiInputValid()) {
            startLoginProcess();
        }
    }//GEN-LAST:event_btnEnterActionPerformed

    /**
     * Sets one of the two flags according to parameters and hides the dialog. Unlike the Escape
     * and close-button paths, it neither closes the database connection nor calls System.exit, and
     * leaves the caller to act on the flag.
     */
    private void btnQuitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnQuitActionPerformed
        if(parameters.isExitOnClose()) {
            shutdownRequested = true;
        } else {
            closeRequested = true;
        }
        setVisible(false);
    }//GEN-LAST:event_btnQuitActionPerformed

    private void formField_UsernameKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_formField_UsernameKeyReleased
        // Checked on key release, unlike the password field's key-press listener, with the same
        // validity check before the login starts.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER && guiInputValid()) {
            startLoginProcess();
        }
    }//GEN-LAST:event_formField_UsernameKeyReleased

}
