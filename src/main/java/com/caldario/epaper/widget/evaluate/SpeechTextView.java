/*
 * Builds a spannable string for the held Sentence each time the sentence or the fill-blank flag
 * changes, and sets it as the view's text. Words are joined by single spaces. Each word gets a
 * ForegroundColorSpan of its own colour only while the sentence colour is 0; a nonzero sentence
 * colour becomes the text colour of the whole string instead. refreshSentence also asks a
 * ListView's BaseAdapter to redraw, and getScoreColor maps a score to one of three colour
 * resources.
 */
package com.caldario.epaper.widget.evaluate;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.ColorResources;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;

import java.util.List;

/**
 * Shows one Sentence: its words in their colours, or the whole text in the sentence's colour once
 * one is set (a score colour, or blue while it is read). In fill-blank mode the words of a
 * sentence without a grade are shown as blanks.
 */
public class SpeechTextView extends TextView {

    private Sentence sentence;
    private boolean fillblank;

    public SpeechTextView(Context context) {
        super(context);
    }

    public SpeechTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour of a score: 80 and up high, 60 and up middle, below 60 low. */
    public static int getScoreColor(Context context, float score) {
        // The bounds are inclusive: 80 gives high, 79.9 and 60 give mid, and 59.9 gives low.
        int color = score >= 80 ? ColorResources.speech_score_high
                : score >= 60 ? ColorResources.speech_score_mid : ColorResources.speech_score_low;
        return context.getResources().getColor(color);
    }

    public Sentence getSentence() {
        return sentence;
    }

    public void setSentence(Sentence sentence) {
        this.sentence = sentence;
        render();
    }

    /** Shows sentence again and has listView (when it has an adapter) redraw its rows. */
    public void refreshSentence(Sentence sentence, ListView listView) {
        setSentence(sentence);
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            // Only a BaseAdapter has notifyDataSetChanged; any other adapter is left alone.
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    /**
     * Set before any sentence exists, the flag is only stored, because render returns early; the
     * next setSentence applies it.
     */
    public void setFillblank(boolean fillblank) {
        this.fillblank = fillblank;
        render();
    }

    /** Drops the marking background. */
    public void stopHighlight() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** Shows nothing, in the default colour. */
    public void reset() {
        // Clearing sentence makes later setFillblank calls render nothing until a new sentence is
        // set, and fillblank itself keeps its value.
        sentence = null;
        stopHighlight();
        setText("");
        setTextColor(getResources().getColor(ColorResources.default_text_color));
    }

    private void render() {
        if (sentence == null) {
            return;
        }
        int defaultColor = getResources().getColor(ColorResources.default_text_color);
        // Blanks apply only to a sentence without a grade, so a graded sentence shows its words
        // even in fill-blank mode.
        boolean blank = fillblank && !sentence.isHasGrade();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<WordDetail> words = sentence.getWords();
        // Without word details the sentence's plain text is shown, with no per-word colours.
        if (words == null || words.isEmpty()) {
            sb.append(blank ? blankOf(sentence.getText()) : sentence.getText());
        } else {
            for (WordDetail wd : words) {
                // A space goes before every word but the first, so start marks where this word's
                // own characters begin and the separator is never coloured.
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                int start = sb.length();
                // A null word text counts as empty but still takes its separator space.
                String text = wd.getText() == null ? "" : wd.getText();
                sb.append(blank ? blankOf(text) : text);
                // A word colour of 0 adds no span, so that word shows in the text colour set
                // below.
                if (sentence.getTextColor() == 0 && wd.getColor() != 0) {
                    sb.setSpan(new ForegroundColorSpan(wd.getColor()), start, sb.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setTextColor(sentence.getTextColor() != 0 ? sentence.getTextColor() : defaultColor);
        setText(sb);
    }

    private static String blankOf(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; text != null && i < text.length(); i++) {
            sb.append(Character.isLetterOrDigit(text.charAt(i)) ? '_' : text.charAt(i));
        }
        return sb.toString();
    }
}
