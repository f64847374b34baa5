/*
 * A serializable record used in two roles. words and wordFile have getters only and are filled
 * from a resource file, while text and color also have setters so a sentence's words can be built
 * and coloured.
 */
package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * A word. In a word-reading resource file (a list of these) it is the word to read (words) with
 * its audio file (wordFile, a resource file name); inside a Sentence it is one word of the text
 * with the colour it is shown in.
 */
public class WordDetail implements Serializable {

    private String words;
    private String wordFile;
    private String text;
    /**
     * An int colour value that stays 0 until set.
     */
    private int color;

    /** The word (or words) to read. */
    public String getWords() {
        return words;
    }

    public String getWordFile() {
        return wordFile;
    }

    /** The word as shown in a sentence. */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The colour the word is shown in. */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
