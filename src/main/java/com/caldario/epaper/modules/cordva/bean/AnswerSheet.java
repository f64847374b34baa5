/*
 * Read-only data for one answer sheet page: its question versions, plus its title, page number,
 * score and right, wrong and total counts. PageAnswerMergeCallback copies the title and counts
 * from it into the PaperWork that it sends to the web view.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/** One page of the error book: the question versions and the sheet's counts. */
public class AnswerSheet extends BaseBean {

    private List<VersionInfo> versions;
    private String title;
    private int wrongCount;
    private int score;
    private int rightCount;
    private int pageNo;
    private int total;

    public List<VersionInfo> getVersions() {
        return versions;
    }

    public String getTitle() {
        return title;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getScore() {
        return score;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotal() {
        return total;
    }
}
