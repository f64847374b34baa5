/*
 * Drives one sentence-evaluation session on a background thread: for each entry of the
 * controller's sentences it posts playback of the sentence, waits, posts recording, waits again,
 * then saves the answer and moves on. All progress lives in SpeechControler fields shared with the
 * handler-thread tasks, so the loop re-reads operateStatus, retry and skipNext after each
 * waitForStop call. When mode equals baseMode the loop plays and records each sentence. When mode
 * is baseMode + 2, set by startPlayback, it only plays each sentence and advances, then restarts
 * from the first after the last. Status 5 ends the loop at any of its checkpoints.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.os.SystemClock;

import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.libs.utils.CWLog;

import java.util.ArrayList;

class SentenceLoopThread extends Thread {
    final SpeechControler controller;

    SentenceLoopThread(SpeechControler controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Created here if absent; one AnswerRecorder is appended per sentence index as the loop
        // reaches it.
        if (controller.recorders == null) {
            controller.recorders = new ArrayList<>();
        }
        controller.operateStatus = 1;
        while (controller.currentIndex < controller.sentences.size()) {
            if (controller.operateStatus == 5) {
                break;
            }
            // restart sets delayed and it is cleared after the first play is posted, so only the
            // first sentence after a restart waits 500 ms.
            if (controller.delayed) {
                SystemClock.sleep(500);
            }
            if (controller.isCompleted()) {
                controller.waitForStop();
            }
            if (controller.operateStatus == 5) {
                break;
            }

            controller.clearSentence();
            controller.currentSentence = controller.sentences.get(controller.currentIndex);
            CWLog.i("SpeechControler", "currentListenAndRepeatIndex:" + controller.currentIndex
                    + "      curSentence:" + controller.currentSentence);
            // lastIndex is kept only in base mode, because resume rewinds currentIndex to it only
            // when mode equals baseMode.
            if (controller.mode == controller.baseMode) {
                controller.lastIndex = controller.currentIndex;
            }
            // A retry without pendingRestart only consumes the flag and keeps the recorder,
            // attempt count and start time of the earlier attempt. Otherwise, in base mode this is
            // a fresh attempt: a recorder is added only when the list is still short of this
            // index, so repeated passes reuse the entry, and recordStartTime is the base for the
            // usetime computed in onRecordComplete.
            if (controller.retry && !controller.pendingRestart) {
                controller.retry = false;
            } else if (controller.mode == controller.baseMode) {
                if (controller.pendingRestart) {
                    controller.retry = false;
                }
                if (controller.recorders.size() <= controller.currentIndex) {
                    controller.recorders.add(new AnswerRecorder());
                }
                controller.attempts = 0;
                controller.pendingRestart = false;
                controller.recordStartTime = System.currentTimeMillis();
            } else {
                // In playback mode the retry that startPlayback sets is dropped here when playback
                // began before any evaluation.
                if (controller.pendingRestart && controller.retry) {
                    controller.retry = false;
                }
            }

            CWLog.i("SpeechControler", "------run1 operateStatus:" + controller.operateStatus);
            if (controller.isCompleted()) {
                controller.waitForStop();
                if (controller.operateStatus == 5) {
                    break;
                }
            }

            // Locks the sentence list so the status, stage and play request are set together.
            synchronized (controller.sentences) {
                controller.operateStatus = 1;
                controller.stage = 1;
                // Playback starts on its own when baseMode is 1 or when the loop is not in base
                // mode.
                controller.playSentenceAt(controller.currentIndex, controller.baseMode == 1 ||
                        controller.mode != controller.baseMode);
            }

            controller.delayed = false;
            controller.waitForStop();
            // Playback-only pass: nothing is recorded, and the index advances unless a score task
            // set retry during the wait.
            if (controller.mode == controller.baseMode + 2) {
                if (!controller.retry) {
                    ++controller.currentIndex;
                    controller.speechView.stopRecord();
                    // After the last sentence, SentenceCompleteTask is posted and status -4 makes
                    // isCompleted true. If the mode is still playback after the wait, the index
                    // goes back to 0 and the pass repeats. If cancelListening switched back to
                    // base mode, the index stays at the size and the loop ends.
                    if (controller.currentIndex >= controller.sentences.size()) {
                        controller.clearSentence();
                        controller.handler.post(new SentenceCompleteTask(this));
                        controller.operateStatus = -4;
                        controller.waitForStop();
                        if (controller.mode == controller.baseMode + 2) {
                            controller.currentIndex = 0;
                        }
                        continue;
                    } else {
                        // Pause between sentences, then progress is reset with -1.
                        SystemClock.sleep(controller.delayMs);
                        controller.callback.onProgress(-1f);
                    }
                }
                continue;
            }
            // skipNext skips recording for this sentence, moves to the next one, lowers remaining
            // and waits one second.
            if (controller.skipNext) {
                ++controller.currentIndex;
                --controller.remaining;
                controller.skipNext = false;
                SystemClock.sleep(1000);
                continue;
            } else if (controller.operateStatus == 5) {
                break;
            }

            // A retry set while playing replays the same index without recording.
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

            // startRecording plays the start tone and posts RecordStartTask, but only for an index
            // inside the list.
            synchronized (controller.sentences) {
                controller.startRecording(controller.currentIndex);
                CWLog.i("SpeechControler", "------run4 operateStatus:" + controller.operateStatus);
            }

            controller.waitForStop();
            if (controller.operateStatus == 5) {
                break;
            }
            // When retry is not set, the index advances and passed is cleared, so the next
            // sentence again gets one retry on a low score. The answer for the sentence just
            // finished is saved here only while more sentences remain. The last one is saved after
            // the loop.
            if (!controller.retry) {
                ++controller.currentIndex;
                controller.passed = false;
                if (controller.currentIndex < controller.sentences.size()) {
                    SystemClock.sleep(controller.delayMs);
                    controller.onRecordComplete(controller.currentIndex - 1);
                }
            }
        }
        // Runs only when not stopped with status 5. With currentIndex 0 the index passed below is
        // -1, which onRecordComplete treats as nothing to save. The last sentence is saved before
        // the score is reported, so the report and the handed-in answers include it.
        if (controller.operateStatus != 5) {
            controller.onRecordComplete(controller.currentIndex - 1);
            if (controller.callback != null) {
                // showScore reports with rank and score shown. onAllFinished reports without them
                // and also posts AllCompleteTask.
                if (controller.currentIndex < controller.sentences.size()) {
                    controller.showScore();
                } else {
                    controller.onAllFinished();
                }
            }
            CWLog.i("SpeechControler", "complete");
        }
        // Reset to 0 even after a stop with status 5.
        controller.operateStatus = 0;
    }
}
