/*
 * Dispatches clicks on the hearing screen by view id: back, previous, next and play. Previous and
 * next move the activity's currentIndex, reset playedCount, and refresh the page and the list
 * highlight. Play moves between three states held in the activity's isPlaying and isPending flags.
 * Its pending case cancels the delayed messages that HearingPlayListener posts to the activity's
 * handler between repeats.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.IdRes;
import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

class HearingClickListener extends AvertRepeatOnClickListener
{
  final TheHearingActivity activity;

  HearingClickListener(TheHearingActivity activity)
  {
    this.activity = activity;
  }

  public void avertRepeatOnClick(View view)
  {
    // Clicks that arrive while the activity is closing are dropped, so nothing touches a player or
    // views that are being torn down.
    if (this.activity.isFinishing())
    	return;
    
    int id = view.getId();
    
    if (id == IdRes.the_hearing_go_back_img){
      // Before submission, leaving has to be confirmed; once submitted, the screen closes
      // directly.
      if (!this.activity.isSubmitted){
        this.activity.confirmExit();
      }else{
          this.activity.finish();
      }
    } else if (id == IdRes.activity_hearing_pre_iv){
        if (this.activity.currentIndex > 0)
        {
            this.activity.currentIndex -= 1;
            // playedCount restarts at 0 so the repeat counting in HearingPlayListener begins fresh
            // for the newly selected item.
            this.activity.playedCount = 0;
            this.activity.resetPlayState();
            this.activity.updatePageView();
            this.activity.listAdapter.setCurrentPosition(activity.currentIndex);
        }else{
            this.activity.showToastAlert("已经是第一个了");
        }
    } else if (id == IdRes.activity_hearing_next_iv){
        // With three URLs and currentIndex 2, the check 2 < 2 fails and the last-item toast
        // appears; an empty list gives size() - 1 = -1, so next never advances.
        if (this.activity.currentIndex < this.activity.audioUrls.size() - 1)
        {
          this.activity.currentIndex += 1;
          this.activity.resetPlayState();
          this.activity.playedCount = 0;
          this.activity.updatePageView();
          this.activity.listAdapter.setCurrentPosition(activity.currentIndex);
        }else{
            this.activity.showToastAlert("已经是最后一个了");
        }
    }else if (id == IdRes.activity_hearing_media_play){
        // If playing, pause; if pending but not playing, cancel every queued handler message,
        // including a scheduled replay or restart; otherwise start playback.
        if (this.activity.isPlaying){
            
          this.activity.isPlaying = false;
          this.activity.isPending = false;
          this.activity.audioPlayer.pause();
          this.activity.updatePlayButton();
          this.activity.hearingView.stopProgress();
        }else if (this.activity.isPending){
          this.activity.isPending = false;
          this.activity.hearingView.stopProgress();
          this.activity.handler.removeCallbacksAndMessages(null);
        }else{
          this.activity.isPending = true;
          this.activity.isPlaying = true;
          
          // Only the first start loads the URL at currentIndex; later starts resume, because
          // isFirstPlay is cleared at the end of this branch.
          if (this.activity.isFirstPlay){
            if (this.activity.audioUrls.size() > 0)
            {
                this.activity.audioPlayer.play(this.activity.audioUrls.get(this.activity.currentIndex));
                this.activity.listAdapter.setCurrentPosition(activity.currentIndex);
            }else{
                this.activity.showToastError("资源不存在");
            }
          }else{
            this.activity.audioPlayer.resume();
          }
          this.activity.hearingView.startProgress();
          this.activity.hearingView.updateState();
          this.activity.updatePlayButton();
          this.activity.isFirstPlay = false;
        }
    }else if (id == IdRes.btn_teacher_comment){
    }
  }
}
