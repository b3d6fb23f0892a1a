/*
 * Posts a referral application with patient, doctor, indication type and reason through OkGo.
 * Unless the server's message is exactly "失败", it then opens ImageUploadActivity with the caller's
 * bundle marked as coming from the referral request.
 */
package com.privotia.sutent.network;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.privotia.sutent.MyUrl;
import com.privotia.sutent.myBean.LoginBean;
import com.privotia.sutent.ui.activitys.ImageUploadActivity;
import com.privotia.xxllibrary.myUtils.JsonCallback;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseNetwork;

public class ZhuanZhenNetwork extends XBaseNetwork {
    public ZhuanZhenNetwork(XBaseActivity mXBaseActivity) {
        super(mXBaseActivity);
    }

    /**
     * 转诊申请
     */
    public void transApply(String patientId,String docterId,String indicationType,String reason, final Bundle bundle){
        // The loading dialog opened here is left to the base class's success and error handlers.
        mXBaseActivity.showDialogLoading();
        PostRequest<LoginBean> postRequest = OkGo.<LoginBean>post(MyUrl.TRANS_APPLY)
                .params("patientId", patientId)
                .params("docterId", docterId)
                .params("indicationType", indicationType)
                .params("reason", reason);
        postRequest.execute(new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                // myNetworkSuccess runs before the message check, so its notice appears even when
                // the reply reports failure. A message of exactly "失败" then stops the flow before
                // navigation.
                myNetworkSuccess(response);//提示信息
                if("失败".equals(response.body().getMsg())){
                    return;
                }
                // A null bundle is still passed to myStartActivity. Only a non-null one gets the
                // ACTIVITY_NAME marker "转诊申请".
                if(bundle!=null){
                    bundle.putString("ACTIVITY_NAME","转诊申请");
                }
                mXBaseActivity.myStartActivity(ImageUploadActivity.class,bundle);
            }

            @Override
            public void onError(Response<LoginBean> response) {
                super.onError(response);
                // Unlike the callers in RegisterOkNetwork, this passes the response itself to
                // myNetworkError, not null.
                myNetworkError(response);// 给出提示
            }
        });
    }

}
