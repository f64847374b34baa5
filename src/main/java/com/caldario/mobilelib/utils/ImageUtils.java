/*
 * Loads images that the Universal Image Loader has cached on disk, and stores blurred copies as
 * PNG files in the cache folder under names derived from the image URL, so a blur is made once per
 * URL and read back later.
 */
package com.caldario.mobilelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Images in the image loader's disk cache, and their blurred copies in the cache folder. */
public class ImageUtils {

    public static String getFileName(String url) {
        // The name is the hex hash of the URL; String.valueOf lets a null URL hash as the text
        // "null" instead of throwing.
        return Integer.toHexString(String.valueOf(url).hashCode());
    }

    /** The image of url from the disk cache, or null when it isn't there yet. */
    public static Bitmap getCachedBitmap(String url) {
        // The file is checked for existence, because the cache can name a file that is not on
        // disk.
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static boolean hasBlurCache(String url) {
        return blurFile(url).exists();
    }

    public static Bitmap getBlurCache(String url) {
        // Check hasBlurCache first, since decodeFile gives null when the file is missing.
        return BitmapFactory.decodeFile(blurFile(url).getPath());
    }

    public static void saveBlurCache(Bitmap bitmap, String url) {
        try {
            // Overwrites any earlier blur for the same URL.
            FileOutputStream out = new FileOutputStream(blurFile(url));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // A write failure is only logged, so the caller cannot tell that nothing was saved.
            e.printStackTrace();
        }
    }

    private static File blurFile(String url) {
        // For a URL the path is cachePath + "blur_" + hex hash + ".png".
        return new File(StorageUtils.getCachePath() + "blur_" + getFileName(url) + ".png");
    }
}
