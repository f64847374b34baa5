/*
 * A read-only bean for one wrongly answered question: its version id and title, the user's answer,
 * and the reference answer to compare it with.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** A question answered wrong in a work. */
public class WrongQuestion extends BaseBean {

    private String versionId;
    private String title;
    private String userAnswer;
    private String refAnswer;

    public String getVersionId() {
        return versionId;
    }

    public String getTitle() {
        return title;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getRefAnswer() {
        return refAnswer;
    }
}
