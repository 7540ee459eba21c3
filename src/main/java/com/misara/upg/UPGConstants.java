package com.misara.upg;

/**
 * Constants for the UPG plot server.
 */
public class UPGConstants {

    public static final String PROP_REQUEST_FORMAT = "prop_request_format";
    public static final String PROP_WEBSERVICES_PREFER_JSON = "prop_webservices_prefer_json";

    /** Formats the plot server's data answers come in. */
    public enum Format {
        CSV,
        JSON
    }
}
