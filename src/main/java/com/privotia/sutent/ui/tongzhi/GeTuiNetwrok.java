/*
 * Uploads a user's push client id to the server's saveClientId endpoint with an OkGo POST and only
 * logs the outcome; nothing is returned or stored. The URL is read from the static SET_CLIENT_ID
 * field at each call, so a call made after the IP changes goes to the new host.
 */
package com.privotia.sutent.ui.tongzhi;

import android.util.Log;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.privotia.sutent.MyUrl;
import com.privotia.xxllibrary.myFragment.LoginBean;
import com.privotia.xxllibrary.myUtils.JsonCallback;

public class GeTuiNetwrok {
    /**
     * Built when the class loads; TongZhiNetwork.setIP (called from MyUrl.setIP) points it at a new IP.
     */
    public static String SET_CLIENT_ID = MyUrl.http + MyUrl.IP + "/saveClientId";

    public void setClientId(String userId, String clientId, String userType) {
        PostRequest<LoginBean> request = OkGo.<LoginBean>post(SET_CLIENT_ID)
                .params("userId", userId)
                .params("clientId", clientId)
                .params("userType", userType);

        // The request runs asynchronously, so setClientId returns before either callback fires.
        request.execute(new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                // The server reply is read from the body's msg text, which is logged under
                // ImagePicker's tag.
                Log.e(ImagePicker.TAG, "onReceiveClientId -> 上传clientid = " + response.body().getMsg());
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
            }

            @Override
            public void onError(Response<LoginBean> response) {
                super.onError(response);
                // A missing response or body is logged as a network access error; otherwise the
                // server's own message is logged.
                if (response == null || response.body() == null) {
                    Log.e(ImagePicker.TAG, "onReceiveClientId -> 上传clientid = " + "网络访问错误");
                } else {
                    Log.e(ImagePicker.TAG, "onReceiveClientId -> 上传clientid = " + response.body().getMsg());

                }
            }
        });
    }
}
