package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.Sentence;

import java.util.List;

/**
 * What a reading engine tells its screen. onProgress, onAnswers and onSentences may come on the
 * loop thread; the others come on the main thread.
 */
public interface EvaluateCallback {

    /** A recording has ended. */
    void onAllDone();

    /** progress below 0: one more item is done; otherwise the done share (0 to 1). */
    void onProgress(float progress);

    /** A recording has started. */
    void onRecordStart();

    /**
     * The run is to be handed in: auto is true when the loop finished by itself. answer holds
     * workLong (s); score is the run's score.
     */
    void onSubmit(boolean auto, Answer answer, List<WorkAnswers<RepeatAnswerInfo>> answers,
                  String audioDir, int score);

    /** An answer was saved; audioDir is the cache folder name of the recordings. */
    void onAnswers(List<WorkAnswers<RepeatAnswerInfo>> answers, List<AnswerRecorder> recorders,
                   String audioDir);

    /** The sentences, with their grades, after an answer was saved. */
    void onSentences(List<Sentence> sentences);
}
