/*
 * Starts recording the current sentence on the handler thread: it sets the recorder's text and
 * output path, updates the view and the callback, and schedules RecordStopTask, which bounds the
 * recording to audioDuration milliseconds.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.libs.utils.CWLog;

class SentenceRecordTask implements Runnable {
    final SpeechControler controller;

    SentenceRecordTask(SpeechControler controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Does nothing once the controller reports completion, so a late post after the session
        // has ended cannot start a recorder.
        if (!controller.isCompleted()) {
            CWLog.d("SpeechControler", "record start, audioDuration:" + controller.audioDuration);
            Sentence s = controller.sentences.get(controller.currentIndex);
            controller.recorder.setText(TextUtil.plainText(s.getText()));
            // The path comes from getMp3File, which names the file by the MD5 of the sentence
            // text, so a repeated attempt overwrites the same file.
            controller.recorder.setRecordPath(controller.getMp3File(s).getAbsolutePath());
            controller.speechView.startRecord();
            controller.callback.onRecordStart();
            controller.speechView.getStateImg().setOnClickListener(new SentenceClickListener(this));
            // Status 2 marks recording. pause turns it into -2 and cancels the recorder, and
            // stopRecording stops the view only in this state.
            controller.operateStatus = 2;
            controller.recorder.start();
            controller.handler.postDelayed(new RecordStopTask(this), controller.audioDuration);
        }
    }
}
