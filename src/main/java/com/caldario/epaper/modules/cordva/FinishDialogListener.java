/*
 * Dialog button handler that closes the answer-result screen and reports RESULT_OK to its caller,
 * with no further navigation.
 */
package com.caldario.epaper.modules.cordva;

import android.app.Activity;
import android.content.DialogInterface;

class FinishDialogListener implements android.content.DialogInterface.OnClickListener {
    final VideoExplainOnlineAnswerResultActivity activity;

    FinishDialogListener(VideoExplainOnlineAnswerResultActivity activity) {
        this.activity = activity;
    }

    /**
     * The which argument is ignored, so every button wired to this listener closes the screen the
     * same way.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
