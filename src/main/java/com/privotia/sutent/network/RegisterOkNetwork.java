/*
 * Wraps the registration, password-reset and phone-change HTTP calls made through OkGo. Each call
 * builds a request tagged with this object, runs it asynchronously, and routes the parsed bean
 * either to a success step or to the base class's myNetworkError. A reply counts as successful
 * when its body exists and either its code is 200 or its status is 1. The token field links the
 * calls: getPhoneValidateCode stores the token the server returns. changePwdByPhone,
 * patientRegist, checkPhoneValidateCode and changePhone send it back, so the code request has to
 * finish first or they send an empty string.
 */
package com.privotia.sutent.network;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.privotia.sutent.MyUrl;
import com.privotia.sutent.myBean.ChangePwdByPhoneBean;
import com.privotia.sutent.myBean.GetAllProvinceCityBean;
import com.privotia.sutent.myBean.GetCityAllHospAndDoctorBean;
import com.privotia.sutent.myBean.LoginBean;
import com.privotia.sutent.myBean.PhoneValidateCodeBean;
import com.privotia.sutent.myBean.RegisterOkBean;
import com.privotia.sutent.mypresenter.RegisterConfirm;
import com.privotia.sutent.ui.activitys.LoginActivity;
import com.privotia.sutent.ui.activitys.RegisterActivity_Confirm;
import com.privotia.sutent.ui.activitys.RegisterActivity_OK;
import com.privotia.sutent.ui.activitys.XiuGaiBangDingShouJiActivity;
import com.privotia.xxllibrary.control.ActivityControl;
import com.privotia.xxllibrary.myUtils.JsonCallback;
import com.privotia.xxllibrary.myUtils.MD5Util;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseNetwork;

/**
 * 此类用于：RegisterActivity_OK页面的连接网络用
 */

public class RegisterOkNetwork extends XBaseNetwork{
    /**
     * Holds an empty string until getPhoneValidateCode succeeds, and each later successful code
     * request replaces it. The password, registration, code-check and phone-change requests read
     * it at the moment they are built.
     */
    private String token="";

    /**
     * The activity passed here is reached through the inherited mXBaseActivity field, which every
     * callback below uses for loading dialogs, toasts and navigation.
     */
    public RegisterOkNetwork(XBaseActivity mXBaseActivity) {
        super(mXBaseActivity);
    }

    /**
     * 获取手机验证码：返回的token保存在成员变量里
     * @param phone
     * @param url 请求地址
     */
    public void getPhoneValidateCode(String phone,String url){
        // Tagging with this puts every request from this object under one OkGo tag, so they can be
        // found or cancelled together. The phone goes as a query parameter because this is a GET.
        GetRequest<PhoneValidateCodeBean> getRequest = OkGo.<PhoneValidateCodeBean>get(url)
                .tag(this)
                .params("phone",phone);
        getRequest.execute(new JsonCallback<PhoneValidateCodeBean>(PhoneValidateCodeBean.class) {
            @Override
            public void onSuccess(Response<PhoneValidateCodeBean> response) {
                // Either check is enough. A body with code 200 but status 0, or code 0 but status
                // 1, both go to the success step, while a null response or null body goes to
                // myNetworkError.
                if(response!=null && response.body()!=null && (response.body().getCode()==200 || response.body().getStatus()==1)){
                    getPhoneValidateCodeSuccess(response);
                }else{
                    myNetworkError(response);
                }
            }

            @Override
            public void onError(Response<PhoneValidateCodeBean> response) {
                // The base callback's handling runs first, then myNetworkError(null) reports the
                // failure without a body to read.
                super.onError(response);
                myNetworkError(null);// 给出提示
            }
        });
    }
    //通过手机号获取手机验证码：成功后保存token
    private void getPhoneValidateCodeSuccess(Response<PhoneValidateCodeBean> response) {
        mXBaseActivity.cacelDialogLoading();
        // getData() must be non-null here. The stored token is what the following steps send back,
        // so the server can match them to this code request.
        token=response.body().getData().getToken();
    }


