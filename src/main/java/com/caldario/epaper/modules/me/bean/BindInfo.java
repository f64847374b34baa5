package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The phone binding of an account. */
public class BindInfo extends BaseBean {
}
