/*
 * Holds a video's version id and how well it was understood, for submission; only the status, 0, 1
 * or 2, is readable.
 */
package com.caldario.epaper.modules.epaper.bean;

/** How well one video explanation was understood, as the video page submits it. */
public class VideoExplainWorkAnswers {

    /** The video's version id. */
    private String versionId;
    /** 0 not chosen, 1 understood, 2 not understood. */
    private int masteredStatus;

    public int getMasteredStatus() {
        return masteredStatus;
    }
}
