/*
 * Click handler for the submit button that sends the activity's jsonSource for submission.
 */
package com.caldario.epaper.modules.cordva;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final VideoExplainOnlineAnswerResultActivity activity;

    SubmitClickListener(VideoExplainOnlineAnswerResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.jsonSource != null) {
            // The button is disabled first so repeat taps cannot start a second submission;
            // SubmitWorkCallback's failure path turns it back on.
            this.activity.submitButton.setEnabled(false);
            this.activity.submitAnswer(this.activity.jsonSource);
        }

    }
}
