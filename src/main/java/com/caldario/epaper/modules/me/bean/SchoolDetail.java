/*
 * A read-only, Serializable bean for the school that Clazz carries: its id and its name.
 */
package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/** The user's school. */
public class SchoolDetail implements Serializable {

    private int schoolId;
    private String schoolName;

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
