package com.caldario.epaper.modules.me.dao.db.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
}
