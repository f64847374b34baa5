/*
 * Confirms the choice in SelectObjectDialogActivity. It returns the selectObject stored by
 * SelectObjectItemClickListener to the caller under INTENT_FLAG_OBJ with RESULT_OK, then closes
 * with the slide-down animation.
 */
package com.caldario.epaper.modules.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caldario.epaper.AnimResources;

class DialogConfirmListener
  implements View.OnClickListener
{
  final SelectObjectDialogActivity activity;

  DialogConfirmListener(SelectObjectDialogActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // With nothing selected, the click is ignored and the dialog stays open.
    if (activity.selectObject != null)
    {
      Intent intent = new Intent();
      intent.putExtra("INTENT_FLAG_OBJ", activity.selectObject);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
      activity.overridePendingTransition(AnimResources.down_bottom_out, 0);
    }
  }
}
