/*
 * Runs lookups keyed by a city id (assistants, pharmacies, hospitals with doctors) and a GET_TEL
 * lookup by type, each sent through OkGo with a JsonCallback that parses the reply into its bean.
 * Every method shows the host activity's loading dialog before sending. Each accepted reply goes
 * to that activity's initData, so the same entry point receives a different bean type per method.
 * Two acceptance rules are used: the first two methods reject only a msg of 失败 (failure), while
 * the last three require code 200 or status 1.
 */
package com.privotia.sutent.network;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.privotia.sutent.MyUrl;
import com.privotia.sutent.myBean.ChaXunXieGuanYuanBean;
import com.privotia.sutent.myBean.ChaXunYaoFangBean;
import com.privotia.sutent.myBean.ChaXunYiYuan;
import com.privotia.sutent.myBean.GetCityAllHospAndDoctorBean;
import com.privotia.sutent.myBean.ReXianBean;
import com.privotia.xxllibrary.myUtils.JsonCallback;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseNetwork;

public class ChaXunNetwork extends XBaseNetwork {
    public ChaXunNetwork(XBaseActivity activity) {
        super(activity);
    }

    /**
     * Posts cityId. The reply reaches initData unless its msg is exactly 失败, in which case nothing
     * beyond myNetworkSuccess runs. A transport or parse error dismisses the dialog and shows a
     * toast saying the area has no assistant information, rather than reporting a network error.
     */
    public void getAssistantByCity(String cityId) {
        mXBaseActivity.showDialogLoading();
        OkGo.<ChaXunXieGuanYuanBean>post(MyUrl.GET_ASSISTANT_BY_CITY).params("cityId", cityId).execute(new JsonCallback<ChaXunXieGuanYuanBean>(ChaXunXieGuanYuanBean.class) {
            @Override
            public void onSuccess(Response<ChaXunXieGuanYuanBean> response) {
                myNetworkSuccess(response);
                // The constant is on the left, so a null msg does not throw here and counts as
                // accepted.
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<ChaXunXieGuanYuanBean> response) {
                super.onError(response);
                mXBaseActivity.cacelDialogLoading();
                mXBaseActivity.myToastShort("该地区暂无协管员信息！");
            }
        });
    }

    /**
     * Same flow as getAssistantByCity against the pharmacy endpoint; its error toast says the area
     * has no pharmacy information.
     */
    public void getPhamacyByCity(String cityId) {
        mXBaseActivity.showDialogLoading();
        OkGo.<ChaXunYaoFangBean>post(MyUrl.GET_PHAMACY_BY_CITY).params("cityId", cityId).execute(new JsonCallback<ChaXunYaoFangBean>(ChaXunYaoFangBean.class) {
            @Override
            public void onSuccess(Response<ChaXunYaoFangBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<ChaXunYaoFangBean> response) {
                super.onError(response);
                mXBaseActivity.cacelDialogLoading();
                mXBaseActivity.myToastShort("该地区暂无药房信息！");
            }
        });
    }

    /**
     * Sent as a GET and tagged with this network object, so OkGo can cancel it by that tag.
     */
    public void getCityAllHospAndDoctor(String cityId) {
        mXBaseActivity.showDialogLoading();
        OkGo.<GetCityAllHospAndDoctorBean>get(MyUrl.GET_CITY_ALL_HOSP_AND_DOCTOR).tag(this).params("cityId", cityId).execute(new JsonCallback<GetCityAllHospAndDoctorBean>(GetCityAllHospAndDoctorBean.class) {
            @Override
            public void onSuccess(Response<GetCityAllHospAndDoctorBean> response) {
                mXBaseActivity.cacelDialogLoading();
                // A reply passes when it and its body are non-null and either code is 200 or
                // status is 1. For example, code 500 with status 1 still passes, while code 500
                // with status 0 goes to myNetworkError with the response.
                if (response != null && response.body() != null && (response.body().getCode() == 200 || response.body().getStatus() == 1)) {
                    mXBaseActivity.initData(response.body());
                } else {
                    myNetworkError(response);
                }
            }

            @Override
            public void onError(Response<GetCityAllHospAndDoctorBean> response) {
                super.onError(response);
                // A transport or parse error reaches myNetworkError with null, so that call gets
                // no response to inspect.
                myNetworkError(null);
            }
        });
    }

    /**
     * Posts cityId as its only parameter and uses the same code-or-status test as the method
     * above. Both a rejected reply and an error end in the same toast about missing hospital or
     * doctor information, instead of in myNetworkError.
     */
    public void getDocByHospital(String cityId) {
        mXBaseActivity.showDialogLoading();
        OkGo.<ChaXunYiYuan>post(MyUrl.GET_DOC_BY_HOSPITAL).tag(this).params("cityId", cityId).execute(new JsonCallback<ChaXunYiYuan>(ChaXunYiYuan.class) {
            @Override
            public void onSuccess(Response<ChaXunYiYuan> response) {
                mXBaseActivity.cacelDialogLoading();
                if (response != null && response.body() != null && (response.body().getCode() == 200 || response.body().getStatus() == 1)) {
                    mXBaseActivity.initData(response.body());
                } else {
                    mXBaseActivity.myToastShort("该地区暂无医院/医生信息！");
                }
            }

            @Override
            public void onError(Response<ChaXunYiYuan> response) {
                super.onError(response);
                mXBaseActivity.cacelDialogLoading();
                mXBaseActivity.myToastShort("该地区暂无医院/医生信息！");
            }
        });
    }

    /**
     * Sends the integer type as a query parameter. Acceptance and error handling match
     * getCityAllHospAndDoctor, except that this request carries no tag.
     */
    public void getTel(int type) {
        mXBaseActivity.showDialogLoading();
        OkGo.<ReXianBean>get(MyUrl.GET_TEL).params("type", type).execute(new JsonCallback<ReXianBean>(ReXianBean.class) {
            @Override
            public void onSuccess(Response<ReXianBean> response) {
                mXBaseActivity.cacelDialogLoading();
                if (response != null && response.body() != null && (response.body().getCode() == 200 || response.body().getStatus() == 1)) {
                    mXBaseActivity.initData(response.body());
                } else {
                    myNetworkError(response);
                }
            }

            @Override
            public void onError(Response<ReXianBean> response) {
                super.onError(response);
                myNetworkError(null);
            }
        });
    }

}
