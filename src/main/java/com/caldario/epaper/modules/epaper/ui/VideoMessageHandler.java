/*
 * Main-thread dispatcher for the video activity's evaluation flow. It shows the microphone and
 * schedules message 2, plays the finish sound, shows the retry dialog, or updates the microphone
 * level, depending on the message code. Nothing is handled once the activity is finishing, and
 * unknown codes are ignored.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.caldario.epaper.modules.epaper.launch.AudioResources;
import com.caldario.epaper.modules.epaper.launch.AudioState;
import com.caldario.libs.audio.play.AudioPlayer;

class VideoMessageHandler extends Handler {
    final ListenSpeakVideoActivity activity;

    VideoMessageHandler(ListenSpeakVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0: {
                if (activity.microphone != null) {
                    activity.microphone.setVisibility(View.VISIBLE);
                }
                // Removing pending 2 before sending a new one leaves at most one queued from here.
                activity.removeMessage(2);
                activity.messageHandler.sendEmptyMessage(2);
            }
            break;
            case 1: {
                // Marks playback ended, cancels pending 2, then plays the finish sound through the
                // shared AudioPlayer.
                activity.playState = AudioState.END_AUDIO;
                activity.removeMessage(2);
                AudioPlayer.getInstance().play(AudioResources.FINISH_SOUND, activity, null);
            }
            break;
            case 5: {
                // Pending 2 is cancelled before the retry dialog appears.
                activity.removeMessage(2);
                activity.showRetryDialog();
            }
            break;
            case 9: {
                // microphone volume reported by the evaluator
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // Bundle.getDouble returns 0.0 when "db" is absent, and NaN readings are
                    // skipped.
                    double db = bundle.getDouble("db");
                    if (activity.microphone != null && !Double.isNaN(db)) {
                        activity.microphone.setRms(db);
                    }
                }
            }
        }
    }
}
