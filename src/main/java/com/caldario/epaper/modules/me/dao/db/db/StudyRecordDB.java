package com.caldario.epaper.modules.me.dao.db.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.google.gson.Gson;

/** The study records (answers) kept on the device, in SQLite. */
public class StudyRecordDB {

    private static SQLiteOpenHelper helper;

    public static void setContext(Context context) {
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

    /**
     * The latest answer of the work workId that is kept because its submission failed (a submit
     * status other than 101, submitted), or null. The answer column holds the Answer as JSON.
     */
    public static Answer answerIsExistFail(String workId) {
        Cursor cursor = helper.getReadableDatabase().query("answer", new String[] {"answer"},
                "work_id = ? AND submit_status != 101", new String[] {workId}, null, null, "id DESC", "1");
        try {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), Answer.class) : null;
        } finally {
            cursor.close();
        }
    }
}
