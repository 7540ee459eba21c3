/*
 * Holds one site's settings as strings in a map keyed by the public constants, filled from a
 * positional database row. parse reads the row in a fixed column order: id, name, host, resource
 * path, historian table, historian show flag, modification time. It stops at the first missing
 * column, so a shorter row leaves the later keys absent and their getters return null. createFrom
 * uses only the first row of a result list, and contentsValid reports whether any column was read.
 * toGraphServer builds a GraphServer from the id and resource path.
 */
package torvaRia.data_containers;

import torvaRia.structures.GraphServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteDetails {
    
    // database.table   -- or database.location_name
    
    public final String site_id = "site_id";
    public final String site_name = "site_name";
    public final String site_host = "site_host";
    public final String site_resource_path = "site_resource_path";
    
    public final String historian_table = "historian_table";
    public final String historian_show = "historian_show";
    
    public final String modified_at = "modified_at";
    private Map<String,String> dataMap=new HashMap<String,String>(6);
    
    public SiteDetails() {}
    
    public String getSiteID(){
        return get(site_id);
    }

    //~--- get methods --------------------------------------------------------

    public String getSiteName() {
        return get(site_name);
    }

    public String getSiteHost() {
        return get(site_host);
    }

    public String getSiteResourcePath() {
        return get(site_resource_path);
    }

    public String getSiteHistorianTagDatabaseTable(){
        return get(historian_table);
    }
    
    public String getSiteHistorianTagTable(){
        String src = get(historian_table);
        // Splits on a literal dot, which the regex must escape: "plant.tags" gives tags, a bare
        // "tags" is returned as is, and "a.b.c" with three parts gives TABLE_NOT_FOUND.
        String[] pair = src.split("\\.");
        String table = "TABLE_NOT_FOUND";
        if ( pair.length == 1 ){ table = pair[0]; }
        else if ( pair.length == 2 ){ table = pair[1]; }
        return table;
    }
    
    public boolean showHistorian(){
        // The comparison ignores case: "y" and "Y" both enable the historian, and any other text
        // disables it.
        return "Y".equals(String.valueOf(get(historian_show).toUpperCase()));
    }
    
    public GraphServer toGraphServer(){
        final GraphServer g  = new GraphServer(getSiteID(),getSiteResourcePath());
        return g;
    }
    
    //~--- constructors -------------------------------------------------------

    public SiteDetails(List data) {
        parse(data);
    }

    //~--- methods ------------------------------------------------------------

    private void parse(List row) {
        // i is the next column to read; every element must be a String or null, since each is cast
        // before it is stored.
        int i = 0;
        
        // A column is read only if the row still has it, and i advances only after a read, so
        // columns map to keys strictly by position.
        if (row.size() > i) {
            set(site_id,(String) row.get(i++));
        }
        
        if (row.size() > i) {
            set(site_name,(String) row.get(i++));
        }
        
        if (row.size() > i) {
            set(site_host,(String) row.get(i++));
        }
        
        if (row.size() > i) { 
            set(site_resource_path,(String) row.get(i++));
        }
        
        if (row.size() > i) {
            set(historian_table,(String) row.get(i++));
        }
        
        if (row.size() > i) {
            set(historian_show,(String) row.get(i++));
        }
        
        if (row.size() > i) {
            set(modified_at,(String) row.get(i++));
        }
        
    }

    public boolean contentsValid() {
        return !dataMap.isEmpty();
    }

    public String get(String key) {
        return dataMap.get(key);
    }
    
    private void set(String key, String value){
        dataMap.put(key, value);
    }
    
    /**
     * An empty list returns an empty instance rather than null, so callers test contentsValid
     * instead of checking for null.
     */
    public static SiteDetails createFrom(List<List> data) {
        SiteDetails details=new SiteDetails();
        
        if (!data.isEmpty()) {
            details.parse(data.get(0));
        }
        
        return details;
    }
    
}
