/*
 * Handles one word evaluation result on the handler thread: it shows the score, and then either
 * asks for one more try, replays the learner's recording, or stops speech.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;

class WordScoreTask implements Runnable {
    final WordControler controller;
    final int resultCode;
    final EvaluateResult result;

    WordScoreTask(WordControler controller,
                  int resultCode,
                  EvaluateResult result) {
        this.controller = controller;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // Code -2 also stops the record view and resets the speech view, but the result is still
        // shown.
        if (resultCode == -2) {
            controller.wordsView.stopRecord();
            controller.speechView.reset();
        }
        int score = (int) result.getScore();
        // Only the first score under 20 fails. passed then becomes true, so a second low score is
        // accepted. For example, 10 triggers a retry and a following 8 is kept.
        boolean fail = !controller.passed && score < 20;
        // The second argument is true only for a passing score in score-only mode.
        controller.showResult(score, fail == false && controller.scoreOnly);
        controller.wordsView.showResult(result);
        if (fail) {
            controller.retry = true;
            controller.passed = true;
            controller.operateStatus = 3;
            controller.stage = 6;
            AudioPlayer.getInstance().play(TextUtil.promptSound(TextUtil.PROMPT_READ_AGAIN),
                    controller.context, "pcm");
        } else if (controller.repeatMode && !controller.scoreOnly) {
            controller.operateStatus = 3;
            controller.stage = 5;
            controller.playRecord(controller.currentIndex);
        } else {
            // Score-only mode and a paused play (status -1) both skip stopSpeech.
            if (!controller.scoreOnly && controller.operateStatus != -1) {
                controller.stopSpeech();
            }
        }
    }
}
