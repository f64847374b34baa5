/*
 * Dialog button that closes the result activity. Unless autoSubmit is set, it then opens the
 * record screen.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;

class FinishAndRecordListener implements DialogInterface.OnClickListener {
    final ListenSpeakResultActivity activity;

    FinishAndRecordListener(ListenSpeakResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        if (!activity.autoSubmit) {
            ClassNavigator.startRecordActivity(1, activity, StringResources.go_back, 0);
        }
    }
}
