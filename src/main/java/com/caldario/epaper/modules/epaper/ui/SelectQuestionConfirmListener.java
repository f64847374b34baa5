/*
 * Positive button of the unfinished-questions dialog. It closes the question activity with
 * RESULT_OK and no data, the same result as when every question is done.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.content.DialogInterface;

class SelectQuestionConfirmListener implements DialogInterface.OnClickListener
{
    final SelectQuestionDoneListener parent;
    SelectQuestionConfirmListener(SelectQuestionDoneListener selectQuestionDoneListener) {
        this.parent = selectQuestionDoneListener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
      this.parent.activity.setResult(Activity.RESULT_OK);
      this.parent.activity.finish();
    }
}
