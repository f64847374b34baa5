/*
 * A delayed stop for one word recording, matched to that recording by identity with the
 * controller's stopTask.
 */
package com.caldario.epaper.modules.evaluate.speech;

/**
 * Ends a word recording after its time. It registers itself as the controller's pending stop, so
 * it does nothing once a click ended that recording or a later recording replaced it.
 */
class WordRecordStopTask implements Runnable {
    final WordControler controller;

    WordRecordStopTask(WordRecordTask task) {
        this.controller = task.controller;
        controller.stopTask = this;
    }

    @Override
    public void run() {
        // A newer task, or a click that cleared stopTask, makes this run do nothing; clearing the
        // field first keeps the stop from running twice.
        if (controller.stopTask == this) {
            controller.stopTask = null;
            if (controller.operateStatus == 2) {
                controller.stopRecording();
            }
        }
    }
}
