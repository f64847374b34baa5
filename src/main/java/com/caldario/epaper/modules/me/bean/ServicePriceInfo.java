package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** A price of a service. */
public class ServicePriceInfo extends BaseBean {
}
