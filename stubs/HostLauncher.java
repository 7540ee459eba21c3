/*
 * STAND-IN for a host program that embeds iTrend (not part of iTrend). It does the host's part
 * and no more: it builds ConfigParameters for this machine's MariaDB and calls
 * torvaRia.Launcher.launchTrendingInterface. iTrend then runs on direct SQL.
 *
 *   java $TRUST -cp "$CP" stubs/HostLauncher.java [user password]
 */

import torvaRia.Launcher;
import torvaRia.data_containers.ConfigParameters;

public class HostLauncher {

    public static void main(String[] args) {
        ConfigParameters parameters = new ConfigParameters();
        parameters.setConfigHost(System.getProperty("host.dbhost", "localhost"));
        parameters.setConfigDatabase(System.getProperty("host.dbname", "Misara"));
        if (args.length == 2) {
            parameters.setTrendUsername(args[0]);
            parameters.setTrendPasswd(args[1]);
        }
        Launcher.launchTrendingInterface(parameters);
    }
}
