package com.zxing.a;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the picture saver of the scanner's capture module (called as com.zxing.a.i; that
 * module can't be had): a(bitmap, path) writes the bitmap as a JPEG file at path and returns the
 * path, or "" when the file could not be written.
 */
public class i {

    public static String a(Bitmap bitmap, String path) {
        File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return path;
            }
        } catch (IOException e) {
            // not written: reported as ""
        }
        file.delete();
        return "";
    }
}
