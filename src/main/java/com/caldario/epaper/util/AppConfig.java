/*
 * Holds app-wide settings as static fields: the sign-in client set by AppInitializer.initDefaults,
 * the speech engine's state, the work pages' paths, the grade names and the image display options.
 */
package com.caldario.epaper.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

/** Settings of the app, set at start. */
public class AppConfig {

    /** The OAuth client that sign-in names. */
    public static String clientId;
    public static String clientSecret;

    /** The speech engine's offline init: 0 not yet, 1 done, 2 failed. */
    public static int engineInitState;

    /** The do-work and check-work pages of the html package, in the resource folder. */
    public static final String DO_WORK_URL = "html/doWork.html";
    public static final String CHECK_WORK_URL = "html/checkWork.html";

    /** Grade names by grade number. */
    public static final Map<Integer, String> gradeNames = new HashMap<Integer, String>();

    static {
        String[] names = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级"};
        // Grade numbers start at 1, so the first name maps to 1 and the ninth to 9. Numbers
        // outside 1 to 9 have no entry and return null.
        for (int i = 0; i < names.length; i++) {
            gradeNames.put(i + 1, names[i]);
        }
    }

    /** How covers and avatars are shown: cached in memory and on disk. */
    public static DisplayImageOptions getDisplayOptions() {
        // Builds a new options object on every call, so each caller gets its own.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
