/*
 * Fakes a blur by shrinking a bitmap and scaling it back up with filtering.
 */
package com.caldario.mobilelib.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs a bitmap by scaling it down by radius and back up with filtering. */
public class BlurUtils {

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        // radius must be at least 1, since it divides both sides. For example, 400x300 with radius
        // 8 shrinks to 50x37, and Math.max keeps each side at least 1 pixel.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / radius),
                Math.max(1, bitmap.getHeight() / radius), true);
        // Scaling back to the original size with filtering smears the lost detail, which gives the
        // blur.
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
