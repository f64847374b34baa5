/*
 * Exposes one drawable resource id from R as a constant.
 */
package com.caldario.epaper;

/** Image resource ids. */
public final class ImageRes {
    public static final int default_img_bg_small = R.drawable.default_img_bg_small;
}
