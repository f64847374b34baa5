/*
 * Opens a dialog showing the comment content from the activity's commentContentBean; the text is
 * fetched at click time, not at construction.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.util.DialogUtil;

class HearingContentClickListener implements View.OnClickListener
{
  final TheHearingActivity activity;

  HearingContentClickListener(TheHearingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
      DialogUtil.showCommentDialog(this.activity, this.activity.commentContentBean.getCommentContent());
  }
}
