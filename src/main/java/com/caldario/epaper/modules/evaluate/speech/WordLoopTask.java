/*
 * Made from the loop thread and run later on the main thread, so it checks the index again: once
 * the index has moved past the last word, the step does nothing. The large view copies the marked
 * line's sentence, and it is left as it was when the marked line gives no view.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.widget.evaluate.SpeechTextView;

/**
 * Main-thread step at the start of each word (and each retry): the word's line is marked and the
 * word shown large.
 */
class WordLoopTask implements Runnable {
    final WordControler controller;

    WordLoopTask(WordLoopThread thread) {
        this.controller = thread.controller;
    }

    @Override
    public void run() {
        if (controller.currentIndex >= controller.words.size()) {
            return;
        }
        controller.wordsView.highlight(controller.currentIndex, false, true, true);
        SpeechTextView tv = controller.wordsView.getCurrentSpeech();
        if (tv != null) {
            controller.speechView.setSentence(tv.getSentence());
        }
    }
}
