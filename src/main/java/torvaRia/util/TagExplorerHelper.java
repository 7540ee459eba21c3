/*
 * Builds maps of tag tree items from one of three sources: a TagDatabase table, a per-group tree
 * view, or the distinct path values of a custom table. Rows are read either over a direct MySQL
 * JDBC connection or through NQS select calls, chosen by the PROP_USEWEBSERVICES system property.
 * PROP_USE_TAGDBVIEW picks the "Historian" or "History" schema and also picks the filtered-SQL or
 * view route for the tag tree. Every fetch method turns rows into ItemProperties keyed by full
 * item path. Each catches and prints its own failures, so callers get an empty or partial map
 * instead of an exception.
 */
package torvaRia.util;

import torvaRia.gui.iTrendURLIcon;
import biz.misara.lang.MisaraException;
import biz.misara.util.Debug;
import biz.misara.util.Join;
import biz.misara.util.Split;

import com.misara.config.GlobalConfig;
import com.misara.io.nqs.NQSClient;
import com.misara.io.nqs.thrift.ResultSet;
import com.misara.io.nqs.thrift.SingleRow;
import com.misara.AppLog;

import torvaRia.gui.TabOptions;
import torvaRia.gui.iTrendMain;
import torvaRia.iTrendConfig;
import torvaRia.structures.GraphServer;
import torvaRia.structures.MisaraUser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.thrift.TException;

public class TagExplorerHelper {
    
    /**
     * Source names that overrideHistorianTable compares typeOverride against; the comparison is
     * exact and case-sensitive.
     */
    public static final String SOURCE_RAW = "RAW";
    public static final String SOURCE_5MIN = "5Min";
    public static final String SOURCE_5MINAVG  = "5MinAvg";
    public static final String SOURCE_60MINAVG  = "60MinAvg";    
    
    /**
     * Item type keys for HistorianTableLookupMap; INT and BOOL both map to the same integer table.
     */
    public static final String VARTYPE_FLOAT  = "FLOAT";
    public static final String VARTYPE_INT  = "INT";
    public static final String VARTYPE_BOOL  = "BOOL";
    public static final String VARTYPE_STRING  = "STRING";    

    
    
    /**
     * Returns a schema-qualified table for the requested source. Example: with PROP_USE_TAGDBVIEW
     * unset, dbtable "x.D5Min_F" and typeOverride "RAW" give "Historian.Raw_F". An unknown
     * override, or RAW/5Min with a table ending in neither "_F" nor "_I", returns dbtable
     * unchanged. A null typeOverride throws NullPointerException at the first compareTo.
     */
    public static String overrideHistorianTable(String dbtable, String typeOverride){
        String overriddenDBTable = dbtable;
        String db;
        // The property only needs to be present; any value, even an empty one, selects the
        // "History" schema.
        if(System.getProperty(torvaRia.Launcher.PROP_USE_TAGDBVIEW) == null){
           db= "Historian";
        }else{
           db ="History";
        }
        if(typeOverride.compareTo(SOURCE_RAW) == 0){
            //Raw_I / Raw_F tables, chosen by the suffix of the configured table
            if(dbtable.endsWith("_F")){
                overriddenDBTable = db + ".Raw_F";
            }else if(dbtable.endsWith("_I")){
                overriddenDBTable = db + ".Raw_I";
            }
        }else if(typeOverride.compareTo(SOURCE_5MIN) == 0){  
            //D5Min_I / D5Min_F tables, chosen by the suffix of the configured table
            if(dbtable.endsWith("_F")){
                overriddenDBTable = db + ".D5Min_F";
            }else if(dbtable.endsWith("_I")){
                overriddenDBTable = db + ".D5Min_I";
            }
        }else if(typeOverride.compareTo(SOURCE_5MINAVG) == 0){  
            //5 minute averages
            overriddenDBTable = db + ".D5MinAvg";
        }else if(typeOverride.compareTo(SOURCE_60MINAVG) == 0){  
            //60 minute averages
            overriddenDBTable = db + ".D60MinAvg";
        }
        return overriddenDBTable;
    }    
    

    
    /**
     * Filled only when it is empty at the first HistorianTableLookup call, so PROP_USE_TAGDBVIEW
     * is read once per instance and later changes to the property are ignored.
     */
    public final HashMap<String,String> HistorianTableLookupMap = new HashMap();
    /**
     * Returns null for any type not among the four keys, and that null is stored as DBdotTable by
     * the fetch methods.
     */
    private String HistorianTableLookup(String type){
        if(HistorianTableLookupMap.isEmpty()){
            if(System.getProperty(torvaRia.Launcher.PROP_USE_TAGDBVIEW) == null){
                HistorianTableLookupMap.put(VARTYPE_INT, "Historian.D5Min_I");
                HistorianTableLookupMap.put(VARTYPE_BOOL, "Historian.D5Min_I");
                HistorianTableLookupMap.put(VARTYPE_FLOAT, "Historian.D5Min_F");
                HistorianTableLookupMap.put(VARTYPE_STRING, "Historian.D5Min_C");
            }else{
                HistorianTableLookupMap.put(VARTYPE_INT, "History.D5Min_I");
                HistorianTableLookupMap.put(VARTYPE_BOOL, "History.D5Min_I");
                HistorianTableLookupMap.put(VARTYPE_FLOAT, "History.D5Min_F");
                HistorianTableLookupMap.put(VARTYPE_STRING, "History.D5Min_C");
            }
        }
        return HistorianTableLookupMap.get(type);
    }
    
