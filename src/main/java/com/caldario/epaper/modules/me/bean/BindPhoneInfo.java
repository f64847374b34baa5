package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The result of binding a phone to an account. */
public class BindPhoneInfo extends BaseBean {

    private int userId;
    private String username;
    private String mobile;

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }
}
