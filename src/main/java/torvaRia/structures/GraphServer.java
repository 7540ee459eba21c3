package torvaRia.structures;

import org.json.simple.JSONObject;

/**
 * A class that contains data about a graphing server.
 */
public class GraphServer {
    private String serverKey;       ///< The key used by the server for plots
    private String keyAppPath;      ///< The application path used for key retrieval
    private String graphAppPath;    ///< The application path used by key servers of this type, a friendly name of the app.
    private String dbTreeKey;       ///< The key used by the server for dbtrees
    /**
     * May be null until setDbTreeParams is called, and getDbTreeParams returns the same object,
     * not a copy.
     */
    private JSONObject dbTreeParams; ///< The parameters of each dbtree key

    public GraphServer() {
    }

    /**
     * Only the server key and graph app path are set here, so the key app path, dbtree key and
     * dbtree params start out null.
     */
    public GraphServer(String serverKey, String graphAppPath) {
        this.serverKey = serverKey;
        this.graphAppPath = graphAppPath;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public String getKeyAppPath() {
        return keyAppPath;
    }

    public void setKeyAppPath(String keyAppPath) {
        this.keyAppPath = keyAppPath;
    }

    public String getGraphAppPath() {
        return graphAppPath;
    }

    public void setGraphAppPath(String graphAppPath) {
        this.graphAppPath = graphAppPath;
    }

    public String getDbTreeKey() {
        return dbTreeKey;
    }

    public void setDbTreeKey(String dbTreeKey) {
        this.dbTreeKey = dbTreeKey;
    }

    public JSONObject getDbTreeParams() {
        return dbTreeParams;
    }

    public void setDbTreeParams(JSONObject dbTreeParams) {
        this.dbTreeParams = dbTreeParams;
    }

    public String toString() {
        // toString never fails on unset fields, since string concatenation prints a null field as
        // "null"; the output is only for display and is not parsed back.
        String result = "DBKEY =" + getDbTreeKey()
                + "\n";
        result += "\nGRAPHPath = " + getGraphAppPath() +
                "\n";
        result += "KEYAppPath = " + getKeyAppPath()
                + "\n";
        result += "ServerKEY = " + getServerKey()
                + "\n";
        result += "DBKeyParams = " + getDbTreeParams()
                + "\n";

        return result;

    }
}
