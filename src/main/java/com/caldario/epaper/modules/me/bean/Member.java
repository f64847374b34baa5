/*
 * A read-only, Serializable bean for one entry in a class's member list. rote and isAdmin are
 * plain ints, and together they mark the teacher as the class doc states.
 */
package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/** A member of a class as the class detail lists it; rote 2 with isAdmin 1 is its teacher. */
public class Member implements Serializable {

    private int rote;
    private int isAdmin;
    private String userName;
    private String mobile;

    public int getRote() {
        return rote;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }
}
