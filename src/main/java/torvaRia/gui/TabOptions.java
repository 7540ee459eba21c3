package torvaRia.gui;

/**
 * Holder for a Tab. This is a Value Object (VO) for the a Tab within a pane within a main application frame.
 *
 */
public class TabOptions {
    
    // The path to the database table
    private String dbTablePath = "N/A";
    // The name of the Tab
    private String tabName = "N/A";
    // The path to the source for the Tab
    private String pathSource = "N/A";
    // The path to the IdentificationFunction
    private String pathToIDFunc = "N/A";
    
    /** Creates a new instance of TabOptions.  */
    public TabOptions() {
    }
    /**
     * Gets the runtime path to the IdentificationFunction
     * @return A runtime path to the ID Func
     */    
    public String getPathToIDFunc() {
        // All four fields start as "N/A", so a getter returns null only after its setter was given
        // null.
        return pathToIDFunc;
    }
    
    /**
     * Sets the runtime path to the IdentificationFunction
     * @param pathToIDFunc The runtime path to set
     */    
    public void setPathToIDFunc(String pathToIDFunc) {
        this.pathToIDFunc = pathToIDFunc;
    }
      
    /**
     * Gets the runtime path to the source
     * @return A runtime path to the source
     */
    public String getPathSource() {
        return pathSource;
    }
    
    /**
     * Sets the runtime path to the source
     * @param pathSource The runtime path to set
     */
    public void setPathSource(String pathSource) {
        this.pathSource = pathSource;
    }
    
    /**
     * Gets the runtime name of the tab name
     * @return The tab name
     */
    public String getTabName() {
        return tabName;
    }
    
    /**
     * Sets the runtime name of the tab name
     * @param tabName The runtime name to set
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Gets the runtime path to the database information
     * @return A runtime path to the database
     */    
    public String getDbTablePath() {
        return dbTablePath;
    }
    
    /**
     * Sets the runtime path to the database information
     * @param dbTablePath The runtime path to set
     */
    public void setDbTablePath(String dbTablePath) {
        this.dbTablePath = dbTablePath;
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Lists all four fields on one line, and any field never set shows "N/A".
        return  "tabName="+getTabName()+", dbTablePath="+getDbTablePath()+", pathSource="+getPathSource()+", pathToIDFunc="+getPathToIDFunc();
    }
}
