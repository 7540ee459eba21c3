package torvaRia.objects;

/**
 * One row of the ServerList table: a graph server with its base URL and historian status.
 */
public class TrendServer {

    private String id;
    private String host;
    private String name;
    private String historianStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHistorianStatus(String historianStatus) {
        this.historianStatus = historianStatus;
    }

    /**
     * True only for "Y" or "y", as SiteDetails.showHistorian reads its flag.
     */
    public boolean historianEnabled() {
        // A null or any other status gives false.
        return "Y".equalsIgnoreCase(historianStatus);
    }
}
