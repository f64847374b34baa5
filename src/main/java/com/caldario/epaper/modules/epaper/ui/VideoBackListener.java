/*
 * Back-navigation handler that defers to the video activity's confirmBack.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.mobilelib.listener.GoBackListener;

class VideoBackListener implements GoBackListener {
    final ListenSpeakVideoActivity activity;

    VideoBackListener(ListenSpeakVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void goBack() {
        activity.confirmBack();
    }
}
