package com.caldario.epaper.util;

/** Settings of the app, set at start. */
public class AppConfig {

    /** The OAuth client that sign-in names. */
    public static String clientId;
    public static String clientSecret;

    /** The speech engine's offline init: 0 not yet, 1 done, 2 failed. */
    public static int engineInitState;
}
