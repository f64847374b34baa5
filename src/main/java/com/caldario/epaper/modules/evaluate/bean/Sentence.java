/*
 * A plain serializable view model; every field has a getter and a setter, and nothing is derived
 * or checked.
 */
package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A sentence (or a word) as the reading screens show it: its id, text, audio file and words, and
 * whether it has been scored with the colour that shows the score (0 while none is set).
 */
public class Sentence implements Serializable {

    private String textId;
    private String text;
    private String sentenceMp3;
    /**
     * The words of the text, each carrying its own colour; these colours are shown when textColor
     * is 0.
     */
    private List<WordDetail> words;
    /**
     * False until a screen marks the sentence as scored.
     */
    private boolean hasGrade;
    /**
     * An int colour value; it stays 0 until set, so an unset sentence falls back to the per-word
     * colours.
     */
    private int textColor;

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The audio file (a resource file name). */
    public String getSentenceMp3() {
        return sentenceMp3;
    }

    public void setSentenceMp3(String sentenceMp3) {
        this.sentenceMp3 = sentenceMp3;
    }

    public List<WordDetail> getWords() {
        return words;
    }

    public void setWords(List<WordDetail> words) {
        this.words = words;
    }

    public boolean isHasGrade() {
        return hasGrade;
    }

    public void setHasGrade(boolean hasGrade) {
        this.hasGrade = hasGrade;
    }

    /** The colour of the whole sentence; 0 shows each word in its own colour. */
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
