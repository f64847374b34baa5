/*
 * Unpacks a zip archive into a directory through one shared instance. unzip reads the entries in
 * order, makes directories for directory entries and for each file's parent, and copies each
 * file's bytes through one reused buffer. Any I/O failure ends the whole extraction with false and
 * leaves the entries already written in place. The input stream is closed in every case.
 */
package com.caldario.mobilelib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Extracts zip files. */
public class ZipUtils {

    private static ZipUtils instance;

    /**
     * Creates the single instance on first call; synchronized so two first callers cannot each
     * build one.
     */
    public static synchronized ZipUtils getInstance() {
        if (instance == null) {
            instance = new ZipUtils();
        }
        return instance;
    }

    /** Extracts every entry of zipPath under destDir; false when the file cannot be read. */
    public boolean unzip(String zipPath, String destDir) {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            File root = new File(destDir);
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names resolve relative to destDir, so an entry "a/b.txt" is written to
                // destDir/a/b.txt.
                File target = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry may come before any entry for its directory, so the parent is
                // created for every file.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
