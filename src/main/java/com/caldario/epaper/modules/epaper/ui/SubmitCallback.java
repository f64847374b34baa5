/*
 * Handles the result of a homework submission from the result screen. On both outcomes it
 * re-enables the submit button and hides the progress indicator. On success it marks the work
 * submitted, sets RESULT_OK, and clears saved state. On failure it shows the error.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.mobilelib.listener.ResultListener;

class SubmitCallback extends ResultListener {
    final ListenSpeakResultActivity activity;
    private boolean finishAfter;

    public SubmitCallback(ListenSpeakResultActivity activity, boolean finishAfter) {
        this.activity = activity;
        this.finishAfter = finishAfter;
    }

    @Override
    public void success() {
        activity.submitButton.setEnabled(true);
        // BackPressListener reads this flag to close directly instead of asking for confirmation.
        activity.submitted = true;
        activity.hideCricleProgress();
        activity.setResult(Activity.RESULT_OK);
        // With finishAfter true, a success dialog is shown. Otherwise the activity finishes and
        // the record screen opens.
        if (finishAfter) {
            activity.showSubmitSuccessDialog();
        } else {
            activity.finish();
            ClassNavigator.startRecordActivity(1, activity,
                    StringResources.go_back, 0);
        }
        // Saved state is cleared in both branches.
        activity.clearSavedState();
    }

    @Override
    public void failed(Object data) {
        activity.submitButton.setEnabled(true);
        // Leaving submitted false keeps the exit confirmation on back.
        activity.submitted = false;
        activity.hideCricleProgress();
        DialogUtil.showError(activity, data);
    }

    @Override
    public void failed(int status, Object queryData) {
        // The status code is dropped, and both failure forms share one path.
        failed(queryData);
    }
}
