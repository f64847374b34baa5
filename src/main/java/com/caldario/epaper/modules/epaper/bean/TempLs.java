/*
 * Keeps an unfinished listen-speak sitting so it can be picked up again. answers holds one
 * WorkAnswers per answered question, each with its ListenspeakAnswerInfo recordings, and states
 * holds one done flag per big question.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.ArrayList;

/**
 * The saved record of an unfinished listen-speak sitting: the answers so far and which big
 * questions are done.
 */
public class TempLs extends BaseBean {
    private ArrayList<WorkAnswers<ListenspeakAnswerInfo>> answers;
    /**
     * Null until set. Read by the index of the big question.
     */
    private ArrayList<Boolean> states;

    public ArrayList<WorkAnswers<ListenspeakAnswerInfo>> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<WorkAnswers<ListenspeakAnswerInfo>> answers) {
        this.answers = answers;
    }

    public ArrayList<Boolean> getStates() {
        return states;
    }

    public void setStates(ArrayList<Boolean> states) {
        this.states = states;
    }
}
