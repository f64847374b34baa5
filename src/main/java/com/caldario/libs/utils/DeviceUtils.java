/*
 * Converts dip to pixels with the system display density, rounded to the nearest pixel.
 */
package com.caldario.libs.utils;

import android.content.res.Resources;

/** Device measures. */
public class DeviceUtils {

    public static int dip2px(float dip) {
        // Adding 0.5 before the int cast rounds a positive result: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
