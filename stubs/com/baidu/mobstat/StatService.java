package com.baidu.mobstat;

import android.app.Fragment;

/**
 * Stand-in for the Baidu mobile statistics SDK (page-visit reporting), which can't be had here:
 * page visits are not reported.
 */
public class StatService {

    /**
     * Empty here, unlike Baidu's, which records visits.
     */
    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
