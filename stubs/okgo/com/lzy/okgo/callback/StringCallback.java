// Stand-in for OkGo 3 com.lzy.okgo.callback.StringCallback (not served by any registry): the body as a String.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        String s = response.body().string();
        response.close();
        return s;
    }
}
