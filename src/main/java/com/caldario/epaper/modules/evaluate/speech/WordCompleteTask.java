/*
 * Holds the word controller taken from the loop thread that made it. When posted, it stops the
 * highlight first and then hands the run in as automatic.
 */
package com.caldario.epaper.modules.evaluate.speech;

/**
 * Main-thread step when every word is done: the marking is cleared and the run handed in (the
 * result rows are filled and the screen gets onSubmit with auto true).
 */
class WordCompleteTask implements Runnable {
    final WordControler controller;

    WordCompleteTask(WordLoopThread thread) {
        this.controller = thread.controller;
    }

    @Override
    public void run() {
        controller.wordsView.stopHighlight();
        controller.submitAnswer(true);
    }
}
