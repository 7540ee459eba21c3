/*
 * Reads and writes users, graph servers and saved trends through one of two back ends, chosen per
 * call by whether the Launcher.PROP_USEWEBSERVICES system property is set. When it is set, a
 * method fills a substitution map and passes a named query id to runSelectWS or runUpdateWS, which
 * prefix the id with iTrendConfig's nqsPrefix, add the site name and call NQSClient. Otherwise the
 * method builds MySQL text with escapeSql-quoted values and runs it through runQuery on a lazily
 * opened JDBC connection. Both paths return rows as lists of column values, so the same
 * row-mapping code follows either branch.
 */
package torvaRia;

import torvaRia.gui.iTrendURLIcon;
import biz.misara.io.GeneralLineReader;
import biz.misara.lang.MisaraException;
import biz.misara.util.Debug;

import com.misara.config.GlobalConfig;
import com.misara.io.nqs.NQSClient;
import com.misara.io.nqs.thrift.ResultSet;
import com.misara.io.nqs.thrift.SingleRow;
import com.misara.AppLog;

import torvaRia.data_containers.SiteDetails;
import torvaRia.objects.TrendServer;
import torvaRia.structures.GraphServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.digest.Crypt;
import org.apache.thrift.TException;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class mySQLGraphingDB
{    
    /**
     * These table and column names are pasted unquoted into the SQL built by the direct-database
     * methods. They are static and not final, so reassigning one changes every later query.
     */
    public static String UsernameField              = "User_ID";
    public static String GroupField                 = "Group_ID";
    public static String PasswordField              = "Password_ID";
    public static String SQLTIME                    = "SQLTime";
    public static String UserTable                  = "Users";
    public static String PredefinedTable            = "PredefinedGraphs";
    public static String CustomGraphKeyField        = "Graph_ID";
    public static String GraphParamsField           = "Params_ID";
    public static String ServerListTable            = "ServerList";
    public static String GroupInfoTable             = "Graphing_GROUP_INFO";
    public static String GUIInfoTable               = "Graphing_GUI_INFO";
    public static String ServerField                = "Server_ID";
    public static String HostField                  = "Host_ID";
    public static String KeyAppField                = "KeyedApp_Path";
    public static String GraphingAppField           = "GraphingApp_Path";
    public static String DBTreeField                = "DBTree_KEY";
    public static String ImageSaveField             = "Allow_IMAGESAVE";
    public static String DataSaveField              = "Allow_CSVSAVE";
    public static String AdminField                 = "Show_Admin";
    public static int KEYED_ON_HOST                 = 222;
    public static int KEYED_ON_ID                   = 111;
    public static final String NQS_KEY_SITE         = "site";
    
    /**
     * Used only by getNewConnection2. The no-argument constructor leaves the "N/A" text, which
     * would then be used as host, user and password.
     */
    private String dbHost                   = "N/A";
    private String dbUser                   = "N/A";
    private String dbPassword               = "N/A";
    private String dbDatabase               = "N/A";

    /**
     * Static, so the MySQL driver class is loaded at most once and every instance shares it.
     */
    private static boolean JDBC_INITIALIZED = false;    
    /**
     * Reused by runQuery across calls and replaced when it stops being valid.
     */
    private Connection gConnection          = null;
    
    /**
     * Query ids for the web-service path; the iTrendConfig prefix is added in front of them at
     * call time.
     */
    private static final String NQS_GET_SITEDETAILS_FOR_USER    = "ITREND_GET_SITEDETAILS_FOR_USER";
    private static final String NQS_GET_AVAIL_SERVERS           = "ITREND_GET_AVAIL_SERVERS";
    private static final String NQS_GET_GRAPH_SERVERS           = "ITREND_GET_GRAPH_SERVERS";
    private static final String NQS_GET_USER_PASSWD             = "ITREND_GET_USER_PASSWD";
    private static final String NQS_GET_USER_GROUP              = "ITREND_GET_USER_GROUP";
    private static final String NQS_TREND_DELETE                = "ENVISION_TREND_DELETE";
    private static final String NQS_TREND_INSERT                = "ENVISION_TREND_INSERT";
    private static final String NQS_TREND_FETCH_ALL             = "ENVISION_TREND_FETCH_ALL";
    
    public mySQLGraphingDB(String host,String user,String password,String database) throws Exception
    {
        dbHost = host;
        dbUser = user;
        dbPassword = password;
        dbDatabase = database;
    }
    
    public mySQLGraphingDB()
    {
    }
    
    
    @Deprecated
    public Connection getConnection()
    {
        return this.gConnection;
    }
    
    @Deprecated
    public void initConnection() throws Exception
    {
        // Any value of the property, even an empty one, selects web-service mode. An existing
        // connection is kept.
        boolean usewebservices = (System.getProperty(Launcher.PROP_USEWEBSERVICES)!=null);

        if ( !usewebservices )
        {
            // STILL NEED DIRECT DB ACCESS
            if ( this.gConnection==null )
            {
                this.gConnection = this.getNewConnection2();
            } 
        }
    }
    
    @Deprecated
    public Connection getNewConnection2() throws Exception
    {
        String DBUrl;
        String mysql_port = System.getProperty(Launcher.PROP_MYSQL_PORT);
        if ( mysql_port!=null )
        {
            DBUrl = "jdbc:mysql://" + this.dbHost + ":"+mysql_port+"/" + this.dbDatabase + "";
        }
        else
        {
            DBUrl = "jdbc:mysql://" + this.dbHost + ":3306/" + this.dbDatabase + "";
        }

        if ( this.dbUser != null && this.dbPassword != null )
        {
            // With credentials present, connect to the graphing database.
            if ( !mySQLGraphingDB.JDBC_INITIALIZED )
            {
                // Loading the driver class registers it with DriverManager for the getConnection
                // call below.
                Class.forName("com.mysql.jdbc.Driver").newInstance();
                mySQLGraphingDB.JDBC_INITIALIZED = true;
            }

            Properties options = new Properties();
            options.setProperty("user",this.dbUser);
            // These timeouts are in milliseconds for the MySQL driver: 10 s to connect and 15 s
            // per socket read. With autoReconnect off, runQuery's own validity check is what
            // reopens the connection.
            options.setProperty("autoReconnect","false");
            options.setProperty("connectTimeout","10000");
            options.setProperty("socketTimeout","15000");
            options.setProperty("useCompression","true");
            options.setProperty("password",this.dbPassword);

            AppLog.info(DBUrl);
            return DriverManager.getConnection(DBUrl,options);

        }
        else
        {
            Debug.errPrint(this,"username and/or password was null!!!");
            // A null user or password fails here, before any network call.
            throw new MisaraException("username and/or password is null");
        }
    }
        
    public synchronized List<List> runSelectWS(String query_id,Map<String,String> nqs_subs)
    {
        // A null prefix counts as empty, so id "ITREND_GET_USER_GROUP" with prefix "dev_" is sent
        // as "dev_ITREND_GET_USER_GROUP".
        String nqs_query_id = ( iTrendConfig.getNqsPrefix()==null ? "" :  iTrendConfig.getNqsPrefix()) + query_id;
        AppLog.info(nqs_query_id);
        
        // Mutates the caller's map by adding the site name. A null map stays null and is sent as
        // such.
        this.updateNQSMapWithGlobals(nqs_subs);
        
        if ( nqs_subs!=null )
        {
            AppLog.info("params="+nqs_subs.toString());
        }
        else
        {
            AppLog.info("params="+"null");
        }
        
        List<List> result       = new ArrayList();
        NQSClient c             = new NQSClient();
        ResultSet r             = null;
        
        try 
        {
            // A TException is only logged, leaving r null. As a result, a failed call and an empty
            // result both return an empty list.
            r = c.runSelect(nqs_query_id, nqs_subs);
        } 
        catch (TException ex) 
        {
            Logger.getLogger(iTrendURLIcon.class.getName()).log(Level.WARNING, null, ex);
        }
        
        if ( r!=null && r.getNum_rows()>0 )
        {
            List<SingleRow> rows = r.getRows();
            for ( SingleRow singleRow : rows ) 
            {
                // Each row becomes its list of column values, the same row shape runQuery
                // produces.
                result.add(singleRow.getData());
            }
        }
        
        return result;
    }
    
    
    public synchronized void runUpdateWS(String query_id,Map<String,String> nqs_subs) throws MisaraException
    {
        String nqs_query_id = ( iTrendConfig.getNqsPrefix()==null ? "" :  iTrendConfig.getNqsPrefix()) + query_id;
        AppLog.info(nqs_query_id);
        
        this.updateNQSMapWithGlobals(nqs_subs);
        
        if ( nqs_subs!=null )
        {
            AppLog.info("params="+nqs_subs.toString());
        }
        else
        {
            AppLog.info("params="+"null");
        }
        
        NQSClient c = new NQSClient(null);
        
        try 
        {
            c.runUpdate(nqs_query_id, nqs_subs);
        } 
        catch (TException ex) 
        {
            Logger.getLogger(iTrendURLIcon.class.getName()).log(Level.WARNING, null, ex);
            // Unlike runSelectWS, a failed update is rethrown, so callers see the error.
            throw new MisaraException(nqs_query_id + " failed: " + ex.getMessage());
        }
        

    }    

    @Deprecated
    public synchronized List<List> runQuery(String query)
    {
        List<List> result = new ArrayList();
        Statement stmt = null;
        
        try
        {
            // The connection opens on first use and is kept for later calls.
            if ( this.gConnection == null )
            {
                this.gConnection = this.getNewConnection2();       
            }
            
            // isValid's argument is a timeout in seconds. A connection that fails the check is
            // closed and replaced before the statement runs.
            if ( !this.gConnection.isValid(4000) )
            {
                // close the connection if possible
                if ( this.gConnection!= null )
                {
                    try 
                    {
                        this.gConnection.close();
                        // The field is reset only when close succeeds; either way, the line after
                        // this block opens a fresh connection.
                        this.gConnection = null;
                    }
                    catch (SQLException ex) 
                    {
                        Logger.getLogger(mySQLGraphingDB.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }  
                
                this.gConnection = this.getNewConnection2();
            }
            
            stmt = this.gConnection.createStatement();
            AppLog.info(query);
            // execute() handles reads and writes alike. For INSERT or DELETE it returns false and
            // the result stays empty.
            boolean has_resultset = stmt.execute(query); 
            if (has_resultset) 
            {
                java.sql.ResultSet rs = stmt.getResultSet();
                int numColumns = rs.getMetaData().getColumnCount();
                while (rs.next()) 
                {
                    List<Object> rowList = new ArrayList();
                    // JDBC columns are numbered from 1.
                    for (int i = 1; i <= numColumns; ++i) 
                    {
                        Object o = rs.getObject(i);
                        // Binary columns are not kept as byte arrays; the stored value is whatever
                        // GeneralLineReader.getLineAt(0) returns for the column's stream.
                        if ( o instanceof byte[] )
                        {
                            BufferedReader buf = new BufferedReader(new InputStreamReader(rs.getBinaryStream(i)));
                            GeneralLineReader reader = new GeneralLineReader(buf);
                            rowList.add(reader.getLineAt(0));
                        }
                        else
                        {
                            rowList.add(o);
                        }
                    }
                    
                    result.add(rowList);
                }
            }
        }
        catch (Exception err)
        {
            Debug.errPrint(this,"Predefined Graphs Controller encountered a connectivity error!");
            Debug.throwErrorDialog(err.toString());            
        }
        finally
        {
            // The statement is closed on every path, while the connection stays open for reuse.
            if ( stmt!=null )
            {
                try 
                {
                    stmt.close();
                } 
                catch (SQLException ex) 
                {
                    Logger.getLogger(mySQLGraphingDB.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        return result;
    }

    /**
     * Escapes a value for use inside a single-quoted MySQL string literal.
     */
    private static String escapeSql(String value)
    {
        // Doubles backslashes and single quotes: O'Brien becomes O''Brien and a\b becomes a\\b. It
        // only handles values written between single quotes. A null input stays null and then
        // concatenates as the text null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    private void updateNQSMapWithGlobals(Map<String,String> subs)
    {
        // Puts the configured site name under key "site", overwriting any caller value. With no
        // site name set, or a null map, nothing is added.
        if ( GlobalConfig.getSiteName()==null )
        {
            AppLog.info("Site parameter not set, skipping subs.put...");
        }
        else
        {
            if ( subs!=null )
                subs.put(NQS_KEY_SITE,GlobalConfig.getSiteName());
        }        
    }

    public SiteDetails getSiteDetailsFor(String username) throws MisaraException
    {
        Map<String,String> subs = new HashMap();
        subs.put("username", username);
        
        List<List> data = null;
        
        // Always goes through the web service, whatever PROP_USEWEBSERVICES says.
        // SiteDetails.createFrom builds the result from the raw rows.
        data = this.runSelectWS(NQS_GET_SITEDETAILS_FOR_USER, subs);
        
        return SiteDetails.createFrom(data);
    }

    
    public List<LinkedHashMap<String,TrendServer>> getAvailableGraphingServers() throws MisaraException
    {
        List result = new ArrayList();
        List<List> data;
                
        if ( System.getProperty(Launcher.PROP_USEWEBSERVICES)!=null )
        {
            // A null map means no substitutions, so the site name is not added either.
            data = this.runSelectWS(NQS_GET_AVAIL_SERVERS, null);
        }
        else
        {
            // Only servers marked Version='V3' are listed.
            String query = "Select "+mySQLGraphingDB.ServerField+
                           ","+mySQLGraphingDB.HostField+
                           ", server_name,historian FROM "+mySQLGraphingDB.ServerListTable+" WHERE Version='V3'";    
        
            data = this.runQuery(query);
        }
        
        
        // No rows is fatal here, so the loop below always has at least one row.
        if (data.size() < 1)
        {
            throw new MisaraException("Fatal Error: No defined graphing servers in " + ServerListTable);
        }

        // Two indexes over the same TrendServer objects: result index 0 is keyed by host, index 1
        // by server id. A repeated key keeps its first position but holds the later row's object.
        LinkedHashMap hostServerLookup_byHost = new LinkedHashMap();
        LinkedHashMap hostServerLookup_byID = new LinkedHashMap();

        for (int row = 0; row < data.size(); row++)
        {
            List aRow = data.get(row);
            // Rows with fewer than two columns are skipped. Columns are read as id, host, name and
            // historian status.
            if ( aRow.size()>1 )
            {
                String key_host = (String)aRow.get(1);
                String server_name = (String)aRow.get(2);
                String status_historian = (String)aRow.get(3);

                String key_id = (String)aRow.get(0);
                
                TrendServer ts = new TrendServer();
                ts.setId(key_id);
                ts.setHost(key_host);
                ts.setName(server_name);
                ts.setHistorianStatus(status_historian);

                hostServerLookup_byHost.put(key_host, ts);
                hostServerLookup_byID.put(key_id, ts);
            }
        }
        
        result.add(hostServerLookup_byHost);
        result.add(hostServerLookup_byID);
        
        return result;
    }

    public Map getGraphServers(String group) throws MisaraException
    {
        List<List> data;
        
        if ( System.getProperty(Launcher.PROP_USEWEBSERVICES)!=null )
        {
            Map<String,String> subs = new HashMap();
            subs.put("group_id", group);
            data = this.runSelectWS(NQS_GET_GRAPH_SERVERS, subs);
        }
        else
        {
            String query = "Select "+mySQLGraphingDB.ServerField+
                            ","+mySQLGraphingDB.KeyAppField+
                            ","+mySQLGraphingDB.GraphingAppField+
                            ","+mySQLGraphingDB.DBTreeField+
                            ", server_order ";

            query = query + " FROM " + GroupInfoTable;
            query = query + " WHERE " + GroupField+ " ='" + escapeSql(group)+"'";
            // Sorts by server_order, then server_id, so the returned LinkedHashMap iterates in
            // that order. The web-service path keeps the order its rows arrive in.
            query = query + " ORDER BY server_order asc, server_id asc";

            System.out.println(query);
            data = this.runQuery(query);
        }

        
        // Unlike getAvailableGraphingServers, no rows gives null rather than an exception, so
        // callers must check for it.
        if ( data.size() < 1 )
        {
            Debug.errPrint(this,"No configuration paths where found for Group: "+group);
            return null;
        }

        LinkedHashMap serverProperties = new LinkedHashMap();

        for (int row = 0; row < data.size(); row++)
        {
            List<Object> aRow = data.get(row);
            if ( aRow.size()>1 )
            {
                String serverKey    = (String)aRow.get(0);
                String keyAppPath   = (String)aRow.get(1);
                String graphAppPath = (String)aRow.get(2);
                String dbKey        = (String)aRow.get(3);
                JSONObject dbParams = null;
                
                // Blank keys and keys starting with "NONE" carry no parameters; anything else is
                // parsed as JSON.
                if ( dbKey!=null && dbKey.trim().length()>0 && !dbKey.startsWith("NONE") )
                {
                    JSONParser p = new JSONParser();
                    try 
                    {
                        dbParams = (JSONObject) p.parse(dbKey);
                    } 
                    catch (ParseException ex) 
                    {
                        // A parse failure is logged and leaves dbParams null, while the raw dbKey
                        // is still stored on the server.
                        Logger.getLogger(mySQLGraphingDB.class.getName()).log(Level.WARNING, null, ex);
                    }
                }
                
                GraphServer server = new GraphServer();
                server.setServerKey(serverKey);
                server.setDbTreeKey(dbKey);
                server.setGraphAppPath(graphAppPath);
                server.setKeyAppPath(keyAppPath);
                server.setDbTreeParams(dbParams);

                // TODO: Figure out how to match criteria:
                // ServerKey;KeyedAppPath;GraphingAppPath;DBTreeKey where ServerKey is "index" for everything. DBTreeKey required params will be wrapped in JSON
                // server list will be a simple 1D list.
                serverProperties.put(serverKey, server);
            }
        }
        
        return serverProperties;
    }

    public void deletePredefineFor(String user,String predefineKey) throws MisaraException
    {
        if ( System.getProperty(Launcher.PROP_USEWEBSERVICES)!=null )
        {
            Map<String,String> subs = new HashMap();
            subs.put("username",user);
            subs.put("trendname",predefineKey);
            
            this.runUpdateWS(NQS_TREND_DELETE, subs);
        }
        else
        {
            // Removes one saved trend of this user by name. Web mode sends the same two values as
            // username and trendname.
            String query = "DELETE FROM " + PredefinedTable;
            query = query + " WHERE ";
            query = query + UsernameField + "='" + escapeSql(user) + "' AND ";
            query = query + CustomGraphKeyField + "='" + escapeSql(predefineKey)+ "'";

            this.runQuery(query);            
        }
    }

    public void addPredefineFor(String user, String predefineKey, String predefineValue) throws Exception
    {
        if ( System.getProperty(Launcher.PROP_USEWEBSERVICES)!=null )
        {
            Map<String,String> subs = new HashMap();
            subs.put("username",user);
            subs.put("trendname",predefineKey);
            subs.put("parameters",predefineValue);
            
            this.runUpdateWS(NQS_TREND_INSERT, subs);
        }
        else
        {
            // Only this statement qualifies the table with the configured database; the others use
            // the connection's default database.
            String query = "INSERT INTO " + dbDatabase + "."+PredefinedTable+" SET ";
            query = query + mySQLGraphingDB.UsernameField + "='" + escapeSql(user) + "', ";
            query = query + mySQLGraphingDB.CustomGraphKeyField + "='" + escapeSql(predefineKey) + "', ";
            query = query + GraphParamsField + "='" + escapeSql(predefineValue)+ "'";

            this.runQuery(query);
        }
    }

    public Map getAllPredefinesFor(String user) throws MisaraException
    {
        List<List> data;
        
        if ( System.getProperty(Launcher.PROP_USEWEBSERVICES)!=null )
        {
            Map<String,String> subs = new HashMap();
            subs.put("username",user);
            
            data = this.runSelectWS(NQS_TREND_FETCH_ALL, subs);
        }
        else
        {
            String query = "SELECT "+CustomGraphKeyField+", "+GraphParamsField;
            query = query + " FROM " + PredefinedTable;
            query = query + " WHERE " + UsernameField+ "='" + escapeSql(user)+"'";

            data = this.runQuery(query);
        }
        
        Map hash = new LinkedHashMap();
        
        // No rows gives an empty map, never null.
        if ( data.isEmpty() )
        {
            return hash;
        }

        for ( Iterator<List> it = data.iterator(); it.hasNext(); )
        {
            List aRow = it.next();
            String key = (String) aRow.get(0);
            String value = (String) aRow.get(1);
            
            // Strip a trailing '&'
            if ( value.endsWith("&") )
            {
                // Only one trailing '&' is removed: "a=1&b=2&" becomes "a=1&b=2", but "x&&"
                // becomes "x&".
                value = value.substring(0,value.length()-1);
            }
            
            // A repeated trend name keeps its first position and takes the last row's value.
            hash.put(key,value);
        }
        
        return hash;
    }

    public boolean isUserValid(String username,String cleartextPassword) throws MisaraException
    {
        List<List> data;
        
        if ( System.getProperty(Launcher.PROP_USEWEBSERVICES)!=null )
        {
            Map<String,String> subs = new HashMap();
            subs.put("username",username);
            
            data = this.runSelectWS(NQS_GET_USER_PASSWD, subs);
        }
        else
        {
            String query = "Select "+UsernameField+", "+PasswordField + " FROM "+UserTable+" WHERE "+UsernameField+" = '"+escapeSql(username)+"'";

            AppLog.info("query = "+query);
            data = this.runQuery(query);            
        }

        // Only the first row is checked. Column 1 holds the stored password or hash.
        if ( data.size()>0 )
        {
            List<Object> row = data.get(0);
            if ( row.size()>1 )
            {
                String sqlpassword = (String) row.get(1);                     
                // A stored crypt(3) hash ("$id$..." or 13 DES characters) is only ever checked
                // through crypt, so the hash itself is no password.
                boolean storedIsHash = sqlpassword.startsWith("$") || sqlpassword.matches("[./0-9A-Za-z]{13}");
                // Direct equality is tried only for stored values not shaped like a hash, e.g.
                // stored "secret" with input "secret" returns true. If it fails or is skipped, the
                // crypt check below runs.
                if ( !storedIsHash && cleartextPassword.compareTo(sqlpassword)==0 )
                {
                    return true;
                }
                else
                {
                    try
                    {
                        // Crypt.crypt takes salt and algorithm from the stored value, so
                        // re-hashing the input reproduces the stored string exactly when the
                        // password is right.
                        String passwordComparator = Crypt.crypt(cleartextPassword, sqlpassword);
                        if ( sqlpassword.compareTo(passwordComparator)==0 )
                        {
                            return true;
                        }
                    }
                    catch (IllegalArgumentException notAHash)
                    {
                        // a plain-text password is no crypt salt: it did not match
                    }
                }
            }
            else
            {
                AppLog.info("isUserValid(): didn't return the proper credentials from database");
            }
        }
        else
        {
            AppLog.info("isUserValid(): username did not match any known user!");
        }

        // An unknown user, a short row or a mismatch all end here as false, without throwing.
        return false;
    }

    public String getUserGroup(String username) throws MisaraException
    {
        List<List> data;
        
        if ( System.getProperty(Launcher.PROP_USEWEBSERVICES)!=null )
        {
            Map<String,String> subs = new HashMap();
            subs.put("username",username);
            
            data = this.runSelectWS(NQS_GET_USER_GROUP, subs);
        }
        else
        {
            String query = "Select " + UsernameField + "," + GroupField + " FROM " + UserTable + " WHERE " + UsernameField + " = '" + escapeSql(username) + "'";
            data = this.runQuery(query);
        }
        
        // An unknown user gives the empty string, not null.
        if (data.isEmpty())
        {
            System.err.println(getClass().getName() + " getUserGroup failed to find user " + username);
            return "";
        }

        List<Object> aRow = data.get(0);
        // Column 1 is the group id; column 0 echoes the username.
        String sqlGroup = (String) aRow.get(1);

        return sqlGroup;
    }

}
