/*
 * Runs on the handler thread to play one sentence's audio through the shared AudioPlayer, with the
 * controller's playListener, so that playback events go back to SpeechControler.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.util.PathUtils;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.utils.CWLog;

class SentencePlayTask implements Runnable {
    final SpeechControler controller;
    final Sentence sentence;
    final boolean autoPlay;

    SentencePlayTask(SpeechControler controller, Sentence sentence, boolean autoPlay) {
        this.controller = controller;
        this.sentence = sentence;
        this.autoPlay = autoPlay;
    }

    @Override
    public void run() {
        String url = PathUtils.getResourcePath(sentence.getSentenceMp3());
        CWLog.d("SpeechControler", "url:" + url);
        // Stage 3 is the replay that resume starts. There the highlight is kept unless the user
        // tapped a row.
        if (controller.stage != 3 || controller.userClicked) {
            controller.speechView.stopHighlight();
        }
        // A null resource path is passed on as an empty string.
        AudioPlayer.getInstance().setOnPlayListener(controller.playListener)
                .play(url == null ? "" : url, autoPlay);
    }
}
