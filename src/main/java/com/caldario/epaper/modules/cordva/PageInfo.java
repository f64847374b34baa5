/*
 * Value holder for a page result: data and action always, plus an optional unfinished count and
 * work score.
 */
package com.caldario.epaper.modules.cordva;

public class PageInfo {

    private String data;
    private String action;
    private String workScore;
    /**
     * This field is public, unlike the others, so code can change it directly without using the
     * constructor.
     */
    public String unfinishedCount;

    /**
     * With this constructor unfinishedCount and workScore stay null, so callers reading them must
     * handle null.
     */
    public PageInfo(String data, String action) {
        this.data = data;
        this.action = action;
    }

    public PageInfo(String data, String action, String unfinishedCount, String workScore) {
        this.data = data;
        this.action = action;
        this.unfinishedCount = unfinishedCount;
        this.workScore = workScore;
    }

    public String getUnfinishedCount() {
        return this.unfinishedCount;
    }

    public String getAction() {
        return this.action;
    }

    public String getData() {
        return this.data;
    }

    public String getWorkScore() {
        return this.workScore;
    }
}
