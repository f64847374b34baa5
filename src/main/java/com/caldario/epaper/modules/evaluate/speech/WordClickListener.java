/*
 * Both conditions must hold: status 2 and a pending stop. Clearing stopTask first means a second
 * tap on the same recording does nothing.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.view.View;

/**
 * A tap on the state image while a word is recorded ends the recording now; the pending timed
 * stop is dropped.
 */
class WordClickListener implements View.OnClickListener {
    final WordControler controller;

    WordClickListener(WordRecordTask task) {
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
