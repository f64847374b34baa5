/*
 * Holds one question's version id, the chosen option and a score for an online paper; only the
 * score is readable.
 */
package com.caldario.epaper.modules.epaper.bean;

/** The answer to one question of an online paper, as the paper page submits it. */
public class TempWorkAnswers {

    /** The question's version id. */
    private String versionId;
    /** The option the pupil chose. */
    private String answer;
    private float score;

    public float getScore() {
        return score;
    }
}
