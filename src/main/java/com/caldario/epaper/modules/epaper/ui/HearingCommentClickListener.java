/*
 * Opens a dialog showing the comment from the activity's commentBean; the text is read at click
 * time, so it reflects the bean's current value.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.util.DialogUtil;

class HearingCommentClickListener implements View.OnClickListener
{
  final TheHearingActivity activity;

  HearingCommentClickListener(TheHearingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    DialogUtil.showCommentDialog(this.activity, this.activity.commentBean.getComment());
  }
}
