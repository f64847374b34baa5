/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null", so Log
 * never receives null; eOut also writes to standard output.
 */
package com.caldario.libs.utils;

import android.util.Log;

/** Log output under a tag. */
public class CWLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Error output that is also printed on the console. */
    public static void eOut(String tag, String msg) {
        e(tag, msg);
        System.out.println(tag + ": " + msg);
    }
}
