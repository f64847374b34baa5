/*
 * Bridges the video view's state callbacks into VodPlayActivity, passing each state and bundle to
 * three handlers in a fixed order. Of the three, only dispatchState has a body in VodPlayActivity.
 */
package com.caldario.epaper.modules.viedoexplantion.player;

import android.os.Bundle;

import com.lecloud.sdk.videoview.VideoViewListener;

class PlayerStateListener
  implements VideoViewListener
{
  final VodPlayActivity activity;

  PlayerStateListener(VodPlayActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onStateResult(int state, Bundle bundle)
  {
    this.activity.onOtherStateEvent(state, bundle);

    this.activity.dispatchState(state, bundle);

    this.activity.onPlaybackStateEvent(state, bundle);
  }
}
