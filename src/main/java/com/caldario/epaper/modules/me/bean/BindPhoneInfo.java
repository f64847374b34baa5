package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The result of binding a phone to an account. */
public class BindPhoneInfo extends BaseBean {
}
