/*
 * The callback is optional: with none set, the highlight is still cleared and nothing else
 * happens. Running through the handler keeps this view work on the UI thread.
 */
package com.caldario.epaper.modules.evaluate.speech;

/**
 * Main-thread step at the end of a playback pass: the marking is cleared and the screen told.
 */
class SentenceCompleteTask implements Runnable {
    final SpeechControler controller;

    SentenceCompleteTask(SentenceLoopThread thread) {
        this.controller = thread.controller;
    }

    @Override
    public void run() {
        controller.speechView.stopHighlight();
        if (controller.callback != null) {
            controller.callback.onAllDone();
        }
    }
}
