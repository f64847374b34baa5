/*
 * Starts recording the current word on the handler thread: it updates both views, sets the
 * recorder's text and output path from the word, and schedules WordRecordStopTask, which bounds
 * the recording to audioDuration milliseconds.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.libs.utils.CWLog;

class WordRecordTask implements Runnable {
    final WordControler controller;

    WordRecordTask(WordControler controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Does nothing once the controller reports completion, so a late post cannot start the
        // recorder.
        if (!controller.isCompleted()) {
            controller.wordsView.startRecord();
            controller.speechView.stopHighlight();
            // A fresh click listener on the state image is installed for each recording.
            controller.wordsView.getStateImg().setOnClickListener(new WordClickListener(this));
            // Status 2 marks recording, so a pause in this state cancels the recorder.
            controller.operateStatus = 2;
            WordDetail word = controller.words.get(controller.currentIndex);
            CWLog.d("SpeechControler", "record start: "
                    + controller.getMp3File(word).getAbsolutePath());
            controller.recorder.setText(word.getWords());
            controller.recorder.setRecordPath(controller.getMp3File(word).getAbsolutePath());
            controller.recorder.start();
            CWLog.eOut("SpeechControler", "start:" + word.getWords() + "  operateStatus:" + controller.operateStatus);
            controller.handler.postDelayed(new WordRecordStopTask(this), controller.audioDuration);
        }
    }
}
