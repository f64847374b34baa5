package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** A service trial. */
public class ExperimentService extends BaseBean {
}
