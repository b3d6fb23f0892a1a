/*
 * Logs a patient in and then loads their details. The password is hashed with MD5Util before it is
 * sent, and the request is tagged with this object. A reply counts as success only with code 200;
 * the patient id is then saved to SPUtils, and the overload below saves the phone and requests the
 * patient details.
 */
package com.privotia.sutent.network;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.privotia.sutent.Constant;
import com.privotia.sutent.MyUrl;
import com.privotia.sutent.myBean.LoginBean2;
import com.privotia.xxllibrary.myUtils.JsonCallback;
import com.privotia.xxllibrary.myUtils.MD5Util;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseNetwork;

public class LoginNetwork extends XBaseNetwork {
    public LoginNetwork(XBaseActivity xBaseActivity) {
        super(xBaseActivity);
    }

    public void login(final String phone, String password) {
        mXBaseActivity.showDialogLoading();
        final String md5 = MD5Util.md5(password);
        OkGo.<LoginBean2>post(MyUrl.LOGIN)//
                .tag(this)
                .params("username", phone)
                .params("password", md5)
                .params("type", 1)
                .execute(new JsonCallback<LoginBean2>(LoginBean2.class) {

                    @Override
                    public void onSuccess(Response<LoginBean2> response) {
                        // Any body other than code 200, including a null body, is routed to
                        // myNetworkError with the response.
                        if (response != null && response.body() != null && response.body().getCode() == 200) {
                            if (response.body().getData() != null) {
                                // The id is saved before the details request below, so it is in
                                // place when Constant.getPatientId supplies the id for that
                                // request.
                                SPUtils.put(mXBaseActivity, "patientId", response.body().getData().getId());
                            }
                            myNetworkSuccess(phone);
                        }else {
                            myNetworkError(response);
                        }
                    }

                    @Override
                    public void onError(Response<LoginBean2> response) {
                        super.onError(response);
                        // Transport failures pass null rather than the response.
                        myNetworkError(null);
                    }

                });
    }
    public void myNetworkSuccess(String phone) {
        SPUtils.put(mXBaseActivity, "phone", phone);
        GetPatientDetialNetwork getPatientDetialNetwork = new GetPatientDetialNetwork(mXBaseActivity);
        getPatientDetialNetwork.getPatientDetial(Constant.getPatientId(mXBaseActivity),null,null);
    }


}
