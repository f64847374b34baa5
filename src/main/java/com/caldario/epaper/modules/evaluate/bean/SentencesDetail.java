/*
 * A read-only serializable record. It has only getters, so its fields are filled when the resource
 * file is deserialised.
 */
package com.caldario.epaper.modules.evaluate.bean;

import java.io.Serializable;

/**
 * One sentence of a sentence-reading resource file (r&lt;cId&gt;_10.json is a list of these): its
 * version id, its text and its audio file (a resource file name).
 */
public class SentencesDetail implements Serializable {

    private String versionId;
    private String name;
    private String audioUrl;

    public String getVersionId() {
        return versionId;
    }

    public String getName() {
        return name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
