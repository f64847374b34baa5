package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** A member of a class. */
public class ClassMember extends BaseBean {
}
