package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The account that registration made. */
public class NewRegistUser extends BaseBean {
}
