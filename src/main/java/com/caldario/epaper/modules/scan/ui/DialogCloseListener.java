package com.caldario.epaper.modules.scan.ui;

import android.view.View;

import com.caldario.epaper.AnimResources;

/**
 * Closes SelectObjectDialogActivity and sets no result. The down_bottom_out exit animation is
 * applied right after finish(), and 0 means no enter animation for the screen beneath.
 */
class DialogCloseListener
  implements View.OnClickListener
{
  final SelectObjectDialogActivity activity;

  DialogCloseListener(SelectObjectDialogActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    activity.finish();
    activity.overridePendingTransition(AnimResources.down_bottom_out, 0);
  }
}
