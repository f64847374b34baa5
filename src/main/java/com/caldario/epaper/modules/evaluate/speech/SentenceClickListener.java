/*
 * Acts only when status 2 and a pending stop both hold. Clearing stopTask before stopRecording()
 * makes an already queued RecordStopTask do nothing and makes a second tap on the same recording
 * ignored.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.view.View;

/**
 * A tap on the state image while a sentence is recorded ends the recording now; the pending
 * timed stop is dropped.
 */
class SentenceClickListener implements View.OnClickListener {
    final SpeechControler controller;

    SentenceClickListener(SentenceRecordTask task) {
        this.controller = task.controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.operateStatus == 2 && controller.stopTask != null) {
            controller.handler.removeCallbacks(controller.stopTask);
            controller.stopTask = null;
            controller.stopRecording();
        }
    }
}
