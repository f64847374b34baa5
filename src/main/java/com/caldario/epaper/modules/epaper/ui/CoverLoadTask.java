package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.utils.ImageUtils;
import com.caldario.mobilelib.utils.StorageUtils;

import java.util.List;

/**
 * Builds one holder per book in list order, so a holder's index equals its gallery position. The
 * lock is held for the whole loop, so startCoverLoad's clear cannot interleave. Every holder
 * targets blurImage.
 */
class CoverLoadTask implements Runnable {
    final BookcaseFragment fragment;
    final List books;

    CoverLoadTask(BookcaseFragment fragment, List books) {
        this.fragment = fragment;
        this.books = books;
    }

    @Override
    public void run() {
        synchronized (fragment.coverTasks) {
            ItemViewHolder task;
            for (int i = 0; i < books.size(); i++) {
                String cover = ((EpaperInfo) books.get(i)).getCover();
                task = new ItemViewHolder(fragment);

                task.imageView = fragment.blurImage;
                task.position = i;
                task.coverUrl = cover;
                task.cachePath = StorageUtils.getCachePath()
                        + ImageUtils.getFileName(cover);
                CWLog.i("TAG", "url = " + cover + " , changeUrl = "
                        + ImageUtils.hasBlurCache(cover));
                fragment.coverTasks.add(task);
                fragment.submitCoverTask(task);
            }
        }
    }
}