    /**
     * //第一步：填写手机验证码和新密码
     * @param phone
     * @param cpc_code
     * @param newPwd1
     */
    public void changePwdByPhone(String phone,String cpc_code,String newPwd1){
        // The loading dialog opened here is closed in onSuccess whichever branch is taken.
        mXBaseActivity.showDialogLoading();

        // Only the MD5 hash from MD5Util is sent as "pwd", never the typed password.
        String md5 = MD5Util.md5(newPwd1);
        PostRequest<ChangePwdByPhoneBean> postRequest = OkGo.<ChangePwdByPhoneBean>post(MyUrl.CHANGE_PWD_BY_PHONE_TOKEN)
                .tag(this)
                .params("phone", phone)
                .params("pwd", md5)
                .params("token", token)
                .params("code", cpc_code);
        postRequest.execute(new JsonCallback<ChangePwdByPhoneBean>(ChangePwdByPhoneBean.class) {
            @Override
            public void onSuccess(Response<ChangePwdByPhoneBean> response) {
                // Closing the dialog before the check covers the failure branch. The success step
                // closes it again.
                mXBaseActivity.cacelDialogLoading();

                if(response!=null && response.body()!=null && (response.body().getCode()==200 || response.body().getStatus()==1)){
                    changePwdByPhoneSuccess(response);
                }else{
                    myNetworkError(response);
                }
            }

            @Override
            public void onError(Response<ChangePwdByPhoneBean> response) {
                super.onError(response);
                myNetworkError(null);// 给出提示
            }
        });
    }
    //通过手机号修改密码成功
    private void changePwdByPhoneSuccess(Response<ChangePwdByPhoneBean> response) {
        mXBaseActivity.cacelDialogLoading();
        mXBaseActivity.myToastShort("密码设置成功！");

        // Finishing both registration screens through ActivityControl ends the reset flow once the
        // server accepts the new password.
        ActivityControl.killActivity(RegisterActivity_Confirm.class);
        ActivityControl.killActivity(RegisterActivity_OK.class);
    }


    /**
     * 注册界面：注册
     * @param indicationType
     * @param hospitalId
     * @param doctorId
     * @param idnumber
     * @param name
     * @param mobile
     * @param phoneCode
     * @param pwd
     *
     */
    public void patientRegist(String   indicationType, String   hospitalId, String   doctorId,
                              String   idnumber, String   name, String   mobile, String   phoneCode,
                              String   pwd){
        mXBaseActivity.showDialogLoading();

        // Hashed the same way as in changePwdByPhone, so both flows send passwords in one form.
        String md5 = MD5Util.md5(pwd);
        PostRequest<RegisterOkBean> postRequest = OkGo.<RegisterOkBean>post(MyUrl.PATIENT_REGIST)
                .tag(this)
                .params("indicationType", indicationType)
                .params("hospitalId", hospitalId)
                .params("doctorId", doctorId)
                .params("idnumber", idnumber)
                .params("mobile", mobile)
                .params("name", name)
                .params("pwd", md5)
                .params("token", token)
                .params("phoneCode", phoneCode);
        postRequest.execute(new JsonCallback<RegisterOkBean>(RegisterOkBean.class) {
            @Override
            public void onSuccess(Response<RegisterOkBean> response) {
                // On success, myNetworkSuccess handles the reply first, and only then are both
                // registration screens finished.
                if(response!=null && response.body()!=null && (response.body().getCode()==200 || response.body().getStatus()==1)){
                    myNetworkSuccess(response);
                    ActivityControl.killActivity(RegisterActivity_Confirm.class);
                    ActivityControl.killActivity(RegisterActivity_OK.class);
                }else{
                    myNetworkError(response);
                }
            }

            @Override
            public void onError(Response<RegisterOkBean> response) {
                super.onError(response);
                myNetworkError(null);// 给出提示
            }
        });
    }


    /**
     * 获取所有的省市：用于注册界面
     */
    public void getAllProvinceCity(final RegisterConfirm registerConfirm, int flag){
        // flag is passed through unchanged as the only query parameter.
        GetRequest<GetAllProvinceCityBean> getRequest = OkGo.<GetAllProvinceCityBean>get(MyUrl.GET_ALL_PROVINCE_CITY)
                .tag(this)
                .params("flag",flag);
        getRequest.execute(new JsonCallback<GetAllProvinceCityBean>(GetAllProvinceCityBean.class) {
            @Override
            public void onSuccess(Response<GetAllProvinceCityBean> response) {
                mXBaseActivity.cacelDialogLoading();

                if(response!=null && response.body()!=null && (response.body().getCode()==200 || response.body().getStatus()==1)){
                    // The body goes through getAllProvinceCitySuccess and then to
                    // registerConfirm.initData, so the presenter is initialised only after the
                    // data has arrived.
                    GetAllProvinceCityBean data= getAllProvinceCitySuccess(response);
                    registerConfirm.initData(data);//获取到省市可以进行初始化
                }else{
                    myNetworkError(response);
                }
            }

            @Override
            public void onError(Response<GetAllProvinceCityBean> response) {
                super.onError(response);
                myNetworkError(null);// 给出提示
            }
        });
    }

    /**
     * Returns the parsed body as is. It throws on a null response, so callers check first, as the
     * callback above does.
     */
    public GetAllProvinceCityBean getAllProvinceCitySuccess(Response<GetAllProvinceCityBean> response){
        return response.body();
    }


