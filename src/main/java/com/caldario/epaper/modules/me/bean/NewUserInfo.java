package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The account found by a phone number. */
public class NewUserInfo extends BaseBean {

    private int userId;
    private String username;

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
