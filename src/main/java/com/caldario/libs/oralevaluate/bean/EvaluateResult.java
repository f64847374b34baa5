/*
 * A plain holder: score, read text and sample path are set together after scoring, and a new
 * instance has score 0 and both strings null.
 */
package com.caldario.libs.oralevaluate.bean;

/** The score of one recording (0 to 100), the text that was read and the recording's path. */
public class EvaluateResult {
    private float score;
    private String usertext;
    private String sample;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getUsertext() {
        return usertext;
    }

    public void setUsertext(String usertext) {
        this.usertext = usertext;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }
}
