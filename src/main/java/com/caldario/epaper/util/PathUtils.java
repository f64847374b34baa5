/*
 * Builds every path from one root on external storage, so all the folders move together if
 * getRootDir changes. The methods that return a folder to write into create it with mkdirs first,
 * and the others only join names. The class also builds the keys under which a work's state is
 * saved, turns text into a JavaScript literal, and shrinks bitmaps.
 */
package com.caldario.epaper.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.util.download.DownloadInfo;

import org.json.JSONObject;

import java.io.File;

/**
 * Where the app keeps its files on the device. Downloaded packages unzip into the resource
 * folder: each chapter's main.json under packageId/catalogueId, its module lists and resource
 * files beside them by name, and the works' answer packages under answer/name.
 */
public class PathUtils {

    private static String getRootDir() {
        // For example, a storage root of /storage/emulated/0 gives
        // /storage/emulated/0/caldario/epaper.
        return Environment.getExternalStorageDirectory() + File.separator + "caldario"
                + File.separator + "epaper";
    }

    /** The folder of the web packages and downloaded resources; made on first use. */
    public static String getResourceDir() {
        File dir = new File(getRootDir(), "resource");
        // mkdirs leaves an existing folder as it is, so calling this every time costs only a
        // check.
        dir.mkdirs();
        return dir.getPath();
    }

    /** A downloaded chapter's folder. */
    public static String getFilePath(String packageId, String catalogueId) {
        // For example, package 12 and chapter 3 give resource/12/3 under the root.
        return getResourceDir() + File.separator + packageId + File.separator + catalogueId;
    }

    /** A downloaded chapter's main.json. */
    public static String getMainPath(String packageId, String catalogueId) {
        return getFilePath(packageId, catalogueId) + File.separator + "main.json";
    }

    /** A resource file of the downloaded packages, by its name. */
    public static String getResourcePath(String fileName) {
        return getResourceDir() + File.separator + fileName;
    }

    public static String getVideoDir() {
        return getResourceDir() + File.separator + "video";
    }

    public static String getPaperDir() {
        return getResourceDir() + File.separator + "onlinePaper";
    }

    public static String getErrorBookDir() {
        return getResourceDir() + File.separator + "errorBook";
    }

    /** The folder of the works' module lists. */
    public static String getDoWorkModuleFolder() {
        // The module lists sit directly in the resource folder, beside the packages.
        return getResourceDir();
    }

    /** The folder of the works' answer packages. */
    public static String getAnswerRootPath() {
        return getResourceDir() + File.separator + "answer";
    }

    /** An answer package's folder, by the package's file name without its extension. */
    public static String getAnswerPath(String name) {
        return getAnswerRootPath() + File.separator + name;
    }

    public static String getAnswerMainPath(String name) {
        return getAnswerPath(name) + File.separator + "main.json";
    }

    /** The list of the answers (with their recordings) in an answer package. */
    public static String getResourceListPath(String name) {
        return getAnswerPath(name) + File.separator + "resource.json";
    }

    /** A cache folder of its own for the files (recordings) of dir; made on first use. */
    public static String getCacheDir(String dir) {
        // Cache folders sit under root/cache, separate from the resource folder.
        File folder = new File(getRootDir() + File.separator + "cache", dir);
        folder.mkdirs();
        return folder.getPath();
    }

    /** The folder of one answer-card session's pictures; made on first use. */
    public static String getAnswerCardFolder(String sessionId) {
        File folder = new File(getRootDir() + File.separator + "answercard", sessionId);
        folder.mkdirs();
        return folder.getPath();
    }

    /** A key of saved work state: the name, the chapter, the module's resource, work and extra. */
    public static String getShareKey(DownloadInfo info, Module module, int position, String workId,
                                     String extra, String name) {
        // Adds "_" and extra to the work key, so one work can keep several values apart.
        return getWorkShareKey(info, module, position, workId, name) + "_" + extra;
    }

    public static String getWorkShareKey(DownloadInfo info, Module module, int position,
                                         String workId, String name) {
        // For example, name n, package 12, chapter 3, module m, position 0 and work w give
        // n_12_3_m_0_w.
        return name + "_" + info.getPackageId() + "_" + info.getCatalogueId() + "_"
                + module.getModuleInfo().getModuleId() + "_" + position + "_" + workId;
    }

    /** data as a JavaScript literal: JSON as it is, anything else as a quoted string. */
    public static String resolvePath(String data) {
        String text = data.trim();
        // Only text that starts with { or [ after trimming counts as JSON, and the trimmed text is
        // returned. Anything else is quoted untrimmed, so abc becomes the literal "abc" with
        // quotes and escapes added. A null data throws.
        return text.startsWith("{") || text.startsWith("[") ? text : JSONObject.quote(data);
    }

    /** A copy of bitmap scaled down to at most 200 pixels wide, for blurring. */
    public static Bitmap compress(Bitmap bitmap) {
        if (bitmap.getWidth() <= 200) {
            // A bitmap already at most 200 pixels wide is returned as the same object, not a copy.
            return bitmap;
        }
        // The height keeps the ratio: 800×600 becomes 200×150. Math.max keeps a very wide, short
        // bitmap at least one pixel high.
        return Bitmap.createScaledBitmap(bitmap, 200,
                Math.max(1, bitmap.getHeight() * 200 / bitmap.getWidth()), true);
    }
}
