/*
 * A read-only bean for the user's figures in one module: how many works were done and their
 * average score.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The user's work report for one module. */
public class DoWorkReport extends BaseBean {

    private int moduleId;
    private int workCount;
    private float averageScore;

    public int getModuleId() {
        return moduleId;
    }

    public int getWorkCount() {
        return workCount;
    }

    public float getAverageScore() {
        return averageScore;
    }
}
