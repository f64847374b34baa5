/*
 * A Serializable message record filled from the message list reply. Every field but the read flag
 * is only read, and setRead lets the message box mark a message read locally after the server
 * accepts the request.
 */
package com.caldario.epaper.modules.msg.bean;

import java.io.Serializable;

/** A message of the message box: the work it is about, its text and time, and whether it is read. */
public class WorkMessage implements Serializable {

    private String msgId;
    private String workId;
    private String workName;
    private String content;
    private long createTime;
    private boolean isRead;

    public String getMsgId() {
        return msgId;
    }

    public String getWorkId() {
        return workId;
    }

    public String getWorkName() {
        return workName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
