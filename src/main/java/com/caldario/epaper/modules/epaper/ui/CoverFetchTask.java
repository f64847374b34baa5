/*
 * Queued step for one cover holder. If a blurred copy is cached, it is attached and handed to
 * showCover; otherwise CoverPrepareTask is queued to load, blur and show the cover. Either way the
 * task then removes itself from the fragment's TaskManager.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.graphics.Bitmap;

import com.caldario.mobilelib.utils.ImageUtils;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.caldario.mobilelib.utils.task.Task;

class CoverFetchTask extends Task {
    final BookcaseFragment fragment;
    final ItemViewHolder task;

    CoverFetchTask(BookcaseFragment fragment, ItemViewHolder task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void execute() {
        if (ImageUtils.hasBlurCache(task.coverUrl)) {
            Bitmap cachedBitmap = ImageUtils
                    .getBlurCache(task.coverUrl);
            if (cachedBitmap != null) {
                task.placeholderBitmap = cachedBitmap;
                fragment.showCover(task);
            }
        } else {
            TaskExecutor.getInstance().execute(new CoverPrepareTask(this), 10);
        }
        fragment.imageLoader.removeTask(this);
    }
}
