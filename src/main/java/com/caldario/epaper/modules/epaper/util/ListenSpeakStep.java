/*
 * The step constants that a listen-speak run moves through; the activity keeps which one is
 * current.
 */
package com.caldario.epaper.modules.epaper.util;

/**
 * The steps of a listen-speak question set: the big question's stem, then for each small question
 * (and each child question of it) the time to look at it, its stem, the time to get ready, the
 * answer and the end sound; END when every big question is done.
 */
public enum ListenSpeakStep {
    START,
    BIG_QUESTION_STEM,
    SMALL_QUESTION_STEM,
    CHILD_QUESTION_STEM,
    ANSWER,
    END_AUDIO,
    END,
    /**
     * These four are declared after END, so ordinal order does not match the order in which the
     * steps run.
     */
    LOOK_SMALL_QUESTION,
    LOOK_CHILD_QUESTION,
    READY_SMALL_QUESTION,
    READY_CHILD_QUESTION
}
