/*
 * Forwards each player state event and its bundle to the video activity's progress, event and info
 * handlers, always in that order.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.os.Bundle;

import com.lecloud.sdk.videoview.VideoViewListener;

class VideoStateListener implements VideoViewListener {
    final ListenSpeakVideoActivity activity;

    VideoStateListener(ListenSpeakVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateResult(int event, Bundle bundle) {
        activity.onPlayerProgress(event, bundle);
        activity.onPlayerEvent(event, bundle);
        activity.onPlayerInfo(event, bundle);
    }
}