    /**
     * One row of a tag listing; the optional fields default to empty strings so unset columns
     * never read as null.
     */
    private class StructureRow{
        String is_calculated = "";
        String ItemID;
        String ItemType;
        String TrendAlias;
        String description = "";
        String eng_unit = "";
        String lastValue = "";
        String last_updated = "";
        /**
         * Used for three-column results; lastValue, eng_unit, is_calculated, description and
         * last_updated keep their empty defaults.
         */
        public StructureRow(String item_id, String item_type, String trend_alias){
            this.ItemID = item_id;
            this.ItemType = item_type;
            this.TrendAlias = trend_alias;
        }
 
        /**
         * Fills fields by position and stops at the row length. A 3-element row sets only ID, type
         * and alias, and an empty row leaves ItemID null. Any non-String element throws
         * ClassCastException.
         */
        public StructureRow(List row){
            int offset=0;
            if(row.size() > offset)  ItemID  = (String) row.get(offset++);
            if(row.size() > offset)  ItemType  = (String)  row.get(offset++);
            if(row.size() > offset)  TrendAlias  = (String) row.get(offset++);
            if(row.size() > offset)  lastValue  = (String)row.get(offset++);
            if(row.size() > offset)  eng_unit  = (String)row.get(offset++);
            if(row.size() > offset)  is_calculated  = (String)row.get(offset++);
            if(row.size() > offset)  description  = (String)row.get(offset++);
            if(row.size() > offset)  last_updated  = (String)row.get(offset++);
        }
    }    
    
    public Connection getNewConnection2(String dbHost, String dbUser, String dbPassword) throws Exception
    {
        String DBUrl;
        String mysql_port = System.getProperty(torvaRia.Launcher.PROP_MYSQL_PORT);
        if(mysql_port != null){
            DBUrl = "jdbc:mysql://" + dbHost +":" + mysql_port;
        }else{
            DBUrl = "jdbc:mysql://" + dbHost +":3306";
        }

        // Both credentials must be non-null; otherwise the failure is logged and a MisaraException
        // is thrown instead of attempting a connection.
        if (dbUser != null && dbPassword != null)
        {
            java.util.Properties options = new java.util.Properties();
            options.setProperty("user", dbUser);
            options.setProperty("autoReconnect", "false");
            // Connector/J timeouts are in milliseconds: 10 s to connect and 15 s per socket read.
            options.setProperty("connectTimeout", "10000");
            options.setProperty("socketTimeout", "15000");
            options.setProperty("useCompression", "true");

            options.setProperty("password", dbPassword);
            // Only the URL is logged; user and password stay in the Properties object.
            AppLog.info(DBUrl);
            return DriverManager.getConnection(DBUrl, options);
        }
        else
        {
            Debug.errPrint(this, "username and/or password was null!!!");
            throw new MisaraException("username and/or password is null");
        }
    }
        
        
    /**
     * Runs an NQS select query, prefixing the query id with the configured NQS prefix.
     * @param query_id
     * @param nqs_subs
     * @return ArrayList of ArrayLists of queries.  First array is rows, second is columns of row.
     */
    public synchronized List<List> runSelectWS(String query_id, Map<String,String> nqs_subs){
        // A null prefix is treated as empty, so the id is sent bare. A prefix P turns
        // "ITREND_CUSTOM_QUERY" into P followed by that id.
        String nqs_prefix = iTrendConfig.getNqsPrefix();
        String nqs_query_id = (nqs_prefix == null ? "" : nqs_prefix ) + query_id;
        AppLog.info("Making NQS call for " + nqs_query_id);
        List<List> result = new ArrayList();
        // A new client is created for each call; the method is synchronized, so concurrent callers
        // run one at a time.
        NQSClient c = new NQSClient(null);
        ResultSet r = null;
        try {
            r = c.runSelect(nqs_query_id, nqs_subs);
        } catch (TException ex) {
            // On TException r stays null and an empty list is returned, so callers cannot tell a
            // failed call from an empty result.
            Logger.getLogger(iTrendURLIcon.class.getName()).log(Level.WARNING, null, ex);
        }
        // Each row's data list is added as returned, without copying or converting column types.
        if(r != null && r.getNum_rows() > 0){
            List<SingleRow> rows = r.getRows();
            for(SingleRow singleRow : rows){
                result.add(singleRow.getData());
            }
        }
        return result;
    }
       
    
    /**
     * Only whether PROP_USE_TAGDBVIEW is set decides the route; gs filters are applied only on the
     * _old route.
     */
    public Map fetchProcessDatabaseTreeUsingTagDatabase(Object parent, String dbHost, String dbUser, String dbPassword, GraphServer gs){
        Map dbStructure;
        
        if(System.getProperty(torvaRia.Launcher.PROP_USE_TAGDBVIEW) != null){
            dbStructure =  fetchProcessDatabaseTreeUsingTagDatabase_viaView(parent, dbHost, dbUser, dbPassword, gs);
        }else{
            dbStructure = fetchProcessDatabaseTreeUsingTagDatabase_old(parent, dbHost, dbUser, dbPassword, gs);
        }
        return dbStructure;
    }
    
