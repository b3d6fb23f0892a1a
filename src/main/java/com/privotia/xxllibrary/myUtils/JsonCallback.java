/*
 * Reads the whole body as a string and closes the response before parsing. clazz is passed in
 * because T is erased at run time and fastjson needs a concrete class.
 */
package com.privotia.xxllibrary.myUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;

/**
 * 把返回的 JSON 文本用 fastjson 解析成 clazz 类型；解析失败时走 onError
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String json = response.body().string();
        response.close();
        return JSON.parseObject(json, clazz);
    }
}
