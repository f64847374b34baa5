/*
 * Stores each download as one row keyed by its hash. The package, chapter and URL are copied into
 * columns for lookup, and the whole DownloadInfo is serialized into a blob. init must run before
 * any other call, because every method uses the helper it creates. Saving a hash again replaces
 * its row, and the queries read only the blobs back, ordered by rowid.
 */
package com.caldario.epaper.util.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The downloads' records, kept in SQLite, one per download (by its hash). */
public class DownloadDao {

    /**
     * Null until init runs.
     */
    private static SQLiteOpenHelper helper;

    public static void init(Context context) {
        // Version 1 of download.db. onCreate creates the table only when the database file is new.
        helper = new SQLiteOpenHelper(context, "download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE download (hash TEXT PRIMARY KEY, package_id TEXT,"
                        + " catalogue_id TEXT, url TEXT, info BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void save(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("hash", info.getHash());
        values.put("package_id", info.getPackageId());
        values.put("catalogue_id", info.getCatalogueId());
        values.put("url", info.getUrl());
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // writeObject throws unless DownloadInfo and everything it holds are serializable.
            out.writeObject(info);
            out.close();
            values.put("info", bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // CONFLICT_REPLACE replaces an existing row with the same hash instead of failing.
        helper.getWritableDatabase().insertWithOnConflict("download", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The records of a package, in the order they were first saved. */
    public static List<DownloadInfo> queryByPackage(String packageId) {
        return query("package_id = ?", packageId);
    }

    /** The records whose URL (a scanned code's) is url. */
    public static List<DownloadInfo> queryByUrl(String url) {
        return query("url = ?", url);
    }

    /** Every record, in the order they were first saved. */
    public static List<DownloadInfo> queryAll() {
        return query(null);
    }

    /** The records of one chapter of a package. */
    public static List<DownloadInfo> queryByCatalogue(String packageId, String catalogueId) {
        return query("package_id = ? AND catalogue_id = ?", packageId, catalogueId);
    }

    /**
     * synchronized on the class, like save, so a query never runs while a save is writing.
     */
    private static synchronized List<DownloadInfo> query(String where, String... values) {
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        Cursor cursor = helper.getReadableDatabase().query("download", new String[] {"info"},
                where, values, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                ObjectInputStream in = new ObjectInputStream(
                        new ByteArrayInputStream(cursor.getBlob(0)));
                // Each blob is read into a new DownloadInfo, so changing a returned object changes
                // nothing stored until it is passed to save.
                infos.add((DownloadInfo) in.readObject());
            }
        } catch (IOException | ClassNotFoundException e) {
            // A blob that cannot be read fails the whole query.
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed even when a blob fails to read.
            cursor.close();
        }
        return infos;
    }
}
