/*
 * Holds the service's host names, a default getActionUrl for subclasses to override, and the
 * static rewrite that sends any URL to the configured server.
 */
package com.caldario.epaper.util;

/**
 * Base of the action classes that map a request's action URL to the URL it is sent to. The
 * hosts are the service's own names; {@link #serverUrl} points every request at the server that
 * the setting "epaper.server" names.
 */
public class BaseApiUrls {

    public static final String HOST = "http://api.example";

    public static final String BASE_HOST = "http://base.example";

    /** An action that no subclass knows is sent as given. */
    public String getActionUrl(String action) {
        return action;
    }

    /**
     * The one place where the server setting is read: the scheme, host and port of url are
     * replaced by the system property epaper.server (default http://127.0.0.1:8080).
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("epaper.server", "http://127.0.0.1:8080");
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }
}
