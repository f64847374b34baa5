/*
 * Builds one SpeechTextView per Sentence in load and keeps them in views in the same order, so
 * index calls such as highlight line up with the list given to load. Colours live on the Sentence
 * and WordDetail objects: show and clear methods change them, then hand each sentence back to its
 * view with setSentence so it redraws. current tracks the marked line, and the fill-blank flag
 * goes to every line and is adjusted per line while highlighting. load may swap stateImg for an
 * image outside this view.
 */
package com.caldario.epaper.widget.evaluate;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.ColorResources;
import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a reading run, one SpeechTextView per sentence (or word): the current one is marked,
 * a scored one takes its score's colour, and the state image shows whether a recording runs.
 * Above them a line shows the run's score once it is reported.
 */
public class SentenceSpeechView extends LinearLayout {

    private final TextView scoreView;
    private final LinearLayout lines;
    /**
     * Not final, because load can replace it with the caller's image; startRecord and stopRecord
     * change whichever image is held.
     */
    private ImageView stateImg;
    private final List<SpeechTextView> views = new ArrayList<>();
    /**
     * Index into views of the marked line, or -1 when none is marked.
     */
    private int current = -1;
    private boolean fillblank;

    public SentenceSpeechView(Context context) {
        this(context, null);
    }

    public SentenceSpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutIds.unit_speech, this, true);
        scoreView = (TextView) findViewById(IdRes.speech_score);
        lines = (LinearLayout) findViewById(IdRes.speech_lines);
        stateImg = (ImageView) findViewById(IdRes.speech_state);
    }

    /**
     * Shows sentences, one line each. textImg, when not null, is the screen's image that shows the
     * record state in place of this view's own. duration is the whole text's audio length (ms),
     * not shown here.
     */
    public void load(List<Sentence> sentences, ImageView textImg, long duration) {
        // The view's own image is hidden and replaced only once. A later load with the same image
        // changes nothing, and a null keeps the image already held.
        if (textImg != null && textImg != stateImg) {
            stateImg.setVisibility(GONE);
            stateImg = textImg;
        }
        lines.removeAllViews();
        views.clear();
        current = -1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Sentence s : sentences) {
            SpeechTextView tv = (SpeechTextView) inflater.inflate(LayoutIds.speech_text_view, lines, false);
            // Fill-blank is set before the sentence, so the first drawing already uses it.
            tv.setFillblank(fillblank);
            tv.setSentence(s);
            lines.addView(tv);
            views.add(tv);
        }
        // Each load starts with the idle record image.
        stopRecord();
    }

    public ImageView getStateImg() {
        return stateImg;
    }

    /** The line of sentence s, or null. */
    public SpeechTextView getSpeechView(Sentence s) {
        for (SpeechTextView tv : views) {
            // Matches by identity, so s must be the same object that was given to load.
            if (tv.getSentence() == s) {
                return tv;
            }
        }
        return null;
    }

    /** The line of the current sentence, or null before the first is marked. */
    public SpeechTextView getCurrentSpeech() {
        return current >= 0 && current < views.size() ? views.get(current) : null;
    }

    /**
     * Marks the sentence at index as the current one and scrolls to it. Unless keepColor, an
     * ungraded current sentence turns blue; in word (fill-blank) mode it stays blank while not
     * running a playback.
     */
    public void highlight(int index, boolean isWordMode, boolean keepColor, boolean running) {
        // An index outside the loaded lines is ignored and leaves the old marking in place.
        if (index < 0 || index >= views.size()) {
            return;
        }
        // Every line's background is cleared first, so only one line is marked.
        stopHighlight();
        current = index;
        SpeechTextView tv = views.get(index);
        tv.setBackgroundColor(getResources().getColor(ColorResources.speech_highlight));
        Sentence s = tv.getSentence();
        // Graded sentences keep their score colour.
        if (!keepColor && s != null && !s.isHasGrade()) {
            s.setTextColor(getResources().getColor(ColorResources.word_blue));
        }
        // Blanks show only when fill-blank is on, in word mode and while not running. E.g. with
        // fill-blank on, a running playback shows the words.
        tv.setFillblank(fillblank && isWordMode && !running);
        // Calling setSentence again applies the new colour and fill-blank setting.
        tv.setSentence(s);
        // Asks the parents to scroll the whole line into view.
        tv.requestRectangleOnScreen(new Rect(0, 0, tv.getWidth(), tv.getHeight()));
    }

    /** Drops the marking background of every line. */
    public void stopHighlight() {
        for (SpeechTextView tv : views) {
            tv.stopHighlight();
        }
    }

    public void startRecord() {
        stateImg.setImageResource(DrawableRes.speech_recording);
    }

    public void stopRecord() {
        stateImg.setImageResource(DrawableRes.speech_record_idle);
    }

    /** Back to the idle look (no recording shown). */
    public void resume() {
        stopRecord();
    }

    /** No current line, no marking, no recording, no score line. */
    public void reset() {
        // Colours and grades on the sentences stay as they are; clearAll is what resets the
        // colours.
        current = -1;
        stopHighlight();
        stopRecord();
        scoreView.setVisibility(GONE);
    }

    /** Every line back to its words in the default colour. */
    public void clearAll() {
        int color = getResources().getColor(ColorResources.default_text_color);
        for (SpeechTextView tv : views) {
            Sentence s = tv.getSentence();
            if (s != null) {
                // The sentence colour is set to 0 and its words to the default text colour. The
                // hasGrade flag is left as it is.
                s.setTextColor(0);
                if (s.getWords() != null) {
                    for (WordDetail wd : s.getWords()) {
                        wd.setColor(color);
                    }
                }
                tv.setSentence(s);
            }
        }
        scoreView.setVisibility(GONE);
    }

    /** In fill-blank mode the words of ungraded sentences show as blanks. */
    public void setFillblank(boolean fillblank) {
        // The flag applies to the lines already built and to lines built by later loads.
        this.fillblank = fillblank;
        for (SpeechTextView tv : views) {
            tv.setFillblank(fillblank);
        }
    }

    /**
     * Shows a score on sentence s: it and its words take the score's colour; a graded sentence
     * shows its text in fill-blank (word) mode too.
     */
    public void showResult(EvaluateResult result, Sentence s, boolean isWordMode) {
        if (s == null) {
            return;
        }
        // SpeechTextView maps the score to the colour, so result must not be null.
        int color = SpeechTextView.getScoreColor(getContext(), result.getScore());
        // Marking the sentence graded keeps highlight from turning it blue later.
        s.setHasGrade(true);
        s.setTextColor(color);
        if (s.getWords() != null) {
            for (WordDetail wd : s.getWords()) {
                wd.setColor(color);
            }
        }
        // If s is not shown here its colours still change, but no line redraws.
        SpeechTextView tv = getSpeechView(s);
        if (tv != null) {
            tv.setSentence(s);
        }
    }

    /** Shows a score on the current line. */
    public void showResult(EvaluateResult result) {
        SpeechTextView tv = getCurrentSpeech();
        if (tv != null) {
            showResult(result, tv.getSentence(), false);
        }
    }

    /** Shows the run's score, with its rank word when withRank. */
    public void showScore(int score, boolean withRank) {
        String text = getContext().getString(StringResources.speech_word_score, String.valueOf(score));
        if (withRank) {
            // Ranks are high from 80 up, mid from 60 to 79 and low below 60, e.g. 75 gives mid.
            int rank = score >= 80 ? R.string.speech_rank_high
                    : score >= 60 ? R.string.speech_rank_mid : R.string.speech_rank_low;
            text = text + " " + getContext().getString(rank);
        }
        scoreView.setText(text);
        // The score line takes the same colour a sentence with this score would.
        scoreView.setTextColor(SpeechTextView.getScoreColor(getContext(), score));
        scoreView.setVisibility(VISIBLE);
    }
}
