/*
 * Starts the activity's media player once it is prepared. It then seeks to a saved position if one
 * greater than zero was given.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.media.MediaPlayer;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final ListenSpeakVideoActivity activity;
    private int seekPosition;

    public MediaPreparedListener(ListenSpeakVideoActivity activity,
                                 int seekPosition) {
        this.activity = activity;
        this.seekPosition = seekPosition;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.mediaPlayer.start();
        // A position of 0 or less plays from the beginning. Otherwise seekTo takes milliseconds.
        if (seekPosition > 0) {
            activity.mediaPlayer.seekTo(seekPosition);
        }
    }
}
