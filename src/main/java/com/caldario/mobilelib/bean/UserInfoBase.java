/*
 * Serializable bean for the signed-in user's id and real name, read through getters.
 */
package com.caldario.mobilelib.bean;

/** The signed-in user's base information. */
public class UserInfoBase extends BaseBean {

    private int userId;
    private String realName;

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }
}
