/*
 * Bound to the main looper, so it may update views whichever thread posts to it. Message what 2
 * shows downloadAnimView and starts a fresh animation from createDownloadAnimation; any other
 * message is ignored.
 */
package com.caldario.epaper.modules.msg.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Message 2: a package download starts, so the download icon flies to the download button. */
class WorkDetailHandler extends Handler {

    final WorkDetailActivity activity;

    WorkDetailHandler(WorkDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.downloadAnimView.setVisibility(View.VISIBLE);
            activity.downloadAnimView.startAnimation(activity.createDownloadAnimation());
        }
    }
}
