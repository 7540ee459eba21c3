package com.misara.config;

/**
 * Global settings shared by the application: the site name.
 */
public class GlobalConfig {

    /**
     * Null until setSiteName is called.
     */
    private static String siteName = null;

    public static String getSiteName() {
        return siteName;
    }

    public static void setSiteName(String name) {
        siteName = name;
    }
}
