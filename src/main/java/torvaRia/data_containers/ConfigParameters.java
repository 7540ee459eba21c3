/*
 * Holds application settings as plain fields: the configuration database and host, trend
 * credentials, a prefix, a site name and whether closing the main window exits. Although the class
 * extends HashMap, none of these settings are stored as map entries, so readers must use the
 * getters rather than get(key). Fields start null except the trend credentials, which start empty,
 * and the close style.
 */
package torvaRia.data_containers;

import java.util.HashMap;

public class ConfigParameters extends HashMap {
    
    public static final String sharedUser     ="shared_user";
    public static final String sharedPassword ="<SHARED_PASSWORD>";
    
    String configDatabase = null;
    String configHost = null;
    String trendUsername = "";
    String trendPasswd   = "";  
    String nqsPrefix     = null;
    String siteName      = null;
    
    public String getSiteName(){
        return this.siteName;
    }
    
    public void setSiteName( String siteName){
        this.siteName = siteName;
    }
   
    public String getNqsPrefix(){
        return this.nqsPrefix;
    }
    
    public void setNqsPrefix( String nqsPrefix){
        this.nqsPrefix = nqsPrefix;
    }
    
    
    
    public static enum WindowCloseStyle {
        DO_NOT_EXIT_ON_CLOSE,
        EXIT_ON_WINDOW_CLOSE
        };
    
    /**
     * The default makes isExitOnClose true until setWindowCloseStyle is given
     * DO_NOT_EXIT_ON_CLOSE.
     */
    WindowCloseStyle windowProp=WindowCloseStyle.EXIT_ON_WINDOW_CLOSE;
    
    public boolean isExitOnClose(){
        return windowProp == WindowCloseStyle.EXIT_ON_WINDOW_CLOSE;
    }
    
    public void setWindowCloseStyle( WindowCloseStyle style){
        windowProp = style;
    }
    
    public void setTrendUsername(String trendUsername) {
        this.trendUsername = trendUsername;
    }

    public void setTrendPasswd(String trendPasswd) {
        this.trendPasswd = trendPasswd;
    }
    
    public String getTrendPasswd() {
        return this.trendPasswd;
    }
    
    public String getTrendUsername() {
        return trendUsername;
    }

    /**
     * True only when both credentials are non-null and at least three characters long: "abc" with
     * "xyz" passes, while "ab" with anything fails. With the initial empty strings it returns
     * false.
     */
    public boolean areCredentialsSet(){
        boolean good = false;
        if ( (trendUsername != null) && (trendUsername.length() > 2) ) {
            if ( (trendPasswd != null) && (trendPasswd.length() > 2) ){
                good = true;
            }
        }
        return good;
    }
    
    public static String getSharedUser() {
        return sharedUser;
    }

    public static String getSharedPassword() {
        return sharedPassword;
    }
    
    public void setConfigDatabase(String configDatabase) {
        this.configDatabase = configDatabase;
    }
    
    public void setConfigHost(String configHost) {
        this.configHost = configHost;
    }

    public String getConfigHost() {
        return this.configHost;
    }
    
    public String getConfigDatabase() {
        return this.configDatabase;
    }
    
        
}