    /**
     * 根据城市id获取该城市的医院和专家
     *
     * @param cityId 城市id
     * @param indicationId
     *@param iseffect  是否有效
     */
    public void getCityAllHospAndDoctor(String   cityId,  String   indicationId,
                                        String   iseffect, final RegisterConfirm registerConfirm){
        mXBaseActivity.showDialogLoading();

        // The ids and the iseffect value are sent as given, with no checks on empty or null
        // strings.
        GetRequest<GetCityAllHospAndDoctorBean> getRequest = OkGo.<GetCityAllHospAndDoctorBean>get(MyUrl.GET_CITY_ALL_HOSP_AND_DOCTOR)
                .tag(this)
                .params("cityId", cityId)
                .params("indicationId", indicationId)
                .params("iseffect", iseffect);
        getRequest.execute(new JsonCallback<GetCityAllHospAndDoctorBean>(GetCityAllHospAndDoctorBean.class) {
            @Override
            public void onSuccess(Response<GetCityAllHospAndDoctorBean> response) {
                mXBaseActivity.cacelDialogLoading();
                if(response!=null && response.body()!=null && (response.body().getCode()==200 || response.body().getStatus()==1)){
                    // The whole body is handed to the presenter instead of being returned, because
                    // the result arrives asynchronously after this method has already returned.
                    registerConfirm.setGetCityAllHospAndDoctorBean(response.body());
                }else{
                    myNetworkError(response);
                }
            }

            @Override
            public void onError(Response<GetCityAllHospAndDoctorBean> response) {
                super.onError(response);
                myNetworkError(null);// 给出提示
            }
        });
    }


    /**
     * 第二步：确认手机验证码
     * @param phone
     * @param no_code
     */
    public void checkPhoneValidateCode(String phone,String no_code){
        mXBaseActivity.showDialogLoading();

        // Sends the phone, the code the user entered and the stored token, so getPhoneValidateCode
        // must have succeeded on this same instance.
        GetRequest<PhoneValidateCodeBean> getRequest = OkGo.<PhoneValidateCodeBean>get(MyUrl.CHECK_PHONE_VALIDATE_CODE)
                .tag(this)
                .params("phone",phone)
                .params("code",no_code)
                .params("token",token);
        getRequest.execute(new JsonCallback<PhoneValidateCodeBean>(PhoneValidateCodeBean.class) {
            @Override
            public void onSuccess(Response<PhoneValidateCodeBean> response) {
                mXBaseActivity.cacelDialogLoading();

                if(response!=null && response.body()!=null && (response.body().getCode()==200 || response.body().getStatus()==1)){

                    Bundle bundle=new Bundle();
                    // The next screen receives the marker "xin" under ACTIVITY_NAME, plus the
                    // token returned by this check rather than the stored field.
                    bundle.putString("ACTIVITY_NAME","xin");
                    bundle.putString("token",response.body().getData().getToken());
                    mXBaseActivity.myStartActivity(XiuGaiBangDingShouJiActivity.class,bundle);

                }else{
                    myNetworkError(response);
                }
            }

            @Override
            public void onError(Response<PhoneValidateCodeBean> response) {
                super.onError(response);
                myNetworkError(null);// 给出提示
            }
        });
    }

    /**
     * 修改后绑定的手机号
     * @param oldToken 旧的token
     * @param code
     * @param phone  手机号
     * @param oldPhone  旧手机号
     */
    public void changePhone(String oldToken,String   code,  String   phone,  String   oldPhone){
        mXBaseActivity.showDialogLoading();
        // oldToken comes from the caller, while "token" is this instance's field, so both values
        // reach the server in one POST.
        PostRequest<LoginBean> postRequest = OkGo.<LoginBean>post(MyUrl.CHANGE_PHONE)
                .tag(this)
                .params("oldToken", oldToken)
                .params("code", code)
                .params("token", token)
                .params("phone", phone)
                .params("oldPhone", oldPhone);
        postRequest.execute(new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                mXBaseActivity.cacelDialogLoading();

                if(response!=null && response.body()!=null && (response.body().getCode()==200 || response.body().getStatus()==1)){
                    mXBaseActivity.myToastShort("修改成功，请用新手机号重新登录");
                    // All screens are finished and stored preferences are cleared before
                    // LoginActivity starts. The user therefore logs in again with no saved values
                    // from the old number.
                    ActivityControl.killAll();//退出所有界面
                    SPUtils.clear(mXBaseActivity);//清除所有缓存值
                    mXBaseActivity.myStartActivity(LoginActivity.class);
                }else{
                    myNetworkError(response);
                }
            }

            @Override
            public void onError(Response<LoginBean> response) {
                super.onError(response);
                myNetworkError(null);// 给出提示
            }
        });
    }
}
