/*
 * Handles the messages that HearingPlayListener posts after a clip stops. A what of 49 replays the
 * clip at currentIndex and rebinds the player to the progress view; a what of 50 hands over to the
 * activity's restartPlay. Any other value is ignored.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.os.Handler;
import android.os.Message;

class HearingPlayHandler extends Handler
{
    final TheHearingActivity activity;
    HearingPlayHandler(TheHearingActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
      // These messages are delayed and can fire after the user has left, so they are ignored once
      // the activity is finishing.
      if (this.activity.isFinishing())
        return;
      switch (msg.what){

        // play the current audio again
        case 49:
          this.activity.isPlaying = true;
          this.activity.audioPlayer.play(this.activity.audioUrls.get(this.activity.currentIndex));
          this.activity.hearingView.setAudioPlayer(this.activity.audioPlayer);
          this.activity.hearingView.startProgress();
          this.activity.hearingView.updateState();
          this.activity.updatePlayButton();
          break;
        // all repeats done
        case 50:
          this.activity.restartPlay();
          break;
      }
    }
}
