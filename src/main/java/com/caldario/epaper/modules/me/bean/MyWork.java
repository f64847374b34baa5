/*
 * Holds one assigned work and its list of items. After the bean is built, only the work id and the
 * items can change. equals and hashCode both use only the work id, so a copy with different items
 * or flags still matches in a list or set.
 */
package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A work the teacher gave the user's class: its name, class, service type, whether the teacher
 * deleted it (isDel 1) and its items. Two works are equal when their work ids are.
 */
public class MyWork implements Serializable {

    private String workId;
    private String workName;
    private String classId;
    /** The id of the work's own submission; "0" when there is none (items are submitted one by one). */
    private String doWorkId;
    private int serviceType;
    private int isDel;
    private long createTime;
    private List<WorkContents> workContents;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getWorkName() {
        return workName;
    }

    public String getClassId() {
        return classId;
    }

    public String getDoWorkId() {
        return doWorkId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getIsDel() {
        return isDel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<WorkContents> getWorkContents() {
        return workContents;
    }

    public void setWorkContents(List<WorkContents> workContents) {
        this.workContents = workContents;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null id into the text "null". Two works without an id are
        // therefore equal, and the comparison never throws.
        return o instanceof MyWork && String.valueOf(workId).equals(String.valueOf(((MyWork) o).workId));
    }

    @Override
    public int hashCode() {
        // This uses the same String.valueOf form as equals, so equal works always hash alike.
        return String.valueOf(workId).hashCode();
    }
}
