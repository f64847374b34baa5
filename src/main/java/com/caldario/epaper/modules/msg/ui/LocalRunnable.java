package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads each item's package state on the device: the status of its chapter's running download,
 * else done (3) when the chapter is on disk, else not started (0); then redraws the list.
 */
class LocalRunnable implements Runnable {

    final WorkDetailActivity activity;

    LocalRunnable(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<Integer> states = new ArrayList<Integer>();
        final List<WorkContents> contents = new ArrayList<WorkContents>();
        for (MyWork work : new ArrayList<MyWork>(activity.works)) {
            for (WorkContents content : work.getWorkContents()) {
                DownloadInfo task = DownloadManager.getInstance().getTask(content.getPackageId(),
                        content.getcId());
                if (task != null && String.valueOf(task.getUrl()).equals(content.getDoWorkPackageUrl())) {
                    task = null; // the item's answer package, not its chapter
                }
                int status = task != null ? task.getStatus()
                        : new File(PathUtils.getMainPath(content.getPackageId(), content.getcId())).exists() ? 3 : 0;
                contents.add(content);
                states.add(status);
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < contents.size(); i++) {
                    contents.get(i).setDownloadStatus(states.get(i));
                }
                activity.adapter.notifyDataSetChanged();
            }
        });
    }
}
