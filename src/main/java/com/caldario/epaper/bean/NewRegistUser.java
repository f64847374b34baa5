/*
 * Holds the id and username of a newly registered account; both are only read through getters and
 * never set here.
 */
package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The account that registration made. */
public class NewRegistUser extends BaseBean {

    private int userId;
    private String username;

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
