/*
 * Reads the cached homework list from CacheManager. Each fetched work that equals a cached entry
 * replaces that entry, and the list is written back only if at least one entry changed.
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.util.CacheManager;
import com.caldario.mobilelib.listener.ResultListener;

import java.io.Serializable;
import java.util.List;

/**
 * Saves the fetched works into the cached homework list, in place of the same works there, so
 * the homework tab shows them as fetched before it loads again.
 */
class SaveWorksRunnable implements Runnable {

    final WorkDetailActivity activity;
    final List<MyWork> works;

    SaveWorksRunnable(WorkDetailActivity activity, List<MyWork> works) {
        this.activity = activity;
        this.works = works;
    }

    @Override
    public void run() {
        CacheManager.getInstance().getCache("SHARE_KEY_NOTIFICATION_LIST", new ResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data) {
                List<MyWork> cached = (List<MyWork>) data;
                boolean changed = false;
                for (MyWork work : works) {
                    // indexOf matches through MyWork.equals, so a fetched work counts as the same
                    // whenever that method says so. A work not found in the cache is skipped, not
                    // added.
                    int index = cached.indexOf(work);
                    if (index != -1) {
                        cached.set(index, work);
                        changed = true;
                    }
                }
                if (changed) {
                    CacheManager.getInstance().putCache("SHARE_KEY_NOTIFICATION_LIST", (Serializable) cached);
                }
            }
        });
    }
}
