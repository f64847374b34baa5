/*
 * Handles one evaluation result on the handler thread: it shows the score, and then either asks
 * for one more try, reports the score, replays the learner's recording, or stops speech, depending
 * on the controller's flags.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;

class SentenceScoreTask implements Runnable {
    final SpeechControler controller;
    final int resultCode;
    final EvaluateResult result;

    SentenceScoreTask(SpeechControler controller,
                      int resultCode,
                      EvaluateResult result) {
        this.controller = controller;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // Code -2 also stops the record view and signals onAllDone, but the result is still shown
        // below.
        if (resultCode == -2) {
            controller.speechView.stopRecord();
            controller.callback.onAllDone();
        }
        // The score is cut to an int, so 19.9 counts as 19 in the threshold test.
        int score = (int) result.getScore();
        controller.showResult(score, false);
        // Only the first score under 20 on a sentence fails. passed then becomes true, so a second
        // low score is accepted. For example, 15 then 12 gives one retry and then keeps 12. The
        // loop clears passed when it advances.
        boolean fail = !controller.passed && score < 20;
        controller.speechView.showResult(result, controller.currentSentence, controller.isWordMode());
        if (fail) {
            controller.retry = true;
            controller.passed = true;
            controller.operateStatus = 3;
            controller.stage = 6;
            AudioPlayer.getInstance().play(TextUtil.promptSound(TextUtil.PROMPT_READ_AGAIN),
                    controller.context, "pcm");
        } else if (controller.scoreOnly) {
            controller.reportResult(score);
        } else if (controller.repeatMode) {
            controller.operateStatus = 3;
            controller.stage = 5;
            controller.playRecord(controller.currentIndex);
        } else {
            // Status -1 is a paused play and -4 is a finished playback pass. stopSpeech is skipped
            // in both.
            if (controller.operateStatus != -1 && controller.operateStatus != -4) {
                controller.stopSpeech();
            }
        }
    }
}
