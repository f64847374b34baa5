/*
 * A bean for one scanned card page whose clone gives the copy its own corner arrays, so the copy's
 * corners can change without touching the original.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One scanned answer-card page: its picture's file name, the picture's path relative to the
 * session folder as the upload names it ("media/&lt;name&gt;"), and the four corners of the card.
 */
public class AnswerCard extends BaseBean implements Cloneable {

    private String answerCardName;
    private String content;
    private float[][] location;

    public String getAnswerCardName() {
        return answerCardName;
    }

    public void setAnswerCardName(String answerCardName) {
        this.answerCardName = answerCardName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLocation(float[][] location) {
        this.location = location;
    }

    /** A copy with its own corner arrays. */
    @Override
    public AnswerCard clone() {
        // Built with new rather than super.clone, so each field, including the inherited _id, is
        // copied by hand, and any added field must be copied here too.
        AnswerCard copy = new AnswerCard();
        copy._id = _id;
        copy.answerCardName = answerCardName;
        copy.content = content;
        if (location != null) {
            // Each inner array is cloned: four rows of two floats give four new arrays, null rows
            // stay null, and a null location stays null.
            copy.location = new float[location.length][];
            for (int i = 0; i < location.length; i++) {
                copy.location[i] = location[i] == null ? null : location[i].clone();
            }
        }
        return copy;
    }
}
