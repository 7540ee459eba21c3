/*
 * Runs one set of data tests twice: once with web services and the tag-database view switched on,
 * and once with direct SQL. Two nested classes extend an abstract base to do this. The base
 * constructor sets the mode's system properties, points the default named-query service at the
 * local host and opens a database connection. Subclasses supply only what differs between modes:
 * the expected historian database name and the check on include and exclude filters. The mode
 * properties are cleared again after all tests.
 */
package torvaRia;

import static org.junit.jupiter.api.Assertions.*;

import biz.misara.lang.MisaraException;
import com.misara.io.web.URLServiceManager;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import torvaRia.data_containers.ConfigParameters;
import torvaRia.gui.TabOptions;
import torvaRia.gui.iTrendMain;
import torvaRia.objects.TrendServer;
import torvaRia.structures.GraphServer;
import torvaRia.structures.MisaraUser;
import torvaRia.util.ItemProperties;
import torvaRia.util.TagExplorerHelper;

/**
 * The log-in, stored-trend and tag-tree data calls against the stand-in and MariaDB that
 * stubs/start.sh starts: through the named-query service, and by direct SQL.
 */
class DataJobsTest {

    /**
     * The port can be set by system property and defaults to 8443.
     */
    static final String NQS_HOST = "https://localhost:" + System.getProperty("standin.port", "8443");

    abstract static class Jobs {
        final mySQLGraphingDB db;

        /**
         * By default JUnit creates a new instance for each test, so this setup runs again before
         * every test method.
         */
        Jobs(boolean webServices) throws Exception {
            // Both properties are cleared first so settings from a WebServices instance cannot
            // carry over into a DirectSQL one.
            System.clearProperty(Launcher.PROP_USEWEBSERVICES);
            System.clearProperty(Launcher.PROP_USE_TAGDBVIEW);
            if (webServices) {
                System.setProperty(Launcher.PROP_USEWEBSERVICES, "YES");
                System.setProperty(Launcher.PROP_USE_TAGDBVIEW, "YES");
            }
            // site details are always read through the named-query service
            URLServiceManager.defineManager(NQS_HOST, true, true);
            System.setProperty(iTrendMain.DATABASE_NAME_KEY, "Misara");
            db = new mySQLGraphingDB("localhost", ConfigParameters.getSharedUser(),
                    ConfigParameters.getSharedPassword(), "Misara");
            db.initConnection();
            MisaraUser.setGroup("operators");
        }

        @Test
        void logIn() throws Exception {
            // One user's stored password is a crypt(3) hash and the other's is plain text; each
            // must accept its clear password.
            assertTrue(db.isUserValid("alice", "alice-secret"), "crypt(3) password");
            assertTrue(db.isUserValid("bob", "bob-secret"), "plain password");
            assertFalse(db.isUserValid("bob", "wrong"));
            // Passing the stored hash itself as the password must not log in.
            assertFalse(db.isUserValid("alice", "$6$itrendsample$nTLoKymuZrai1AzFWUV2LdEP6Hj/kCAGERmIAoRKQz05JxOq7s2cCncUfJZ21cRugDq4sHAKRyAvLpsKBuSNY1"),
                    "the stored hash itself");
            assertFalse(db.isUserValid("nobody", "bob-secret"));
            assertEquals("operators", db.getUserGroup("bob"));
            // An unknown user gets an empty group, not null.
            assertEquals("", db.getUserGroup("nobody"));
            // Site details are valid for one user and not for another, according to the test data.
            assertTrue(db.getSiteDetailsFor("carol").contentsValid());
            assertFalse(db.getSiteDetailsFor("bob").contentsValid());
        }

        @Test
        void graphServers() throws Exception {
            // Graph servers are looked up for the group set in the constructor.
            GraphServer gs = (GraphServer) db.getGraphServers("operators").get("upg1");
            assertEquals("/upg/plot?", gs.getGraphAppPath());
            assertNotNull(gs.getDbTreeParams());
            // Two maps are expected. Index 1 is keyed by server id and index 0 by host URL, and
            // assertSame checks that both hold the same TrendServer object.
            List<? extends Map<String, TrendServer>> servers = db.getAvailableGraphingServers();
            TrendServer ts = servers.get(1).get("upg1");
            assertEquals("https://localhost:8443", ts.getHost());
            // historianEnabled is true only for a Y or y flag, so the test data must mark this
            // server that way.
            assertTrue(ts.historianEnabled());
            assertSame(ts, servers.get(0).get("https://localhost:8443"));
        }

