package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The token a third-party sign-in gives. */
public class LoginTokenInfo extends BaseBean {
}
