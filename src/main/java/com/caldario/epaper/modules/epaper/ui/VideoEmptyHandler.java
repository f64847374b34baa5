/*
 * Handler tied to the video activity. It returns early once the activity is finishing and takes no
 * action for any message code.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.os.Handler;
import android.os.Message;

class VideoEmptyHandler extends Handler {
    final ListenSpeakVideoActivity activity;

    VideoEmptyHandler(ListenSpeakVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            default:
        }
    }
}
