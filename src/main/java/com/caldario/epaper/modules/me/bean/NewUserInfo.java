package com.caldario.epaper.modules.me.bean;

import com.caldario.epaper.bean.NewRegistUser;

/** The account found by a phone number: the same reply as the one registration gives. */
public class NewUserInfo extends NewRegistUser {
}
