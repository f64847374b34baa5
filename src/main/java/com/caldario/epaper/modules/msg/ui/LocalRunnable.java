/*
 * Runs its DownloadDao queries on whatever thread runs it, collecting one status per content. It
 * then posts them back through runOnUiThread, because writing them into the list's beans and
 * calling notifyDataSetChanged must happen on the UI thread.
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadDao;
import com.caldario.epaper.util.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads each item's package state on the device: the status of the latest recorded download of
 * its chapter (not the item's own answer package), 0 when there is none; then redraws the list.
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
        // Iterates over a copy of works, so a change to that list's size during the queries cannot
        // break the loop.
        for (MyWork work : new ArrayList<MyWork>(activity.works)) {
            for (WorkContents content : work.getWorkContents()) {
                int status = 0;
                for (DownloadInfo record : DownloadDao.queryByCatalogue(content.getPackageId(), content.getcId())) {
                    // Records are scanned in query order and the last one that passes the test
                    // wins, e.g. statuses 1 then 3 leave 3.
                    if (!String.valueOf(record.getUrl()).equals(content.getDoWorkPackageUrl())) {
                        status = record.getStatus();
                    }
                }
                // Contents and states grow in step, so index i in one always matches index i in
                // the other when the UI thread applies them.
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
