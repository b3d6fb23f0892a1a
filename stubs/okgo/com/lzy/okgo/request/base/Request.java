// Stand-in for OkGo 3 com.lzy.okgo.request.base.Request (not served by any registry): params, tag and execution via okhttp3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    protected abstract okhttp3.Request.Builder build();

    /**
     * Only onSuccess or onError ever reaches the callback here, posted to the main thread. OkGo's
     * own execute also calls onStart before the request and onFinish after it, and this stub never
     * does either.
     */
    public void execute(final Callback<T> callback) {
        okhttp3.Request request;
        try {
            request = build().tag(tag).build();
        } catch (RuntimeException e) {
            post(callback, new Response<T>(null, e), false);
            return;
        }
        OkGo.CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callback, new Response<T>(null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    post(callback, new Response<T>(null, new IOException("HTTP " + code)), false);
                    return;
                }
                try {
                    T body = callback.convertResponse(raw);
                    post(callback, new Response<>(body, null), true);
                } catch (Throwable e) {
                    post(callback, new Response<T>(null, e), false);
                }
            }
        });
    }

    private static <T> void post(final Callback<T> callback, final Response<T> response, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) callback.onSuccess(response);
                else callback.onError(response);
            }
        });
    }
}
