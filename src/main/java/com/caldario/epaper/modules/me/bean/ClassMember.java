/*
 * A read-only bean for one member in a class's member list: the user's name and avatar.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** A member of a class. */
public class ClassMember extends BaseBean {

    private String userName;
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }
}
