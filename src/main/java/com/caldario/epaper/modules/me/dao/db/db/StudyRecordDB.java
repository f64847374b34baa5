/*
 * Keeps the user's answers on the device in one SQLite table, one row per work. Each row holds the
 * work id, the submit status and the whole Answer as Gson JSON. setContext must run before any
 * other method, because the helper stays null until then and every method uses it. All methods are
 * static and synchronized on the class, so saves, lookups and deletes never overlap.
 */
package com.caldario.epaper.modules.me.dao.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.util.HomeworkSubmitter;
import com.google.gson.Gson;

/** The study records (answers) kept on the device, in SQLite. */
public class StudyRecordDB {

    private static SQLiteOpenHelper helper;

    public static void setContext(Context context) {
        // The database is version 1, and the answer table is created the first time the file is
        // opened.
        helper = new SQLiteOpenHelper(context, "study_record.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE answer (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " work_id TEXT, submit_status INTEGER, answer TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Keeps answer; it replaces an answer kept earlier for the same work. */
    public static synchronized void saveAnswer(Answer answer) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting first leaves at most one row per work id, so a later lookup never finds an
        // older answer for the same work.
        db.delete("answer", "work_id = ?", new String[]{answer.getWorkId()});
        ContentValues values = new ContentValues();
        values.put("work_id", answer.getWorkId());
        values.put("submit_status", answer.getSubmitStatus());
        // The status is stored twice: in its own column so the query can filter on it, and inside
        // the JSON.
        values.put("answer", new Gson().toJson(answer));
        db.insert("answer", null, values);
    }

    /** The kept answer of the work workId whose submit failed, or null. */
    public static synchronized Answer answerIsExistFail(String workId) {
        // Takes the newest row only. If that work has no row with STATUS_FAILED, the method
        // returns null.
        Cursor cursor = helper.getReadableDatabase().query("answer", new String[]{"answer"},
                "work_id = ? AND submit_status = ?",
                new String[]{workId, String.valueOf(HomeworkSubmitter.STATUS_FAILED)},
                null, null, "id DESC", "1");
        try {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), Answer.class) : null;
        } finally {
            cursor.close();
        }
    }

    /** Drops the kept answer of the work workId. */
    public static synchronized void deleteAnswer(String workId) {
        helper.getWritableDatabase().delete("answer", "work_id = ?", new String[]{workId});
    }
}
