/*
 * Holds one recorded answer: the reference text it was scored against, the recording's path and
 * its score, each settable and readable. Instances fill the answers list of a WorkAnswers, which
 * TempLs keeps for an unfinished sitting.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One spoken answer of a listen-speak question: the reference answer it was scored against, the
 * recording ("media/" and the file name in the answer package) and its score.
 */
public class ListenspeakAnswerInfo extends BaseBean {
    private String refAnswer;
    private String audioUrl;
    /**
     * A float, so fractional scores are kept as given.
     */
    private float score;

    public String getRefAnswer() {
        return refAnswer;
    }

    public void setRefAnswer(String refAnswer) {
        this.refAnswer = refAnswer;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
