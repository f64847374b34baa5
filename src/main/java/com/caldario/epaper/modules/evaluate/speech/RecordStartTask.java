/*
 * When posted, it checks the pause state first, so a step queued before a pause neither marks a
 * sentence nor makes a recorder.
 */
package com.caldario.epaper.modules.evaluate.speech;

/**
 * Main-thread step run as the start cue plays: marks the current sentence and points its recorder
 * at the sentence's recording file. The recording itself starts when the cue ends.
 */
class RecordStartTask implements Runnable {
    final SpeechControler controller;

    RecordStartTask(SpeechControler controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.isCompleted()) {
            controller.highlightSentence(controller.isWordMode());
            controller.createRecorder(controller.currentIndex, controller.isWordMode());
        }
    }
}
