/*
 * A serializable value object. word and audioUrl can be read back, while readTimes and
 * audioDuration are only ever set through setters.
 */
package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * One read-aloud answer inside a WorkAnswers: the text read, its recording relative to the answer
 * package ("media/&lt;file&gt;"), how often it was to be read and the recording time allowed.
 */
public class RepeatAnswerInfo implements Serializable {

    private String word;
    private String audioUrl;
    private int readTimes;
    private int audioDuration;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * The number of times the text was meant to be read.
     */
    public void setReadTimes(int readTimes) {
        this.readTimes = readTimes;
    }

    /** Milliseconds. */
    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }
}
