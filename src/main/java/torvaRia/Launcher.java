/*
 * Starts the trending GUI and names the system properties that switch database access. The
 * overloads create an iTrendMain, give it its configuration and then start it. main only logs two
 * of the property values.
 */
package torvaRia;

import com.misara.AppLog;

import torvaRia.data_containers.ConfigParameters;
import torvaRia.gui.iTrendMain;

public class Launcher 
{

    /**
     * Each name is the class's canonical name plus a suffix, e.g. "torvaRia.Launcher.mysql_port";
     * other classes read them as JVM-wide system properties.
     */
    public static final String PROP_MYSQL_PORT      = Launcher.class.getCanonicalName()+".mysql_port";
    public static final String PROP_USEWEBSERVICES  = Launcher.class.getCanonicalName()+".PROP_USEWEBSERVICES";
    public static final String PROP_USE_TAGDBVIEW   = Launcher.class.getCanonicalName()+".PROP_USE_TAGDBVIEW";

    public Launcher() 
    {
    }

    public static iTrendMain launchTrendingInterface()
    {
        return Launcher.launchTrendingInterface(new ConfigParameters());
    }    
    
    public static iTrendMain launchTrendingInterface(ConfigParameters parameters)
    {
        iTrendMain app = new iTrendMain();
        // Parameters are set before startup() so the GUI starts with this configuration.
        app.setParameters(parameters);
        app.startup();
        return app;
    }

    public static void dumpProperties()
    {
        AppLog.info(PROP_USEWEBSERVICES+" "+System.getProperty(PROP_USEWEBSERVICES));
        AppLog.info(PROP_USE_TAGDBVIEW+" "+System.getProperty(PROP_USE_TAGDBVIEW));
    }

    
    public static void main(String[] args) 
    {
        Launcher.dumpProperties();
    }
}
