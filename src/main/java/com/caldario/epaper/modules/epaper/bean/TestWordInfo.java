/*
 * Holds a hearing item's text and its list of audio attachments, each a TestWordDetail with a file
 * path. Both fields are read-only here.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/** An item of a hearing resource: its text and its audio attachments. */
public class TestWordInfo extends BaseBean {
    private String word;
    private List<TestWordDetail> attachments;

    public String getWord() {
        return word;
    }

    public List<TestWordDetail> getAttachments() {
        return attachments;
    }
}
