/*
 * Dialog button handler that ends the answer-result screen with RESULT_OK and then opens the
 * record screen.
 */
package com.caldario.epaper.modules.cordva;

import android.app.Activity;
import android.content.DialogInterface;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;

class FinishAndExitDialogListener implements android.content.DialogInterface.OnClickListener {

    final VideoExplainOnlineAnswerResultActivity activity;

    FinishAndExitDialogListener(VideoExplainOnlineAnswerResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The result is set before finish so the calling activity receives RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        // finish() does not return early, so the record activity is still started with the
        // finishing activity as its context.
        ClassNavigator.startRecordActivity(1, this.activity, StringResources.go_back, 0);
    }
}
