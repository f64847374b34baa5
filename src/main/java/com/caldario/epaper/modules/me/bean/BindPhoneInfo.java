package com.caldario.epaper.modules.me.bean;

/** The result of binding a phone to an account: the account's binding as it now is. */
public class BindPhoneInfo extends BindInfo {
}
