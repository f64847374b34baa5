/*
 * Gives the cache folder path on external storage, making the folder when needed.
 */
package com.caldario.mobilelib.utils;

import android.os.Environment;

import java.io.File;

/** Where cached files go. */
public class StorageUtils {

    /** The cache folder, ending in a separator; made on first use. */
    public static String getCachePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "caldario/cache");
        // Runs on every call; when the folder already exists it does nothing.
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
