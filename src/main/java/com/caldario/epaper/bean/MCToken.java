package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The OAuth token that sign-in gives. */
public class MCToken extends BaseBean {
}
