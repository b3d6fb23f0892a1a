/*
 * Sends the patient medication-collection requests. Each public method builds an OkGo GET or POST
 * carrying patientId plus up to two more parameters, and runs it asynchronously through a
 * JsonCallback that parses the reply into a given bean class. Every success handler first calls
 * myNetworkSuccess and then stops if the body's message equals "失败". Otherwise the body goes to
 * mXBaseActivity.initData, except in getSystemFileList, which can instead fill a Bundle and open
 * ImageUploadActivity. Every error handler runs the JsonCallback default and then myNetworkError,
 * and the only state the methods share is mXBaseActivity from the base class.
 */
package com.privotia.sutent.network;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.privotia.sutent.MyUrl;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.CaiLiaoBean;
import com.privotia.sutent.myBean.CaiLiaoByTypeBean;
import com.privotia.sutent.myBean.CaiLiaoListBean;
import com.privotia.sutent.myBean.CaiLiaoYSCBean;
import com.privotia.sutent.myBean.DaiLingRenBean;
import com.privotia.sutent.myBean.TiJiaoBean;
import com.privotia.sutent.myBean.XiaoYaoXiangBean;
import com.privotia.sutent.ui.activitys.ImageUploadActivity;
import com.privotia.sutent.ui.activitys.ShouRuActivity;
import com.privotia.xxllibrary.control.ActivityControl;
import com.privotia.xxllibrary.myUtils.JsonCallback;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseNetwork;

/**
 * Describe: 领药
 */
public class LingYaoNetwork extends XBaseNetwork {

    /**
     * The activity goes to XBaseNetwork, and the callbacks below reach it through mXBaseActivity
     * to show dialogs, start screens and deliver parsed replies.
     */
    public LingYaoNetwork(XBaseActivity xBaseActivity) {
        super(xBaseActivity);
    }

    /**
     * 获取平台资料列表
     */
    public void getSystemFileList(String iD, final String type, final Bundle bundleData) {
        // Both values go out as query parameters. type is final because onSuccess also reads it to
        // choose a branch.
        GetRequest<CaiLiaoBean> request = OkGo.<CaiLiaoBean>get(MyUrl.GET_SYSTEM_FILE_LIST)
                .params("patientId", iD)
                .params("type", type);
        request.execute(new JsonCallback<CaiLiaoBean>(CaiLiaoBean.class) {
            @Override
            public void onSuccess(Response<CaiLiaoBean> response) {
                // The shared success handling runs before the message check, so it happens even
                // when the server answers with a failure message.
                myNetworkSuccess(response);
                // Calling equals on the literal means a null message does not throw; it simply
                // fails the check and the handler continues.
                if ("失败".equals(response.body().getMsg())){
                        return;
                    }
                // Only the exact string "10" takes this branch, whatever int "type" the Bundle
                // holds. The body is stored under the cailiao string key and the image list starts
                // at position 0.
                if ("10".equals(type)) {//启动ImageUploadAty
                    bundleData.putSerializable(mXBaseActivity.getString(R.string.cailiao), response.body());
                    bundleData.putInt("mImageListPostion", 0);
                    mXBaseActivity.myStartActivity(ImageUploadActivity.class, bundleData);
                }else {
                    //加载资料到bundle中，启动ImageUploadAty
                    if (bundleData != null) {
                        // Bundle.getInt returns 0 for a missing key. For example, a Bundle without
                        // "type" reads 0 and takes the 入组经济 path, and only a stored 1 gives 入组医学.
                        if (bundleData.getInt("type") == 1){
                            bundleData.putSerializable(mXBaseActivity.getString(R.string.cailiao), response.body());
                            bundleData.putString("ACTIVITY_NAME","入组医学");
                            bundleData.putInt("mImageListPostion", 0);
                            mXBaseActivity.myStartActivity(ImageUploadActivity.class, bundleData);
                        }else {
                            bundleData.putSerializable(mXBaseActivity.getString(R.string.cailiao), response.body());
                            bundleData.putString("ACTIVITY_NAME","入组经济");
                            bundleData.putInt("mImageListPostion", 0);
                            mXBaseActivity.myStartActivity(ImageUploadActivity.class, bundleData);
                            // Only this path closes ShouRuActivity through ActivityControl, after
                            // the upload screen has been started; the type 1 path leaves it open.
                            ActivityControl.killActivity(ShouRuActivity.class);
                        }
                    }else {
                        // With no Bundle supplied, the parsed list goes to the current activity
                        // instead of opening a new screen.
                        mXBaseActivity.initData(response.body());
                    }
                }
            }

            @Override
            public void onError(Response<CaiLiaoBean> response) {
                // The default JsonCallback error handling runs first, then the shared
                // myNetworkError.
                super.onError(response);
                myNetworkError(response);
            }
        });
    }


