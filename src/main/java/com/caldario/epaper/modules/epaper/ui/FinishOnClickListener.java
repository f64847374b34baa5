/*
 * Dialog button that closes the result activity.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ListenSpeakResultActivity activity;

    FinishOnClickListener(ListenSpeakResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
