/*
 * Keeps one process-wide setting: the prefix that mySQLGraphingDB puts in front of every
 * web-service query id. It is filled from a key/value map or set directly.
 */
package torvaRia;

import java.util.Iterator;
import java.util.Map;

/**
 * Holds settings passed in as a key/value payload.
 *
 * @see torvaRia.data_containers.ConfigParameters
 */
public class iTrendConfig
{
    private static String nqsPrefix;
    
    static
    {
        nqsPrefix = "";
    }
    
    public iTrendConfig()
    {
    }    
    
    /**
     * Turns each key and value into a string with String.valueOf, so any key type can match. Only
     * the key "nqsPrefix" is used, and a null value becomes the text "null". The warning prints on
     * every call.
     */
    public static void processPayload(Map payload)
    {
        System.err.println("\n\n\tSEE torvaRia.data_containers.ConfigParameters before adding more to this class!!!!!!!!!!!!!!!\n\n");
        for ( Iterator<Map.Entry> it = payload.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = it.next();
            
            String varName = String.valueOf(entry.getKey());
            String varValue = String.valueOf(entry.getValue());
            
            if ( varName.equals("nqsPrefix") )
            {
                nqsPrefix = varValue;
            }

        }
    }

    /**
     * @return the nqsPrefix
     */
    public static String getNqsPrefix()
    {
        return nqsPrefix;
    }

    /**
     * @param aNqsPrefix the nqsPrefix to set
     */
    public static void setNqsPrefix(String aNqsPrefix)
    {
        nqsPrefix = aNqsPrefix;
    }

}
