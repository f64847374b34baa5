/*
 * Converts dp sizes to pixels using the screen's density.
 */
package com.caldario.epaper.util;

import android.content.Context;

/** Converts density-independent sizes to pixels of the device's screen. */
public class DensityUtil {

    /** dp as whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
        // plus 0.5 is 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
