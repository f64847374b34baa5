/*
 * Dialog button that leaves the video activity with RESULT_CANCELED. The caller gets no
 * result_score extra, unlike the evaluator's stop path.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ExitVideoDialogListener implements DialogInterface.OnClickListener {
    final ListenSpeakVideoActivity activity;

    ExitVideoDialogListener(ListenSpeakVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
