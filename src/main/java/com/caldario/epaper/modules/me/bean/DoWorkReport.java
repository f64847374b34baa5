package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The user's work report for one module. */
public class DoWorkReport extends BaseBean {
}
