/*
 * Serializable holder with plain getter and setter pairs; unset fields read as null and 0, so a
 * code of 0 cannot be told apart from a missing one.
 */
package com.privotia.xxllibrary.xbase;

import java.io.Serializable;

/**
 * 所有接口返回bean的父类：msg、code、status
 */
public class XBaseBean implements Serializable {

    private String msg;
    private int code;
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
