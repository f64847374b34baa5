/*
 * Holds the shared state of the reading engines and the hand-off between their loop thread and the
 * main thread. The loop thread parks in waitForStop() after each step on a flag that stopSpeech()
 * raises and waitForStop() consumes, so several calls made before one wait release it only once.
 * Engine reports (onError here, onStop in the subclasses) become main-thread work through handler.
 * showResult then records each attempt's score against the current item's recorder. Subclasses
 * must call initBase() in their constructor, since recorder stays null until then.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.libs.oralevaluate.IEvaluateEngine;
import com.caldario.libs.oralevaluate.OnEvaluateListener;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.caldario.libs.oralevaluate.yunzhisheng.YZSEngine;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The state shared by the reading engines (SpeechControler for sentences, WordControler for
 * words): a loop thread walks currentIndex and blocks in waitForStop() until a sound, a recording
 * or the user calls stopSpeech(); the steps run on the main thread through handler.
 * operateStatus: 0 idle, 1 playing the item, 2 recording, 3 playing a prompt or the pupil's own
 * recording for the loop, 4 woken for playback, 5 stopped; pause() makes it negative.
 */
public abstract class BaseControler implements OnEvaluateListener {

    Context context;
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread whichever
     * thread posts it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /** The evaluation engine that records and scores. */
    IEvaluateEngine recorder;
    /** One recorder per item reached, by item index. */
    List<AnswerRecorder> recorders = new ArrayList<>();
    /** The saved answers, one per item (the best score of an item is kept). */
    List<WorkAnswers<RepeatAnswerInfo>> answers = new ArrayList<>();
    /** Every score shown in this run, in order. */
    List<Integer> results = new ArrayList<>();
    /** The scores reported in score-only mode. */
    List<Integer> pendingResults = new ArrayList<>();
    /** The cache folder name of the recordings (PathUtils.getCacheDir). */
    String audioDir = "speech";
    /** How long a recording runs, in ms; set from the length of the item's audio. */
    int audioDuration = 5000;
    /** The time spent on the saved items, in ms. */
    int workTime;
    /**
     * Checked by SentencePlayListener: a played sound counts as a sentence only while this is 1.
     */
    int stage;
    volatile int operateStatus;
    volatile int currentIndex;
    /**
     * The index resume() goes back to, so the item interrupted by a pause is read again.
     */
    int lastIndex;
    /**
     * Counts every scored attempt; showResult adds one each time, retries included.
     */
    int attempts;
    /**
     * Set to the item count when words are loaded or a run starts.
     */
    int remaining;
    /**
     * Raised by refreshCurrent() just before it wakes the loop.
     */
    volatile boolean retry;
    /**
     * Cleared by promptWord(0) when a word starts.
     */
    volatile boolean passed;
    volatile boolean skipNext;
    volatile boolean delayed;
    /** The pause between two items, in ms. */
    long delayMs = 500;
    /**
     * Counts taps on result rows.
     */
    int clickCount;
    boolean scoreOnly;
    boolean repeatMode;
    /** The pending end of the current recording; a click that ends it early removes it. */
    Runnable stopTask;

    /**
     * Monitor for stopped; wait and notify are only called while holding it.
     */
    private final Object lock = new Object();
    /**
     * Raised by stopSpeech and consumed by waitForStop, always under lock.
     */
    private boolean stopped;

    protected BaseControler(Context context) {
        this.context = context;
    }

    /** Makes the evaluation engine, reporting to this controller. */
    void initBase() {
        // Registers this controller as the engine's listener, so onInit, onError and the
        // subclasses' onStop receive the engine's reports.
        recorder = new YZSEngine(context);
        recorder.setEvaluateListener(this);
    }

    /** Saves the answer of the item at index. */
    abstract void onRecordComplete(int index);

    /** True while paused (the loop then waits). */
    public boolean isCompleted() {
        // Only statuses 1 to 3 negated by a pause count. Pausing at 0 leaves 0, and 4 or 5 become
        // -4 or -5, none of which count here.
        return operateStatus == -1 || operateStatus == -2 || operateStatus == -3;
    }

