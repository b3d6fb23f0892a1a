/*
 * One message as read from the server and shown in the message list; it is Serializable so a whole
 * message can go into an Intent or Bundle.
 */
package com.privotia.xxllibrary.myFragment;

import java.io.Serializable;

/**
 * 一条消息；transTo 为点击后跳转的页面，isRead 1 为已读
 */
public class MessageDataBean implements Serializable {

    private int id;
    private int transTo;
    private String title;
    private String message;
    /**
     * Milliseconds since the epoch; the list formats it with DateTime.longToString.
     */
    private long creationDate;
    /**
     * The list hides the unread dot only for 1; any other value shows it.
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTransTo() {
        return transTo;
    }

    public void setTransTo(int transTo) {
        this.transTo = transTo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
