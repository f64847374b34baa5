/*
 * Submit button handler. It disables the button, then submits with the finish-after flag set to
 * true. SubmitCallback re-enables the button on either outcome.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final ListenSpeakResultActivity activity;

    SubmitClickListener(ListenSpeakResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitButton.setEnabled(false);
        activity.submitWork(true);
    }
}
