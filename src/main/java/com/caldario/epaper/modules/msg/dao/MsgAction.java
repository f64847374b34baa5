package com.caldario.epaper.modules.msg.dao;

import com.caldario.epaper.util.BaseApiUrls;

/** URLs of the message module. */
public class MsgAction extends BaseApiUrls {
}
