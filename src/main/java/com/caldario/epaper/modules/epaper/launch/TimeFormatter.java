/*
 * Formats a count of seconds as minutes-and-seconds text.
 */
package com.caldario.epaper.modules.epaper.launch;

import android.content.Context;

import com.caldario.epaper.R;

/** A work's time as the result screens show it. */
public class TimeFormatter {

    /** seconds as minutes and seconds, e.g. "3分5秒". */
    public static String formatTime(Context context, int seconds) {
        // Integer division gives the whole minutes and the remainder gives the seconds; 185 gives
        // 3 and 5.
        return context.getString(R.string.work_time_format, seconds / 60, seconds % 60);
    }
}