    /** Blocks the loop thread until stopSpeech() is called; a call made before counts once. */
    final void waitForStop() {
        synchronized (lock) {
            // Only the flag ends the wait, so a spurious wake-up goes back to waiting.
            while (!stopped) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns without consuming stopped, so a
                    // later wait still sees a pending stop.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            // Consuming the flag makes each stop release one wait; two stopSpeech calls before a
            // wait still release only one.
            stopped = false;
        }
    }

    /** Wakes the loop thread. */
    final void stopSpeech() {
        synchronized (lock) {
            stopped = true;
            // If no thread is waiting yet, the raised flag keeps the stop for the next wait.
            lock.notifyAll();
        }
    }

    /** The score of the run: the mean of the saved answers' scores, rounded. */
    int computeScore() {
        // No saved answers gives 0 instead of dividing by a zero size.
        if (answers.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (WorkAnswers<RepeatAnswerInfo> wa : answers) {
            sum += wa.getScore();
        }
        // Example: saved scores 80 and 91 sum to 171, and 171 / 2 = 85.5 rounds to 86.
        return Math.round(sum / answers.size());
    }

    /** Has the loop do the current item again from its start. */
    void refreshCurrent() {
        // Set before the wake, so the loop sees it once released and repeats the item.
        retry = true;
        stopSpeech();
    }

    /** The recording of item length from the length of its audio: 2 s more, at least 3 s. */
    void fitRecordTime(long playDuration) {
        // Example: a 1500 ms item gives 3500 ms; a 500 ms item gives 2500, which is raised to the
        // 3000 floor.
        audioDuration = (int) Math.max(3000, playDuration + 2000);
    }

    @Override
    public void onInit(int code) {
        CWLog.d("SpeechControler", "engine init " + code);
    }

    /**
     * A recording that failed (7: no audio device, -100: no result) is told to the pupil and
     * scored 0, so the loop goes on the way it does after a low score.
     */
    @Override
    public void onError(final int errorCode) {
        CWLog.e("SpeechControler", "evaluate error " + errorCode);
        // Any code other than 7 gets the general message.
        showError(errorCode == 7 ? StringResources.evaluate_audio_device
                : StringResources.evaluate_unknown);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dropping the pending timed stop keeps it from firing later on a recording that
                // has already ended here.
                if (stopTask != null) {
                    handler.removeCallbacks(stopTask);
                    stopTask = null;
                }
                EvaluateResult result = new EvaluateResult();
                result.setScore(0);
                // Goes through the same onStop path as a real result, with id -2 and score 0.
                onStop(-2, result);
            }
        });
    }

    /** Shows an error text on the main thread. */
    void showError(final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the toast is made on the main thread, whichever thread called
                // showError.
                CWToast.makeText(context, resId, 0, true).setToastType(0).show();
            }
        });
    }

    /** Keeps the score of the current item's attempt; report saves it at once (score-only). */
    void showResult(int score, boolean report) {
        results.add(score);
        attempts++;
        // Only an item that already has a recorder (made by recordTo) takes the score; otherwise
        // the score is still counted in results.
        if (currentIndex < recorders.size()) {
            recorders.get(currentIndex).setScore(score);
        }
        if (report) {
            reportResult(score);
        }
    }

    /** A score-only result: kept in pendingResults and the current item's answer saved. */
    void reportResult(int score) {
        pendingResults.add(score);
        // Saves the answer of whichever item is current now, so currentIndex must still point at
        // the scored item.
        onRecordComplete(currentIndex);
    }

    /** The recorder of item index (made if missing), now recording to path. */
    AnswerRecorder recordTo(int index, String path, boolean hole) {
        // Fills the list up to index so get(index) can't fail; e.g. with no recorders and index 2,
        // three are added and the third is used.
        while (recorders.size() <= index) {
            recorders.add(new AnswerRecorder());
        }
        AnswerRecorder ar = recorders.get(index);
        // A new recording of the same item reuses its recorder and only replaces the file path, so
        // the earlier score stays until showResult sets a new one.
        ar.setSoundUrl(path);
        CWLog.d("SpeechControler", "record " + index + " to " + path + (hole ? " (fill-blank)" : ""));
        return ar;
    }
}
