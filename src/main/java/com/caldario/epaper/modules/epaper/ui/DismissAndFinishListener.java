/*
 * Dialog button that dismisses the dialog and then closes the result activity.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final ListenSpeakResultActivity activity;

    DismissAndFinishListener(ListenSpeakResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
