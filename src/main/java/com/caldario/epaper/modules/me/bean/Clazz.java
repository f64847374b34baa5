/*
 * A read-only bean for one class. It is Serializable, so ClassNavigator can pass it as an Intent
 * extra. It nests the school and the member list, and both of those are Serializable too, so the
 * whole object serializes.
 */
package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;
import java.util.List;

/** A class: its name, school, grade, avatar and members. */
public class Clazz implements Serializable {

    private long id;
    private String className;
    private String classAvatar;
    private String gradeName;
    private String roomUserName;
    private SchoolDetail school;
    /**
     * The list has no initializer, so it stays null until the bean is filled.
     */
    private List<Member> member;

    public long getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public String getClassAvatar() {
        return classAvatar;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getRoomUserName() {
        return roomUserName;
    }

    public SchoolDetail getSchool() {
        return school;
    }

    public List<Member> getMember() {
        return member;
    }
}
