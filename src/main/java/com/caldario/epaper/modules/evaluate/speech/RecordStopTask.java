/*
 * Each new task overwrites controller.stopTask in its constructor, so only the newest one may act.
 * run() then clears that field and stops the recording only while status 2 shows it is still
 * recording.
 */
package com.caldario.epaper.modules.evaluate.speech;

/**
 * Ends a sentence recording after its time. It registers itself as the controller's pending stop,
 * so it does nothing once a click ended that recording or a later recording replaced it.
 */
class RecordStopTask implements Runnable {
    final SpeechControler controller;

    RecordStopTask(SentenceRecordTask task) {
        this.controller = task.controller;
        controller.stopTask = this;
    }

    @Override
    public void run() {
        if (controller.stopTask == this) {
            controller.stopTask = null;
            if (controller.operateStatus == 2) {
                controller.stopRecording();
            }
        }
    }
}
