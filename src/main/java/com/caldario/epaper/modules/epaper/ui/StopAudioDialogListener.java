/*
 * Dialog button that dismisses the dialog and stops the shared AudioPlayer. The stop happens
 * before the video activity finishes, so audio does not outlive it.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;

import com.caldario.libs.audio.play.AudioPlayer;

class StopAudioDialogListener implements DialogInterface.OnClickListener {
    final ListenSpeakVideoActivity activity;

    StopAudioDialogListener(ListenSpeakVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AudioPlayer.getInstance().stop();
        activity.finish();
    }
}
