/*
 * Plays one word's audio on the handler thread through the shared AudioPlayer and colours the
 * current word view blue. A word without an audio file is skipped with an error message instead.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.text.TextUtils;

import com.caldario.epaper.ColorResources;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.utils.CWLog;

class WordPlayTask implements Runnable {
    final WordControler controller;
    final WordDetail word;
    final boolean playAfter;

    WordPlayTask(WordControler controller, WordDetail word, boolean playAfter) {
        this.controller = controller;
        this.word = word;
        this.playAfter = playAfter;
    }

    @Override
    public void run() {
        // An empty word file gives a null URL, and so does an empty resource path, through the
        // check below.
        String url = TextUtils.isEmpty(word.getWordFile()) ? null : PathUtils.getResourcePath(word.getWordFile());
        CWLog.d("SpeechControler", "url:" + url);
        // Without audio, skipNext makes the loop advance without recording, and stopSpeech
        // together with the error message ends this step.
        if (TextUtils.isEmpty(url)) {
            controller.skipNext = true;
            controller.stopSpeech();
            controller.showError(StringResources.speech_word_url_invalid_1);
        } else {
            // playAfter is passed as the player's second argument, and events go to the
            // controller's playListener.
            AudioPlayer.getInstance().setOnPlayListener(controller.playListener).play(url, playAfter);
            // The blue colouring is skipped at stage 3 and when skipHighlight is set. The sentence
            // model and the view are both recoloured, so a later refresh keeps the colour.
            if (controller.stage != 3 && !controller.skipHighlight) {
                if (controller.wordsView != null) {
                    SpeechTextView tv = controller.wordsView.getCurrentSpeech();
                    if (tv != null) {
                        Sentence s = tv.getSentence();
                        s.setTextColor(controller.context.getResources().getColor(ColorResources.word_blue));
                        tv.refreshSentence(s, controller.listView);
                        tv.setTextColor(controller.context.getResources().getColor(ColorResources.word_blue));
                    }
                    controller.wordsView.stopHighlight();
                }
            }
        }
    }
}
