package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** A question answered wrong in a work. */
public class WrongQuestion extends BaseBean {
}
