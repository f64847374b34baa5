/*
 * Runs the word exercise on a background thread: for each entry of controller.words it posts
 * WordLoopTask, plays the word, waits, posts recording, waits again, prompts with the score, and
 * saves the answer before moving on. Progress is shared with the handler-thread tasks through
 * WordControler fields, so operateStatus, retry and skipNext are re-read after every waitForStop
 * call. Status 5 ends the loop at each checkpoint and skips the completion post.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.os.SystemClock;

import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.libs.utils.CWLog;

import java.util.ArrayList;

class WordLoopThread extends Thread {
    final WordControler controller;

    WordLoopThread(WordControler controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.recorders == null) {
            controller.recorders = new ArrayList<>();
        }
        controller.operateStatus = 1;
        while (controller.currentIndex < controller.words.size()) {
            if (controller.operateStatus == 5) {
                break;
            }
            if (controller.delayed) {
                SystemClock.sleep(500);
            }
            if (controller.isCompleted()) {
                controller.waitForStop();
            }
            if (controller.operateStatus == 5) {
                break;
            }
            // Posted on every pass, retries included.
            controller.handler.post(new WordLoopTask(this));
            controller.lastIndex = controller.currentIndex;
            // A retry keeps the recorder and start time of the earlier attempt. A fresh attempt
            // adds a recorder only when the list is still short of this index, then resets
            // attempts and prompts with score 0.
            if (controller.retry) {
                controller.retry = false;
            } else {
                if (controller.recorders.size() <= controller.currentIndex) {
                    controller.recorders.add(new AnswerRecorder());
                }
                controller.recordStartTime = System.currentTimeMillis();
                controller.attempts = 0;
                controller.promptWord(0);
            }

            CWLog.i("SpeechControler", "------run1 operateStatus:" + controller.operateStatus);
            if (controller.isCompleted()) {
                controller.waitForStop();
                if (controller.operateStatus == 5) {
                    break;
                }
            }

            synchronized (controller.words) {
                controller.operateStatus = 1;
                controller.stage = 1;
                // Playback starts on its own only when mode is 1.
                controller.playSpeech(controller.currentIndex, controller.mode == 1);
            }

            controller.delayed = false;
            controller.waitForStop();
            // WordPlayTask sets skipNext when the word has no audio, so the word is skipped
            // without recording, remaining drops by one, and the loop waits 500 ms.
            if (controller.skipNext) {
                ++controller.currentIndex;
                --controller.remaining;
                controller.skipNext = false;
                SystemClock.sleep(500);
                continue;
            } else if (controller.operateStatus == 5) {
                break;
            }

            if (controller.retry) {
                continue;
            }
            CWLog.i("SpeechControler", "------run2 operateStatus:" + controller.operateStatus);
            if (controller.isCompleted()) {
                controller.waitForStop();
                if (controller.operateStatus == 5) {
                    break;
                }
            }

            synchronized (controller.words) {
                controller.startRecording(controller.currentIndex);
                CWLog.i("SpeechControler", "------run4 operateStatus:" + controller.operateStatus);
            }

            controller.waitForStop();
            if (controller.operateStatus == 5) {
                break;
            } else if (controller.retry) {
                continue;
            }
            // ar stays null when no recorder exists for this index, and the prompt then uses score
            // 0.
            AnswerRecorder ar = null;
            if (controller.currentIndex < controller.recorders.size()) {
                ar = controller.recorders.get(controller.currentIndex);
            }
            if (controller.currentIndex < controller.words.size()) {
                SystemClock.sleep(controller.delayMs);
            }
            controller.promptWord(ar == null ? 0 : ar.getScore());
            // Unlike the sentence loop, the answer for the current index is saved before the index
            // advances, so the last word is saved inside the loop.
            if (!controller.retry) {
                controller.onRecordComplete(controller.currentIndex);
                ++controller.currentIndex;
            }
        }
        // Status goes back to 0 only when the loop was not stopped. After a stop it stays 5.
        if (controller.operateStatus != 5) {
            if (controller.speechView != null) {
                controller.handler.post(new WordCompleteTask(this));
            }
            controller.operateStatus = 0;
            CWLog.i("SpeechControler", "complete");
        }
    }
}
