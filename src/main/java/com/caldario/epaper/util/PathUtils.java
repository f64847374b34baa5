package com.caldario.epaper.util;

import android.os.Environment;

import java.io.File;

/** Where the app keeps its files on the device. */
public class PathUtils {

    private static String getRootDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "caldario"
                + File.separator + "epaper";
    }

    /** The folder of the web packages and downloaded resources; made on first use. */
    public static String getResourceDir() {
        File dir = new File(getRootDir(), "resource");
        dir.mkdirs();
        return dir.getPath();
    }
}
