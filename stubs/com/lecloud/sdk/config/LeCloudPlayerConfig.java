package com.lecloud.sdk.config;

import android.content.Context;

/**
 * Stand-in for the LeCloud player SDK's configuration: the stand-in player plays through
 * Android's MediaPlayer and needs no set-up beyond the context.
 */
public class LeCloudPlayerConfig {

    public static void init(Context context) {
    }
}
