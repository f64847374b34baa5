/*
 * Closes the video player when the user goes back, returning RESULT_OK with state 0 and the
 * player's intentId to the screen that opened it.
 */
package com.caldario.epaper.modules.viedoexplantion.player;

import android.app.Activity;
import android.content.Intent;

import com.caldario.mobilelib.listener.GoBackListener;


class VodBackListener
  implements GoBackListener
{
  final VodPlayActivity activity;

  VodBackListener(VodPlayActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void goBack()
  {
	  // Back returns RESULT_OK with state 0, which differs from the 1 and 2 that the grasp buttons
	  // send.
	  Intent intent = new Intent();
      // 返回原来的Activity
      
     intent.putExtra("KEY_MASTER_STATE" , 0);
     intent.putExtra("INTENT_FLAG_ID",activity.intentId);
      // The result has to be set before finish() for the caller to receive it.
      activity.setResult(Activity.RESULT_OK, intent);
	
     activity.finish();
  }
}
