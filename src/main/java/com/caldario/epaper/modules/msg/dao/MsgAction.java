package com.caldario.epaper.modules.msg.dao;

import com.caldario.epaper.util.BaseApiUrls;

/** URLs of the message module. */
public class MsgAction extends BaseApiUrls {

    /** One work of the user with its items and the user's submissions. */
    public static final String USER_WORK_DETAIL_URL = HOST + "/v2/epaperwork/user_work_detail";

    /** The user's unread messages counted per message type. */
    public static final String MSG_COUNT_URL = HOST + "/v2/message/msg_count";

    /** One page of the user's messages of the given types, newest first. */
    public static final String WORK_MSG_URL = HOST + "/v2/message/work_msgs";
}
