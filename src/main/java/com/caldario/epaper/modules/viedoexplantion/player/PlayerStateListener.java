package com.caldario.epaper.modules.viedoexplantion.player;

import android.os.Bundle;

import com.lecloud.sdk.videoview.VideoViewListener;

class PlayerStateListener
  implements VideoViewListener
{
  final VodPlayActivity activity;

  PlayerStateListener(VodPlayActivity paramVodPlayActivity)
  {
    this.activity = paramVodPlayActivity;
  }

  @Override
  public void onStateResult(int paramInt, Bundle paramBundle)
  {
    // Every state reaches all three handlers in this order, but only dispatchState acts on it.
    this.activity.onOtherStateEvent(paramInt, paramBundle);

    this.activity.dispatchState(paramInt, paramBundle);

    this.activity.onPlaybackStateEvent(paramInt, paramBundle);
  }
}
