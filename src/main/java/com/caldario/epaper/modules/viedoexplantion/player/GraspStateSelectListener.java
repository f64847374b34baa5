/*
 * Ends VodPlayActivity with RESULT_OK once a grasp state is chosen. It returns the state under
 * KEY_MASTER_STATE and the activity's intentId under INTENT_FLAG_ID, the id that launchVodPlay
 * placed in the bundle.
 */
package com.caldario.epaper.modules.viedoexplantion.player;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

class GraspStateSelectListener
  implements GraspStateListener
{
  final VodPlayActivity activity;

  GraspStateSelectListener(VodPlayActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onGraspStateSelected(int state)
  {
    Log.d("caldario", "#########onGraspStateSelect#########" + state);
  
    Intent intent = new Intent();
    intent.putExtra("KEY_MASTER_STATE", state);
    intent.putExtra("INTENT_FLAG_ID",activity.intentId);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
