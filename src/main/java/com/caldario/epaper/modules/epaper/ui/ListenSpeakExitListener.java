/*
 * Confirms leaving from the back dialog: the dialog closes, the sound, countdown and recording
 * stop, the sitting is stored, and then the activity finishes.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;

/** Leaves the listen-speak work; the sitting is kept to go on with later. */
class ListenSpeakExitListener implements DialogInterface.OnClickListener {
    final ListenSpeakWorkActivity activity;

    ListenSpeakExitListener(ListenSpeakWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.stopAll();
        activity.saveRecord();
        activity.finish();
    }
}
