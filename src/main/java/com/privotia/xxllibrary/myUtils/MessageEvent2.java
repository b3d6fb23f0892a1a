/*
 * Event object carrying one string fixed at construction; no setter changes it afterwards.
 */
package com.privotia.xxllibrary.myUtils;

/**
 * EventBus 事件：携带推送的 clientId
 */
public class MessageEvent2 {

    private String msg;

    public MessageEvent2(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
