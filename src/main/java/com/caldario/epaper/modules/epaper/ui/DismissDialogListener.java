/*
 * Dialog button that only dismisses its dialog and leaves the video activity open.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ListenSpeakVideoActivity activity;

    DismissDialogListener(ListenSpeakVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
