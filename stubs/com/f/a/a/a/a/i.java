package com.f.a.a.a.a;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Unisound oral-evaluation SDK's factory (the vendor's engine can't be had
 * here). a(Context, String) is the offline init: the engine works in the given directory, which
 * must exist and be writable.
 */
public class i {

    public static d_2 a(Context context, String dir) {
        File file = new File(dir);
        if (!file.isDirectory() || !file.canWrite()) {
            return d_2.WORKING_DIR_ERROR;
        }
        return d_2.NOERROR;
    }
}
