package com.misara.io.web;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the web-service hosts that the named-query client talks to. One of them can be the
 * default service.
 */
public class URLServiceManager {

    private static final Map<String, URLServiceManager> managers = new HashMap<String, URLServiceManager>();
    private static URLServiceManager defaultManager = null;

    private final String host;

    private URLServiceManager(String host) {
        this.host = host;
    }

    /**
     * @return the default service's manager, or an undefined one when no default is defined
     */
    public static synchronized URLServiceManager getManager() {
        // With no default, each call returns a new manager with a null host, and NQSClient fails
        // on it.
        return defaultManager != null ? defaultManager : new URLServiceManager(null);
    }

    /**
     * @return the manager defined for host, or an undefined one
     */
    public static synchronized URLServiceManager getManager(String host) {
        URLServiceManager m = managers.get(host);
        // An unknown host gets a fresh manager that is not stored, so it is never the default.
        return m != null ? m : new URLServiceManager(host);
    }

    /**
     * Defines the manager for host; it becomes the default service when asked, and an existing
     * definition is kept unless replace is set.
     */
    public static synchronized URLServiceManager defineManager(String host, boolean asDefault, boolean replace) {
        URLServiceManager m = managers.get(host);
        // With replace, a new instance takes the old one's place; holders of the old instance keep
        // it.
        if (m == null || replace) {
            m = new URLServiceManager(host);
            managers.put(host, m);
        }
        if (asDefault) {
            // Without asDefault the default stays as it was, even if it was the instance just
            // replaced.
            defaultManager = m;
        }
        return m;
    }

    public synchronized boolean isDefaultServiceID() {
        // Compares identity, not host, so a replaced or undefined manager with the same host is
        // not the default.
        return this == defaultManager;
    }

    public String getHost() {
        return host;
    }
}