    /**
     * 获取入组流程信息
     */
    public void getProcessFileList(String ID, final String processType) {
        // processType is sent unchanged, and the reply is parsed as CaiLiaoYSCBean before reaching
        // initData.
        GetRequest<CaiLiaoYSCBean> request = OkGo.<CaiLiaoYSCBean>get(MyUrl.GET_PROCESS_FILE_LIST)
                .params("patientId", ID)
                .params("processType", processType);
        request.execute(new JsonCallback<CaiLiaoYSCBean>(CaiLiaoYSCBean.class) {
            @Override
            public void onSuccess(Response<CaiLiaoYSCBean> response) {
                // After the shared success handling and the failure check, the body goes to
                // initData.
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())){
                        return;
                    }
                mXBaseActivity.initData(response.body());

            }

            @Override
            public void onError(Response<CaiLiaoYSCBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }


    /**
     * 添加受托人--添加代理人
     */
    public void setAgent(String patientId, final String contctId, String status) {
        // All three values are sent as GET query parameters without checks. The TiJiaoBean reply
        // is handed to initData only when the message check passes.
        GetRequest<TiJiaoBean> request = OkGo.<TiJiaoBean>get(MyUrl.SET_AGENT)
                .params("patientId", patientId)
                .params("contctId", contctId)
                .params("status", status);
        request.execute(new JsonCallback<TiJiaoBean>(TiJiaoBean.class) {
            @Override
            public void onSuccess(Response<TiJiaoBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())){
                        return;
                    }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<TiJiaoBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * 按文件类型获取已上传资料文件
     */
    public void getPatientFileByFileType(String ID, final String fileType) {
        // The loading dialog is shown before the request is built. This method, getPatientFileList
        // and getPatientAgentList do this, while the other four do not, and neither handler here
        // calls a dismiss itself.
        mXBaseActivity.showDialogLoading();
        // Unlike the GETs above, this is a POST, so patientId and fileType go as form parameters
        // rather than in the URL.
        PostRequest<CaiLiaoByTypeBean> request = OkGo.<CaiLiaoByTypeBean>post(MyUrl.GET_PATIENT_FILE_BY_FILE_TYPE)
                .params("patientId", ID)
                .params("fileType", fileType);
        request.execute(new JsonCallback<CaiLiaoByTypeBean>(CaiLiaoByTypeBean.class) {
            @Override
            public void onSuccess(Response<CaiLiaoByTypeBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())){
                        return;
                    }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<CaiLiaoByTypeBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * 获取已上传流程资料文件
     */
    public void getPatientFileList(String ID, final String processId) {
        mXBaseActivity.showDialogLoading();
        // Same POST pattern as getPatientFileByFileType, but keyed by processId instead of
        // fileType, with the reply parsed as CaiLiaoListBean.
        PostRequest<CaiLiaoListBean> request = OkGo.<CaiLiaoListBean>post(MyUrl.GET_PATIENT_FILE_LIST)
                .params("patientId", ID)
                .params("processId", processId);
        request.execute(new JsonCallback<CaiLiaoListBean>(CaiLiaoListBean.class) {
            @Override
            public void onSuccess(Response<CaiLiaoListBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())){
                       return;
                    }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<CaiLiaoListBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * 获取受托人--代理人列表
     */
    public void getPatientAgentList(String patientId) {
        mXBaseActivity.showDialogLoading();
        // Only patientId is sent. Because each method passes a different bean class to initData,
        // the one activity entry point receives every reply type.
        GetRequest<DaiLingRenBean> request = OkGo.<DaiLingRenBean>get(MyUrl.GET_PATIENT_AGENTLIST)
                .params("patientId", patientId);
        request.execute(new JsonCallback<DaiLingRenBean>(DaiLingRenBean.class) {
            @Override
            public void onSuccess(Response<DaiLingRenBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())){
                        return;
                    }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<DaiLingRenBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * 获取药品统计
     */
    public void getDrugStatistic(String patientId) {
        // No loading dialog is shown here. The XiaoYaoXiangBean reply follows the same success
        // check and error path as the other requests.
        GetRequest<XiaoYaoXiangBean> request = OkGo.<XiaoYaoXiangBean>get(MyUrl.GET_DRUG_STATISTIC)
                .params("patientId", patientId);
        request.execute(new JsonCallback<XiaoYaoXiangBean>(XiaoYaoXiangBean.class) {
            @Override
            public void onSuccess(Response<XiaoYaoXiangBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())){
                        return;
                    }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<XiaoYaoXiangBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }
}
