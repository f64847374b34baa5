package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** Whether a user holds a service. */
public class ServiceInfo extends BaseBean {
}
