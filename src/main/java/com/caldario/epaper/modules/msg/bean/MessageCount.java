/*
 * Parsed from the count reply; only msgCount is read, and msgType has no getter.
 */
package com.caldario.epaper.modules.msg.bean;

import java.io.Serializable;

/** How many unread messages of one type the user has. */
public class MessageCount implements Serializable {

    private int msgType;
    private int msgCount;

    public int getMsgCount() {
        return msgCount;
    }
}
