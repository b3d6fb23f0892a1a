// Stand-in for OkGo 3 com.lzy.okgo.callback.AbsCallback (not served by any registry): base callback with a default onError.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }
}
