/*
 * Models a listen-speak question as a tree. Each node carries its text, stem audio and video, its
 * look, ready and answer times in seconds, and a reference answer, and questions holds its small
 * questions in the same shape. The fields have only getters, so instances are read as they were
 * filled.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * A question of a listen-speak set (the resource file is a list of big questions): its text and
 * stem audio, its small (or child) questions, and for a question that is answered the seconds to
 * look, to get ready and to answer, the reference answer, and a video to speak along with.
 */
public class ListenSpeakQuestion extends BaseBean {
    private String id;
    private String title;
    private String text;
    private String audio;
    private String video;
    private int lookTime;
    private int readyTime;
    private int answerTime;
    private String refAnswer;
    /**
     * Null until filled. Small questions use the same type, so a big question and its children are
     * walked the same way.
     */
    private List<ListenSpeakQuestion> questions;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }

    public int getLookTime() {
        return lookTime;
    }

    public int getReadyTime() {
        return readyTime;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public String getRefAnswer() {
        return refAnswer;
    }

    public List<ListenSpeakQuestion> getQuestions() {
        return questions;
    }
}
