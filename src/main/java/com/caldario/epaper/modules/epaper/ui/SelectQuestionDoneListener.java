/*
 * Handles the done button of the question picker by counting the entries in questionStates that
 * are false. With none, the activity closes with RESULT_OK; otherwise it asks for confirmation
 * first.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.view.View;

import com.caldario.epaper.StringResources;
import com.caldario.mobilelib.widget.CWDialog;

import java.util.Iterator;

class SelectQuestionDoneListener implements android.view.View.OnClickListener{

    final SelectQuestionActivity activity;
    
    SelectQuestionDoneListener(SelectQuestionActivity activity) {
      this.activity = activity;
    }
  
    public void onClick(View view)
    {
      Iterator iterator = this.activity.questionStates.iterator();
      int unfinishedCount = 0;
  
      // count the questions not yet done
      while (iterator.hasNext()){
        Boolean done = (Boolean)iterator.next();
        if (done.booleanValue()== false)
          ++unfinishedCount;
      }
      // When every question is done, the activity closes with no extra data.
      if (unfinishedCount == 0)
      {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
      }
      else
      {
        // With states [true, false, false] the count is 2, and that count is formatted into the
        // no_over_tip message. Cancel only dismisses the dialog, and OK closes the activity
        // through SelectQuestionConfirmListener.
        new CWDialog(this.activity).setMessage(this.activity.getString(StringResources.no_over_tip, new Object[] { Integer.valueOf(unfinishedCount) })).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new SelectQuestionConfirmListener(this)).show();
      }
    }
}
