/*
 * Holds the controller it acts on and, when posted, calls two of its steps in order: the highlight
 * is stopped first, then submitAnswer(true) marks the hand-in as automatic.
 */
package com.caldario.epaper.modules.evaluate.speech;

/**
 * Main-thread step when every sentence is done: the marking is cleared and the run handed in
 * (the result list is filled and the screen gets onSubmit with auto true).
 */
class AllCompleteTask implements Runnable {
    final SpeechControler controller;

    AllCompleteTask(SpeechControler controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.speechView.stopHighlight();
        controller.submitAnswer(true);
    }
}