    public Map fetchProcessDatabaseTreeUsingTagDatabase_old(Object parent, String dbHost, String dbUser, String dbPassword, GraphServer gs){
        Map dbStructure = new HashMap();
        AppLog.info("Fetching Historian Structure via TagDatabase @ " + dbHost);

        try {
            List<StructureRow> dbStruct;
            // The column order must stay ItemID, type, alias, because both readers take columns
            // 1-3 by position. IFNULL makes the alias fall back to the item ID.
            StringBuilder sb = new StringBuilder("SELECT ItemID, ItemType, IFNULL(iTrendAlias, ItemID) FROM " + iTrendMain.getDatabaseName() + ".TagDatabase");
            
            // Example: include ["A.%","B.%"] and exclude ["%.tmp"] append " WHERE (ItemID LIKE
            // 'A.%' OR ItemID LIKE 'B.%') AND (ItemID NOT LIKE '%.tmp')". Empty filter strings are
            // skipped.
            if(gs != null && gs.getDbTreeParams() != null){
                List<String> likes  = new ArrayList<>();
                List<String> notlikes  = new ArrayList<>();
                
                Map dbTreeParams = gs.getDbTreeParams();
                if (dbTreeParams.containsKey("include_filter")){
                    List<String> include_filters = (List) dbTreeParams.get("include_filter");
                    for(String include_filter : include_filters){
                        if(include_filter.length() > 0){
                            likes.add("ItemID LIKE '" +  escapeSqlString(include_filter) + "'");
                        }
                    }
                }
                if(likes.size() > 0){
                    sb.append(" WHERE (");
                    sb.append(Join.joinWith(likes, " OR ")).append(")");;
                }
                if (dbTreeParams.containsKey("exclude_filter")){
                    List<String> exclude_filters = (List) dbTreeParams.get("exclude_filter");
                    for(String exclude_filter : exclude_filters){
                        if(exclude_filter.length() > 0){
                            notlikes.add("ItemID NOT LIKE '" +  escapeSqlString(exclude_filter) +"'");
                        }
                    }
                }
                // The exclusions join with AND after an existing WHERE, and open the WHERE
                // themselves when there are no inclusions.
                if(notlikes.size() > 0){
                    if(likes.size() > 0){
                        sb.append(" AND (");
                    }else{
                        sb.append(" WHERE (");
                    }
                    sb.append(Join.joinWith(notlikes, " AND ")).append(")");
                }
            }
            
            // The same SQL text is either run directly over JDBC or handed to the NQS custom query
            // as its "query" substitution.
            if(System.getProperty(torvaRia.Launcher.PROP_USEWEBSERVICES) != null){
                dbStruct = getStructureFromTagDatabaseViaWS(sb.toString());
            }else{
                dbStruct = getStructureFromTagDatabaseViaSQL(sb.toString(), dbHost, dbUser, dbPassword);
            }
            

            // Name is the text after the last dot, so "Plant.Area.Temp" gives "Temp" and an ID
            // with no dot is used whole. A repeated ItemID overwrites the earlier entry. A null
            // ItemID throws and leaves a partial map.
            for (StructureRow structureRow : dbStruct) {
                String opcPath = structureRow.ItemID;
                String Name = opcPath.substring(opcPath.lastIndexOf(".")+1);
                ItemProperties anItem = new ItemProperties();
                anItem.put("dbPath", structureRow.ItemID);
                anItem.put("varType", structureRow.ItemType);
                anItem.put("TrendAlias", structureRow.TrendAlias);
                // Null when the item type is not a HistorianTableLookupMap key.
                anItem.put("DBdotTable", HistorianTableLookup(structureRow.ItemType)); //historian table for the item's type
                anItem.put("explorerHost", dbHost);
                anItem.put("ItemName", Name);
                anItem.put("dbTree", "dbTree");
                anItem.put("ContentType", "isField");
                anItem.put("dbTree_SOURCE",parent);
                dbStructure.put(opcPath, anItem);
            }
        } catch(Exception err) {
            System.err.println("Failed to fetch database structure through DISTINCT (ProcessData_XXX) method! ");
            System.err.println(err.toString());
            err.printStackTrace();
        }
        return dbStructure;
    }
    
    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal. Example: a'b\c
     * becomes a''b\\c.
     */
    private static String escapeSqlString(String value){
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * No gs filters are applied on this route; the rows come already scoped, by site table or by
     * group view.
     */
    public Map fetchProcessDatabaseTreeUsingTagDatabase_viaView(Object parent, String dbHost, String dbUser, String dbPassword, GraphServer gs){
        Map dbStructure = new HashMap();
        AppLog.info("Fetching Historian Structure via TagDatabase view @ " + dbHost);

        try {
            List<StructureRow> dbStruct;
            // With site details the whole site tag table is read with all its columns; otherwise
            // only the first three columns of the group's tree view are used.
            if(MisaraUser.hasSiteDetails()){
              dbStruct = getTagDatabase();
            }else{
              dbStruct = getStructureFromTagDatabaseViaWSView(MisaraUser.getGroup());
            }

            // The mapping matches the _old route, so both routes yield items with the same keys.
            for (StructureRow structureRow : dbStruct) {
                String opcPath = structureRow.ItemID;
                String Name = opcPath.substring(opcPath.lastIndexOf(".")+1);
                ItemProperties anItem = new ItemProperties();
                anItem.put("dbPath", structureRow.ItemID);
                anItem.put("varType", structureRow.ItemType);
                anItem.put("TrendAlias", structureRow.TrendAlias);
                anItem.put("DBdotTable", HistorianTableLookup(structureRow.ItemType)); //historian table for the item's type
                anItem.put("explorerHost", dbHost);
                anItem.put("ItemName", Name);
                anItem.put("dbTree", "dbTree");
                anItem.put("ContentType", "isField");
                anItem.put("dbTree_SOURCE",parent);
                dbStructure.put(opcPath, anItem);
            }
        } catch(Exception err) {
            System.err.println("Failed to fetch database structure through DISTINCT (ProcessData_XXX) method! ");
            System.err.println(err.toString());
            err.printStackTrace();
        }
        return dbStructure;
    }
    
    
    /**
     * Reads columns 1-3 by position into StructureRows. The connection is always closed in
     * finally. On an exception the rows read so far are returned.
     */
    private List<StructureRow>getStructureFromTagDatabaseViaSQL(String query, String dbHost, String dbUser, String dbPassword){
        List<StructureRow> data = new ArrayList();
        Connection dbConn = null;
        try {
            dbConn = getNewConnection2(dbHost, dbUser, dbPassword);
            System.out.println(query);
            Statement stmt = dbConn.createStatement();
            // execute returns true only when the statement produced a result set; otherwise
            // nothing is added.
            boolean has_resultset = stmt.execute(query);
            if(has_resultset){
                java.sql.ResultSet rs = stmt.getResultSet();
                while (rs.next()) {
                    String ItemID = rs.getString(1);
                    String ItemType= rs.getString(2);
                    String TrendAlias= rs.getString(3);
                    data.add(new StructureRow(ItemID, ItemType,TrendAlias));
                }
            }
            stmt.close();
        } catch (SQLException err) {
            System.err.println("Failed to fetch database structure through Misara.TagDatabase query method! ");
            System.err.println(err.toString());
            err.printStackTrace();
        } catch (Exception ex) {
            Logger.getLogger(TagExplorerHelper.class.getName()).log(Level.WARNING, null, ex);
        } finally {
            if (dbConn != null) {
                try {
                    dbConn.close();
                } catch (SQLException ex) {
                    Logger.getLogger(TagExplorerHelper.class.getName()).log(Level.WARNING, null, ex);
                }
            }
        }
        return data;
    }    
       
    /**
     * A row with fewer than three columns throws IndexOutOfBoundsException, which is logged, and
     * the rows parsed before it are returned.
     */
    private List<StructureRow> getStructureFromTagDatabaseViaWS(String query){
        List<StructureRow> data = new ArrayList();
        try {
            Map<String, String> subs = new HashMap();
            subs.put("query", query);
            List<List> raw_data = runSelectWS(NQS_CUSTOM_QUERY,subs);
            for(List row : raw_data){
                String ItemID = (String) row.get(0);
                String ItemType= (String) row.get(1);
                String TrendAlias= (String) row.get(2);
                data.add(new StructureRow(ItemID, ItemType,TrendAlias));
            }
        } catch (Exception ex) {
            Logger.getLogger(TagExplorerHelper.class.getName()).log(Level.WARNING, null, ex);
        }
        return data;
    }
    
    /**
     * Uses SELECT * with the positional constructor, so the site table's column order must match
     * the field order in StructureRow(List).
     */
    private List<StructureRow>getTagDatabase(){
        
        String query = "SELECT * FROM " + MisaraUser.details().getSiteHistorianTagDatabaseTable();
        List<StructureRow> data = new ArrayList();
        try {
            Map<String, String> subs = new HashMap();
            subs.put("query", query);
            AppLog.info("query = " + query);
            List<List> raw_data = runSelectWS(NQS_CUSTOM_QUERY,subs);
            for(List row : raw_data){
               data.add(new StructureRow(row));
            }
        } catch (Exception ex) {
            Logger.getLogger(TagExplorerHelper.class.getName()).log(Level.WARNING, null, ex);
        }
        return data;
    }  
    
    /**
     * Example: database "db", site "S1", group "G" query `db`.`TagDatabaseTree_S1_G`. A null site
     * or "N/A" drops the site part, giving `db`.`TagDatabaseTree_G`. A null group throws, which is
     * logged, and an empty list is returned.
     */
    private List<StructureRow> getStructureFromTagDatabaseViaWSView(String group){
        List<StructureRow> data = new ArrayList();
        try {
            String query;
            if((com.misara.config.GlobalConfig.getSiteName() != null) && !GlobalConfig.getSiteName().equals("N/A")){
               query = "SELECT * FROM `" + iTrendMain.getDatabaseName().trim() + "`.`TagDatabaseTree_"+ GlobalConfig.getSiteName().trim() +"_" + group.trim() +"`";
            }else{
               query = "SELECT * FROM `" + iTrendMain.getDatabaseName().trim() + "`.`TagDatabaseTree_"+ group.trim() + "`";
            }
                          
            Map<String, String> subs = new HashMap();
            subs.put("query", query);
            List<List> raw_data = runSelectWS(NQS_CUSTOM_QUERY,subs);
            for(List row : raw_data){
                String ItemID = (String) row.get(0);
                String ItemType= (String) row.get(1);
                String TrendAlias= (String) row.get(2);
                data.add(new StructureRow(ItemID,ItemType, TrendAlias));
            }
        } catch (Exception ex) {
            Logger.getLogger(TagExplorerHelper.class.getName()).log(Level.WARNING, null, ex);
        }
        return data;
    }     
    
    
    
    
    /**
     * Each non-null value is returned as asTable + ":" + value, for example "db.T:A.B", for the
     * caller to split. Every exception is caught inside, so the declared throws never fires from
     * the query itself.
     */
    private List getDistinctViaMySQL(String dbHost, String dbUser, String dbPassword, String asTable, String dbtable, String field)throws Exception {
        Connection dbConn = null;
        List results = new ArrayList();
        try{
            dbConn = getNewConnection2(dbHost, dbUser, dbPassword);
            System.err.println("--> fetching distinct paths for " +  dbtable);
            // field and dbtable are put into the SQL as given, unquoted and unescaped.
            String query = "SELECT DISTINCT(" + field + ") FROM " + dbtable + " WHERE " + field + " IS NOT NULL";
            AppLog.info(query);
            Statement stmt = dbConn.createStatement();
            boolean has_resultset = stmt.execute(query);
            if(has_resultset){
                java.sql.ResultSet rs = stmt.getResultSet();
                while (rs.next()){
                    String ItemPath = rs.getString(1);
                    if(ItemPath != null){
                        //DBdotTable, fullpath
                        results.add(asTable + ":" + ItemPath);
                    }
                }
            }
            stmt.close();
        }catch(Exception err){
            System.err.println("Failed to fetch database structure through DISTINCT method! ");
            System.err.println(err.toString());
            err.printStackTrace();
        }finally {
            if (dbConn != null) {
                try {
                    dbConn.close();
                } catch (SQLException ex) {
                    Logger.getLogger(TagExplorerHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        return results;
    } 

    /**
     * Same "asTable:value" output as the MySQL variant, but values are not filtered for null here,
     * so a null value becomes "asTable:null".
     */
    private List getDistinctViaWS(String asTable, String dbtable, String field)throws Exception {
        List data = new ArrayList();
        try {
            Map<String, String> subs = new HashMap();
            subs.put("field", field);
            subs.put("table", dbtable);
            List<List> raw_data = runSelectWS(NQS_SELECT_DISTINCT,subs);
            for(List row : raw_data){
                String itemPath = (String) row.get(0);
                data.add(asTable + ":" + itemPath);
            }
        } catch (Exception ex) {
            Logger.getLogger(TagExplorerHelper.class.getName()).log(Level.WARNING, null, ex);
        }
        return data;
    }    
    
    /**
     * Base NQS query ids; runSelectWS adds the configured prefix before sending them.
     */
    private static final String NQS_CUSTOM_QUERY = "ITREND_CUSTOM_QUERY";
    private static final String NQS_SELECT_DISTINCT = "ITREND_SELECT_DISTINCT";
    
    /**
     * Reads the paths from PathSource when it is set and from DbTablePath otherwise, but every
     * item's DBdotTable is DbTablePath. Every item is typed FLOAT and its alias equals its path.
     */
    public Map fetchCustomDatabaseTreeUsingDistinct(Object parent, String dbHost, String dbUser, String dbPassword, TabOptions myTabOptions){
        Map dbStructure = new HashMap();
        try {
            List<String> dbStruct = new ArrayList();
            String paths_table = "";
            if(myTabOptions.getPathSource() != null && !myTabOptions.getPathSource().equals("")){
                paths_table = myTabOptions.getPathSource();
            }else{
                paths_table = myTabOptions.getDbTablePath();
            }
            
            // This inner catch lets the mapping loop run on whatever paths were collected,
            // possibly none.
            try {
                AppLog.info("Fetching Structure for table [" + paths_table + "]");
                if(System.getProperty(torvaRia.Launcher.PROP_USEWEBSERVICES) != null){
                    dbStruct.addAll(getDistinctViaWS(myTabOptions.getDbTablePath(), paths_table, "path" ));
                }else{
                    dbStruct.addAll(getDistinctViaMySQL(dbHost, dbUser, dbPassword, myTabOptions.getDbTablePath(), paths_table, "path" ));
                }
            }catch(Exception err){
                    System.err.println("Failed to fetch database structure through DISTINCT (ProcessData_XXX) for table" + paths_table);
                    System.err.println(err.toString());
                    err.printStackTrace();
            }

            for (String fullPath : dbStruct) {
                // Separates the table prefix added by the getDistinct methods from the item path.
                List pathElems = Split.NVSplitOn_noTrim(fullPath, ':');
                String TablePath = (String) pathElems.get(0);
                String opcPath = (String) pathElems.get(1);
                String Name = opcPath.substring(opcPath.lastIndexOf(".")+1);
                ItemProperties anItem = new ItemProperties();
                anItem.put("dbPath", opcPath);
                anItem.put("varType", "FLOAT");
                anItem.put("TrendAlias", opcPath);
                anItem.put("DBdotTable", TablePath);
                anItem.put("explorerHost", dbHost);
                anItem.put("ItemName", Name);
                anItem.put("dbTree", "dbTree");
                anItem.put("ContentType", "isField");
                anItem.put("dbTree_SOURCE",parent);
                // A repeated path replaces the earlier entry, so each path appears once in the
                // map.
                dbStructure.put(opcPath, anItem);
            }
        } catch(Exception err) {
            System.err.println("Failed to fetch database structure through DISTINCT method! ");
            System.err.println(err.toString());
            err.printStackTrace();
        }
        return dbStructure;
    }    
}
