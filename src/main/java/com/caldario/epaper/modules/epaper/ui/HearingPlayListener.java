/*
 * Receives audio player events for the hearing screen. Only onError and stop change the activity's
 * state and views; the other callbacks only log or do nothing.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.utils.CWLog;

class HearingPlayListener implements OnPlayListener
{
    final TheHearingActivity activity;

    HearingPlayListener(TheHearingActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onBuffer(Object tag, long buffered, long total)
    {
      CWLog.i("erro", "onBuffer");
    }

    @Override
    public void onError(int what, Object tag)
    {
      this.activity.isPlaying = false;
      this.activity.updatePlayButton();
      this.activity.showToastError("资源不存在");
      // After a playback error, the progress view stops accepting clicks.
      this.activity.hearingView.setClickable(false);
    }

    @Override
    public void onPlayStart(Object tag)
    {
    }

    @Override
    public void onPlaying(long position, long duration)
    {
      CWLog.i("erro", "onPlaying");
    }

    @Override
    public void onReadPlayer(long duration, Object tag)
    {
      CWLog.i("erro", "onReadPlayer");
    }

    @Override
    public void stop(Object tag)
    {
      // A stop that arrives while the activity is closing must not schedule further messages.
      if (this.activity.isFinishing())
        return;
      this.activity.isPlaying = false;
      this.activity.updatePlayButton();
      this.activity.hearingView.updateState();
      this.activity.playedCount +=1;
      // Each completed play counts toward repeatCount. With repeatCount 3, the first two stops
      // post message 49 after 2 seconds to replay the clip. The third stop resets playedCount to 0
      // and posts message 50 after 3 seconds.
      if (this.activity.playedCount < this.activity.repeatCount)
      {
        this.activity.handler.sendEmptyMessageDelayed(49, 2000L);
      }else{
        this.activity.playedCount = 0;
        this.activity.handler.sendEmptyMessageDelayed(50, 3000L);
        activity.listAdapter.setCurrentPosition(activity.currentIndex);
      }
    }
}
