/*
 * Holds the access token string from a sign-in reply; it is read-only.
 */
package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The OAuth token that sign-in gives. */
public class MCToken extends BaseBean {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
