/*
 * Sizes the video view to fill the screen's width at a given aspect ratio, centred in its parent.
 */
package com.caldario.epaper.modules.viedoexplantion.util;

import android.content.Context;
import android.widget.RelativeLayout;

/** Layout sizes of the video player. */
public class VideoLayoutUtils {

    /** The full screen width, and the height of the ratio width:height, centred. */
    public static RelativeLayout.LayoutParams getVideoLayoutParams(Context context, int width,
                                                                   int height) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The multiplication comes before the division, and integer division truncates: a
        // 1080-pixel-wide screen at 16:9 gives 1080 * 9 / 16 = 607 pixels high. A width of 0 makes
        // the division throw ArithmeticException.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,
                screenWidth * height / width);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }
}