        @Test
        void storedTrends() throws Exception {
            assertTrue(db.getAllPredefinesFor("alice").containsKey("Unit1.Temperature"));
            // The URL is stored with a trailing ampersand, and reading it back gives it without
            // one.
            db.addPredefineFor("bob", "A.B", "https://localhost:8443/upg/plot?y1pens=x%3Ay&version=V3&");
            assertEquals("https://localhost:8443/upg/plot?y1pens=x%3Ay&version=V3", db.getAllPredefinesFor("bob").get("A.B"));
            db.deletePredefineFor("bob", "A.B");
            // After its only entry is deleted, the user has no stored trends left.
            assertTrue(db.getAllPredefinesFor("bob").isEmpty());
        }

        @Test
        void tagTrees() {
            TagExplorerHelper teh = new TagExplorerHelper();
            GraphServer gs = new GraphServer("upg1", "/upg/plot?");
            // Keeps tags under Area1 and drops those ending in Mode; each subclass's checkFilters
            // says whether its mode applies these filters.
            gs.setDbTreeParams(new org.json.simple.JSONObject(Map.of(
                    "include_filter", List.of("Area1.%"), "exclude_filter", List.of("%.Mode"))));
            Map tree = teh.fetchProcessDatabaseTreeUsingTagDatabase(this, "localhost", "graphingAdmin",
                    "DB_PASSWORD_PLACEHOLDER", gs);
            ItemProperties temp = (ItemProperties) tree.get("Area1.Unit1.Temp");
            assertEquals("Unit 1 temperature", temp.get("TrendAlias"));
            // The temperature tag and the running flag resolve to different tables in the mode's
            // historian database.
            assertEquals(historian() + ".D5Min_F", temp.get("DBdotTable"));
            assertEquals(historian() + ".D5Min_I", ((Map) tree.get("Area1.Pump.Running")).get("DBdotTable"));
            checkFilters(tree);

            TabOptions tab = new TabOptions();
            // The custom tree is built from this table, and each of its entries reports the table
            // as its DBdotTable.
            tab.setDbTablePath("Misara.ProcessData_X");
            tab.setPathSource(null);
            Map custom = teh.fetchCustomDatabaseTreeUsingDistinct(this, "localhost", "graphingAdmin",
                    "DB_PASSWORD_PLACEHOLDER", tab);
            assertEquals(java.util.Set.of("Line1.Flow", "Line1.Level"), custom.keySet());
            assertEquals("Misara.ProcessData_X", ((Map) custom.get("Line1.Flow")).get("DBdotTable"));
        }

        /**
         * Name of the historian database as each mode reports it in DBdotTable.
         */
        abstract String historian();

        abstract void checkFilters(Map tree);
    }

    @Nested
    class WebServices extends Jobs {
        WebServices() throws Exception {
            super(true);
        }

        String historian() {
            return "History";
        }

        /** The group's view lists every tag; the filters are for the direct query only. */
        void checkFilters(Map tree) {
            // Six tags: the view's full list, unfiltered.
            assertEquals(6, tree.size());
        }

        @Test
        void serverNotAnswering() throws Exception {
            // A host with no service listening makes every named-query call fail.
            URLServiceManager.defineManager("https://localhost:9", true, true);
            try {
                assertFalse(db.isUserValid("bob", "bob-secret"));
                // Failed reads come back as false or empty results rather than as exceptions.
                assertTrue(db.getAllPredefinesFor("alice").isEmpty());
                // a failed change is an error, not a stored one
                assertThrows(MisaraException.class, () -> db.addPredefineFor("bob", "A.B", "x"));
            } finally {
                // The default service is static and shared, so the working host is restored even
                // when an assertion fails.
                URLServiceManager.defineManager(NQS_HOST, true, true);
            }
        }
    }

    @Nested
    class DirectSQL extends Jobs {
        DirectSQL() throws Exception {
            super(false);
        }

        String historian() {
            return "Historian";
        }

        void checkFilters(Map tree) {
            assertFalse(tree.containsKey("Lab.Sample.pH"), "not included");
            assertFalse(tree.containsKey("Area1.Unit1.Mode"), "excluded");
            // Four of the six tags remain after the include and exclude filters.
            assertEquals(4, tree.size());
        }
    }

    @AfterAll
    static void clear() {
        // Clearing after all tests keeps these JVM-wide properties from reaching other test
        // classes.
        System.clearProperty(Launcher.PROP_USEWEBSERVICES);
        System.clearProperty(Launcher.PROP_USE_TAGDBVIEW);
    }

}
