/*
 * Runs on the UI thread, posted by showCover, to put a holder's blurred cover into its image view.
 * The bitmap shown there before is passed to showBlurBackground and the fade started, then the new
 * bitmap is set. Exceptions are printed and swallowed, leaving the previous image.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class CoverDisplayTask implements Runnable {
    final BookcaseFragment fragment;
    final ItemViewHolder task;

    CoverDisplayTask(BookcaseFragment fragment, ItemViewHolder task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Drawable currentDrawable = task.imageView.getDrawable();
            if (currentDrawable != null) {
                Bitmap currentBitmap = ((BitmapDrawable) currentDrawable).getBitmap();
                fragment.showBlurBackground(currentBitmap);
                task.imageView.startAnimation(fragment.fadeAnimation);

            }
            if (task.placeholderBitmap != null && !task.placeholderBitmap.isRecycled()) {
                task.imageView.setImageBitmap(task.placeholderBitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
