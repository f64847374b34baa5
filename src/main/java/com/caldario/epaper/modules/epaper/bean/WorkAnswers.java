/*
 * Records the answer to one question: its version id, its score, an assess value and a list of
 * answer details of any type T. Equality and hash depend only on versionId, so a list can find or
 * replace a question's answer whatever its score or details.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * The answer to one question of a work: the question's version id, the score it got, how it was
 * assessed and the answer details (recordings and texts) of type T.
 */
public class WorkAnswers<T> extends BaseBean {
    private String versionId;
    private float score;
    private int assess;
    private List<T> answers;

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setAssess(int assess) {
        this.assess = assess;
    }

    public List<T> getAnswers() {
        return answers;
    }

    public void setAnswers(List<T> answers) {
        this.answers = answers;
    }

    /** Answers of the same question (version id) are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The type argument is not checked, so answers with different T but the same version id
        // are equal.
        if (!(o instanceof WorkAnswers)) {
            return false;
        }
        String other = ((WorkAnswers<?>) o).versionId;
        // Two null version ids are equal. Answers for "q3" with scores 2 and 5 are equal.
        return versionId == null ? other == null : versionId.equals(other);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0.
        return versionId == null ? 0 : versionId.hashCode();
    }
}
