/*
 * Holds only the paper's name, read through a getter with no setter.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The paper that an answer-card code names. */
public class PaperCodeInfo extends BaseBean {

    private String paperName;

    public String getPaperName() {
        return paperName;
    }
}
