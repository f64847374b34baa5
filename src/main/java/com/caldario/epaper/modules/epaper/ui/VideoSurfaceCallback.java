/*
 * Ties the media player to the display surface's lifecycle. When the surface goes away, it saves
 * the playback position and stops. When the surface is recreated, it plays again from that
 * position.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final ListenSpeakVideoActivity activity;

    VideoSurfaceCallback(ListenSpeakVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Nothing plays until videoPath is set.
        if (activity.videoPath != null) {
            activity.prepareAndPlay(activity.retryCount);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (activity.mediaPlayer.isPlaying()) {
            // The position is saved only when the player was playing, so a paused player keeps the
            // last value that ProgressTask recorded.
            activity.retryCount = activity.mediaPlayer.getCurrentPosition();
            activity.mediaPlayer.stop();
        }
    }
}
