package com.lecloud.skin.ui.b;

import android.content.Context;

/**
 * Stand-in for the LeCloud skin's screen helper (obfuscated name kept): a = width and b = height in
 * pixels, c = the Configuration orientation.
 */
public class h {

    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int c(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
