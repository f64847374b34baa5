package com.caldario.epaper.modules.viedoexplantion.player;

import android.content.Intent;


class GoBackListener
  implements com.caldario.mobilelib.listener.GoBackListener
{
  final VodPlayActivity activity;

  GoBackListener(VodPlayActivity paramVodPlayActivity)
  {
    this.activity = paramVodPlayActivity;
  }

  @Override
  public void goBack()
  {
	  // Back returns RESULT_OK with state 0, which differs from the 1 and 2 that the grasp buttons
	  // send.
	  Intent int2 = new Intent();
      // 返回原来的Activity
      
     int2.putExtra("KEY_MASTER_STATE" , 0);
     int2.putExtra("INTENT_FLAG_ID",activity.intentId);
      activity.setResult(-1, int2);
	
     activity.finish();
  }
}
