/*
 * Repeating UI task that refreshes the video progress bar from the media player and remembers the
 * current playback position in retryCount.
 */
package com.caldario.epaper.modules.epaper.ui;

class ProgressTask implements Runnable {
    final ListenSpeakVideoActivity activity;

    ProgressTask(ListenSpeakVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.bottomUi.updateProgress(activity.mediaPlayer.getCurrentPosition(),
                    activity.mediaPlayer.getDuration());
            // VideoSurfaceCallback passes retryCount to prepareAndPlay when the surface is
            // recreated, so playback resumes here.
            activity.retryCount = activity.mediaPlayer.getCurrentPosition();
        }
        // refresh the playback progress once a second
        activity.uiHandler.postDelayed(this, 1000L);
    }
}
