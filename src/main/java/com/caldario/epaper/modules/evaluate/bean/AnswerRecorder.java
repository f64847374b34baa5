/*
 * A plain serializable holder with a getter and setter per field; nothing here checks, converts or
 * derives a value.
 */
package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * The recording of one item (sentence or word) in a reading run: the file it was recorded to, the
 * score of its last attempt and the time the item took.
 */
public class AnswerRecorder implements Serializable {

    private String soundUrl;
    private int score;
    /**
     * Held as a long because it is a millisecond span, as its getter states.
     */
    private long usetime;

    /** The recording's file path. */
    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    /** The score (0 to 100) of the last scored attempt. */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /** Milliseconds from the item's start to its save. */
    public long getUsetime() {
        return usetime;
    }

    public void setUsetime(long usetime) {
        this.usetime = usetime;
    }
}
