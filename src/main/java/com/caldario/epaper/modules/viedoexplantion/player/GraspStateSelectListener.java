package com.caldario.epaper.modules.viedoexplantion.player;

import android.content.Intent;
import android.util.Log;

class GraspStateSelectListener
  implements GraspStateListener
{
  final VodPlayActivity activity;

  GraspStateSelectListener(VodPlayActivity paramVodPlayActivity)
  {
    this.activity = paramVodPlayActivity;
  }

  @Override
  public void onGraspStateSelected(int paramInt)
  {
    Log.d("caldario", "#########onGraspStateSelect#########" + paramInt);
  
    Intent localIntent = new Intent();
    // The state comes from GraspStateView, 1 or 2.
    localIntent.putExtra("KEY_MASTER_STATE", paramInt);
    localIntent.putExtra("INTENT_FLAG_ID",activity.intentId);
    // RESULT_OK carries the chosen state and the id from the launching bundle, and then the player
    // closes.
    activity.setResult(-1, localIntent);
    activity.finish();
  }
}
