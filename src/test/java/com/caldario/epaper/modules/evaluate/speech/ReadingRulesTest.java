/*
 * Checks the scoring rules of the speech controllers without audio or screens by calling
 * SentenceScoreTask.run and onRecordComplete directly. sentences builds a SpeechControler over a
 * SentenceSpeechView with a silent callback and sentences parsed from JSON. The first test sets
 * the controller's current sentence and recorder by hand, then feeds scores to trace the retry
 * threshold at 20 and the colour bands at 60 and 80. The second test runs one save sequence
 * through both a sentence and a word controller via BaseControler to show that the best score per
 * item is kept and how the run's score is averaged.
 */
package com.caldario.epaper.modules.evaluate.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.bean.SentencesDetail;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.epaper.widget.evaluate.SentenceSpeechView;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

    /**
     * Robolectric's application context, used both to build views and to resolve colour resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** An engine callback that takes everything in silence. */
    private static class Quiet implements EvaluateCallback {
        public void onAllDone() {
        }

        public void onProgress(float progress) {
        }

        public void onRecordStart() {
        }

        public void onSubmit(boolean auto, Answer answer, List<WorkAnswers<RepeatAnswerInfo>> answers,
                             String audioDir, int score) {
        }

        public void onAnswers(List<WorkAnswers<RepeatAnswerInfo>> answers, List<AnswerRecorder> recorders,
                              String audioDir) {
        }

        public void onSentences(List<Sentence> sentences) {
        }
    }

    private SpeechControler sentences(String json) {
        SpeechControler c = new SpeechControler(new SentenceSpeechView(context));
        c.setCallback(new Quiet());
        // Gson needs the TypeToken because the generic list type is erased at run time.
        c.loadSentences(new Gson().<List<SentencesDetail>>fromJson(json,
                new TypeToken<List<SentencesDetail>>() {
                }.getType()), "", "rules", null, 0, true);
        return c;
    }

    /**
     * Only the score is set; the rules under test read nothing else from the result.
     */
    private static EvaluateResult result(float score) {
        EvaluateResult r = new EvaluateResult();
        r.setScore(score);
        return r;
    }

    /**
     * Below 20 a reading is asked for once more (prompt, retry); 20 passes, and so does any score
     * once the retry was used. A scored line takes the colour of its score: low below 60, middle
     * below 80, high from 80.
     */
    @Test
    public void lowScoresAreReadAgainOnceAndScoresTakeTheirColour() {
        SpeechControler c = sentences("[{versionId:'a',name:'Good morning!',audioUrl:'a.mp3'}]");
        // The score task works on currentSentence and recorder 0, so both are set before any task
        // runs.
        c.currentSentence = c.sentences.get(0);
        c.recorders.add(new AnswerRecorder());
        // 19 is just below 20: the controller asks for a retry, sets passed and moves
        // operateStatus to 3.
        new SentenceScoreTask(c, 0, result(19)).run();
        assertTrue(c.retry);
        assertTrue(c.passed);
        assertEquals(3, c.operateStatus);
        c.retry = false;
        // passed is still true from the first low score, so score 4 is not asked for again and is
        // stored in the recorder.
        new SentenceScoreTask(c, 0, result(4)).run();
        assertFalse(c.retry);
        assertEquals(4, c.recorders.get(0).getScore());
        c.passed = false;
        // With passed cleared, 20 alone does not start a retry, which puts the threshold exactly
        // between 19 and 20.
        new SentenceScoreTask(c, 0, result(20)).run();
        assertFalse(c.retry);

        TextView line = (TextView) c.speechView.getSpeechView(c.currentSentence);
        // Score and colour pairs on both sides of each boundary: 59 is low, 60 and 79 mid, 80
        // high.
        int[][] colours = {{59, R.color.speech_score_low}, {60, R.color.speech_score_mid},
                {79, R.color.speech_score_mid}, {80, R.color.speech_score_high}};
        for (int[] score : colours) {
            // Each run recolours the same line view; none of these scores is below 20, so no retry
            // gets in the way.
            new SentenceScoreTask(c, 0, result(score[0])).run();
            int colour = context.getResources().getColor(score[1]);
            assertEquals(colour, line.getCurrentTextColor());
            // The static helper must agree with the colour the task painted.
            assertEquals(colour, SpeechTextView.getScoreColor(context, score[0]));
        }
    }

    /**
     * An item saved again keeps its best score: a lower or equal score leaves the saved answer, a
     * higher one replaces it; the run's score is the rounded mean of the saved answers.
     */
    @Test
    public void anItemSavedAgainKeepsItsBestScore() {
        SpeechControler c = sentences("[{versionId:'a',name:'Hi!',audioUrl:'a.mp3'},"
                + "{versionId:'b',name:'Bye!',audioUrl:'b.mp3'}]");
        c.recorders.add(new AnswerRecorder());
        c.recorders.add(new AnswerRecorder());
        // Word controller with two words and two recorders, matching the sentence controller's two
        // items.
        WordControler w = new WordControler(new SentenceSpeechView(context), new SpeechTextView(context));
        w.setCallback(new Quiet());
        w.loadWords(new Gson().<List<WordDetail>>fromJson("[{words:'pen'},{words:'desk'}]",
                new TypeToken<List<WordDetail>>() {
                }.getType()), "rules");
        w.recorders.add(new AnswerRecorder());
        w.recorders.add(new AnswerRecorder());
        // The same saves go through the shared BaseControler path of both controllers.
        for (BaseControler engine : new BaseControler[] {c, w}) {
            // Pairs of {item, score}: item 0 gets 70, then 60 (lower, kept at 70), then 70 (equal,
            // kept), then 91 (replaces); item 1 gets 55.
            int[][] saves = {{0, 70}, {1, 55}, {0, 60}, {0, 70}, {0, 91}};
            for (int[] save : saves) {
                engine.recorders.get(save[0]).setScore(save[1]);
                engine.onRecordComplete(save[0]);
            }
            // Five saves still leave one answer per item.
            assertEquals(2, engine.answers.size());
            float first = 0;
            for (WorkAnswers<RepeatAnswerInfo> answer : engine.answers) {
                // Item 0's answer is found by versionId: "a" for the sentence, the word text "pen"
                // for the word controller.
                first = answer.getVersionId().equals(engine == c ? "a" : "pen") ? answer.getScore() : first;
            }
            assertEquals(91, first, 0);
            // The mean of the kept answers is (91 + 55) / 2 = 73.
            assertEquals(73, engine.computeScore());
        }
    }
}
