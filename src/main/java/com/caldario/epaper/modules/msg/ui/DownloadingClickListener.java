/*
 * A click listener bound to one WorkDetailActivity; each click launches the download manager
 * screen through ActivityLauncher, passing StringResources.go_back and that activity.
 */
package com.caldario.epaper.modules.msg.ui;

import android.view.View;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;

/** The download button: opens the download manager. */
class DownloadingClickListener implements View.OnClickListener {

    final WorkDetailActivity activity;

    DownloadingClickListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startDownloadManage(StringResources.go_back, activity);
    }
}
