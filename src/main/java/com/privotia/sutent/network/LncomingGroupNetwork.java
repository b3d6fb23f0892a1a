/*
 * Sends a patient's enrolment requests through OkGo and moves the user between screens based on
 * each reply. Every request works against the activity given to the constructor (mXBaseActivity).
 * Most requests show its loading dialog first, pass the response to myNetworkSuccess or
 * myNetworkError, and stop when the reply message is 失败. Image uploads run as a loop:
 * uploadPatientFile posts one image, then goToActivity either reopens ImageUploadActivity for the
 * next index carried in the shared Bundle or, after the last image, calls fileComplete.
 * fileComplete starts the next stage for process type 4 and shows the closing dialog for every
 * other type.
 */
package com.privotia.sutent.network;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.privotia.sutent.MyUrl;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.CaiLiaoBean;
import com.privotia.sutent.myBean.FileCompleteBean;
import com.privotia.sutent.myBean.GetApplyTypeListBean;
import com.privotia.sutent.myBean.LoginBean;
import com.privotia.sutent.myBean.TiJiaoBean;
import com.privotia.sutent.ui.activitys.AddLinkmanListActivity;
import com.privotia.sutent.ui.activitys.BasicInformationActivity;
import com.privotia.sutent.ui.activitys.DaiLingActivity2;
import com.privotia.sutent.ui.activitys.FuYaoSJActivity;
import com.privotia.sutent.ui.activitys.ImageUploadActivity;
import com.privotia.sutent.ui.activitys.LncomingGroupListActivity;
import com.privotia.sutent.ui.activitys.ShiYingZhengActivity;
import com.privotia.sutent.ui.activitys.ShouRuActivity;
import com.privotia.sutent.ui.activitys.TextActivity;
import com.privotia.sutent.ui.activitys.YuanZhuMoShiActivity;
import com.privotia.sutent.ui.activitys.ZhuanZhengActivity2;
import com.privotia.xxllibrary.control.ActivityControl;
import com.privotia.xxllibrary.myUtils.JsonCallback;
import com.privotia.xxllibrary.myView.SelfDialogDan;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseNetwork;

import java.io.File;
import java.util.List;

/**
 * Describe:这个类是入组的远程请求相关类
 */

public class LncomingGroupNetwork extends XBaseNetwork {
    public LncomingGroupNetwork(XBaseActivity xBaseActivity) {
        super(xBaseActivity);
    }

    /**
     * Posts the patient's basic details and up to three contacts, without showing the loading
     * dialog. On success it opens ShouRuActivity, closes BasicInformationActivity and finishes the
     * current screen.
     */
    public void updatePatientRelation(String patientId, final String birthday, String address, String contact1Name,
                                      String cityId, String insuranceCity, String applyType,
                                      String insuranceType, String operationDetail, String focus
            , String focusTrans, String focusLevel,
                                      String isYLD, String isBad, String contact1Phone,
                                      String contact1Rela, String contact2Name,
                                      String contact2Phone, String contact2Rela,
                                      String contact3Name, String contact3Phone,
                                      String contact3Rela) {

        OkGo.<LoginBean>post(MyUrl.UPDATE_PATIENT_RELATION)//
                .params("id", patientId)
                .params("birthday", birthday)
                .params("address", address)
                .params("cityId", cityId)
                .params("insuranceCity", insuranceCity)
                .params("applyType", applyType)
                .params("insuranceType", insuranceType)
                .params("operationDetail", operationDetail)
                .params("focus", focus)
                .params("focusTrans", focusTrans)
                .params("focusLevel", focusLevel)
                .params("isYLD", isYLD)
                .params("isBad", isBad)
                .params("contact1Name", contact1Name)
                .params("contact1Phone", contact1Phone)
                .params("contact1Rela", contact1Rela)
                .params("contact2Name", contact2Name)
                .params("contact2Phone", contact2Phone)
                .params("contact2Rela", contact2Rela)
                .params("contact3Name", contact3Name)
                .params("contact3Phone", contact3Phone)
                .params("contact3Rela", contact3Rela)
                .execute(new JsonCallback<LoginBean>(LoginBean.class) {

                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        myNetworkSuccess(response);
                        // A body whose message is 失败 has already been passed to myNetworkSuccess,
                        // so returning here keeps the user on the current screen.
                        if ("失败".equals(response.body().getMsg())) return;
                        // The next screen is started before the current ones are closed, so the
                        // task is never left without a screen while they close.
                        mXBaseActivity.myStartActivity(ShouRuActivity.class);
                        ActivityControl.killActivity(BasicInformationActivity.class);
                        mXBaseActivity.finish();

                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }
                });
    }

    //这个是更新个人信息中图片的方法
    public void uploadPatientFile(List<File> fileList, String imageType, final String fileType, final String patientId, final String shuXing2,
                                  final String processType, final String contactId
            , final String reportDate, final String imageTypeName, final Bundle bundle, final int imageListPostion,
                                  final String idNum, final int insurances,
                                  final String taskId) {
        // Posts the chosen files as the multipart "image" field along with the patient, type and
        // task fields. After a success the reply decides whether this upload chain ends or moves
        // on to another image.
        mXBaseActivity.showDialogLoading();
        OkGo.<LoginBean>post(MyUrl.UPLOAD_PATIENT_FILE)//
                .params("patientId", patientId)
                .params("imageType", imageType)
                .params("fileType", fileType)
                .params("processType", processType)
                .params("contactId", contactId)
                .params("reportDate", reportDate)
                .addFileParams("image", fileList)
                .params("idNum", idNum)
                .params("taskId", taskId)
                .execute(new JsonCallback<LoginBean>(LoginBean.class) {
                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;
                        // Process type 45, or an upload started from DaiLingActivity2, is a single
                        // upload and just closes the screen. Every other type goes on through
                        // goToActivity.
                        if ("45".equals(processType)
                                || mXBaseActivity instanceof DaiLingActivity2
                                ) {
                            mXBaseActivity.finish();
                        } else {
                            //这个是图片上传完成之后，根据processType来决定跳入哪张图片上传界面
                            goToActivity(imageTypeName, bundle, patientId, imageListPostion, processType, insurances);

                        }

                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }

    //若当前图片已是对应材料列表的最后一张，则提交材料完成，否则进入下一张图片的上传界面
    private void goToActivity(String imageTypeName, Bundle bundle, String patientId, int imageListPostion,
                              String processType, int insurances) {

        //跳转之前，把下一张图片的下标加一
        bundle.putInt("mImageListPostion", imageListPostion + 1);
        // The index in the bundle has already been raised by one. The checks below compare the
        // index just uploaded, while the bundle sent onward points at the next image. Example:
        // with a list of 3, uploading position 1 starts ImageUploadActivity with mImageListPostion
        // 2, and uploading position 2 completes the set.
        CaiLiaoBean mCaiLiaoBean = (CaiLiaoBean) bundle.getSerializable(mXBaseActivity.getString(R.string.cailiao));
        // If the material list is absent from the bundle or has no data, the upload is never
        // treated as the last one, and the next upload screen always opens.
        if (mCaiLiaoBean != null
                && mCaiLiaoBean.getData() != null) {
            // Each process type reads its own list from the material data. A missing list, like a
            // missing bean, falls through to the next upload screen.
            if (processType.equals("4")) {
                List<CaiLiaoBean.DataBean.EconomicsBean> list = mCaiLiaoBean.getData().getEconomics();
                if (list != null)
                    if (list.size() - 1 == imageListPostion) {
                        fileComplete(patientId, processType, bundle);
                        return;
                    }
            } else if (processType.equals("5")) {
                List<CaiLiaoBean.DataBean.EconomicsBean> list = mCaiLiaoBean.getData().getMedicine();
                if (list != null)
                    if (list.size() - 1 == imageListPostion) {
                        fileComplete(patientId, processType, bundle);
                        return;
                    }
            } else if (processType.equals("8") || processType.equals("9")) {
                List<CaiLiaoBean.DataBean.EconomicsBean> list = mCaiLiaoBean.getData().getEnter2();
                if (list != null)
                    if (list.size() - 1 == imageListPostion) {
                        fileComplete(patientId, processType, bundle);
                        return;
                    }
            } else if (processType.equals("10")) {//二期：经济材料加复审材料
                // A set without its second list is the economics alone, as the upload screen shows it.
                if (mCaiLiaoBean.getData().getEconomics().size() + (mCaiLiaoBean.getData().getEnter2() == null ? 0 : mCaiLiaoBean.getData().getEnter2().size()) - 1 == imageListPostion) {
                    // Types 10 count the economics list and the second list as one sequence. With
                    // 4 economics items and 3 second items, the last index is 4 + 3 - 1 = 6, so
                    // only the upload at position 6 completes the set.
                    fileComplete(patientId, processType, bundle);
                    return;
                }
            } else if (processType.equals("23") && insurances == 1) {
                // Type 23 uses the offline list only when insurances is 1. With any other
                // insurances value, type 23 falls through to the drug list below.
                List<CaiLiaoBean.DataBean.EconomicsBean> list = mCaiLiaoBean.getData().getOffLine();
                if (list != null)
                    if (list.size() - 1 == imageListPostion) {
                        fileComplete(patientId, processType, bundle);
                        return;
                    }
            } else {
                // Every process type not matched above, including 23 without insurances 1, counts
                // against the drug list.
                List<CaiLiaoBean.DataBean.EconomicsBean> list = mCaiLiaoBean.getData().getDrug();
                if (list != null)
                    if (list.size() - 1 == imageListPostion) {
                        fileComplete(patientId, processType, bundle);
                        return;
                    }
            }
        }

        // Reached whenever the set is not finished. It reopens the upload screen with the bundle
        // whose index now points at the next image.
        mXBaseActivity.myStartActivity(ImageUploadActivity.class, bundle);

    }

    /**
     * Shows the end-of-submission notice. Its only button dismisses the dialog and then closes the
     * ten enrolment screens listed below through ActivityControl.
     */
    private void showSelfDialog() {
        final SelfDialogDan selfDialog = new SelfDialogDan(mXBaseActivity);
        selfDialog.setMessage("材料提交结束，请等待审核结果！");
        selfDialog.setTitle("提示");
        selfDialog.setYesOnclickListener("知道了！", new SelfDialogDan.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.cancel();
                ActivityControl.killActivity(TextActivity.class);
                ActivityControl.killActivity(BasicInformationActivity.class);
                ActivityControl.killActivity(AddLinkmanListActivity.class);
                ActivityControl.killActivity(ShouRuActivity.class);
                ActivityControl.killActivity(YuanZhuMoShiActivity.class);
                ActivityControl.killActivity(LncomingGroupListActivity.class);
                ActivityControl.killActivity(ImageUploadActivity.class);
                ActivityControl.killActivity(ZhuanZhengActivity2.class);
                ActivityControl.killActivity(FuYaoSJActivity.class);
                ActivityControl.killActivity(ShiYingZhengActivity.class);

            }
        });
        selfDialog.show();
    }

    /**
     * Requests the consent content of the given type as a raw string. There is no loading dialog
     * and no 失败 check, so the reply only reaches myNetworkSuccess.
     */
    public void getPatientConsent(String patientId, String consentType) {
        OkGo.<String>get(MyUrl.GET_PATIENT_CONSENT)//
                .params("patientId", patientId)
                .params("type", consentType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        myNetworkSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }

    /**
     * Fetches the application types for the patient's insurance status and type, and hands the
     * parsed body to the current activity's initData.
     */
    public void getApplyTypeList(String patientId, String insuranceStatus, String insuranceType) {
        mXBaseActivity.showDialogLoading();
        OkGo.<GetApplyTypeListBean>get(MyUrl.GET_APPLY_TYPE_LIST)//
                .params("patientId", patientId)
                .params("insuranceStatus", insuranceStatus)
                .params("insuranceType", insuranceType)
                .execute(new JsonCallback<GetApplyTypeListBean>(GetApplyTypeListBean.class) {

                    @Override
                    public void onSuccess(Response<GetApplyTypeListBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;
                        mXBaseActivity.initData(response.body());

                    }

                    @Override
                    public void onError(Response<GetApplyTypeListBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }

    /**
     * Sends the chosen insurance type. The reply goes to the YuanZhuMoShiActivity passed in, not
     * to mXBaseActivity, so the caller decides which screen receives the data.
     */
    public void chooseInsuranceType(String patientId, final String type, final YuanZhuMoShiActivity mYuanZhuMoShiActivity) {
        mXBaseActivity.showDialogLoading();
        OkGo.<GetApplyTypeListBean>get(MyUrl.CHOOSE_INSURANCE_TYPE)//
                .params("patientId", patientId)
                .params("type", type)
                .execute(new JsonCallback<GetApplyTypeListBean>(GetApplyTypeListBean.class) {

                    @Override
                    public void onSuccess(Response<GetApplyTypeListBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;

                        goNextActivity(mYuanZhuMoShiActivity, response);

                    }

                    @Override
                    public void onError(Response<GetApplyTypeListBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }

    /**
     * Passes the parsed reply body to the screen's initdate.
     */
    private void goNextActivity(YuanZhuMoShiActivity mYuanZhuMoShiActivity, Response<GetApplyTypeListBean> response) {

        mYuanZhuMoShiActivity.initdate(response.body());

    }


    /**
     * Posts the patient's work and income details. isNext picks what follows: 1 opens
     * ShouRuActivity tagged as the family page, 0 closes the current screen, and any other value
     * leaves the screen as it is.
     */
    public void addPatientEconomic(String patientId, String type, final int workSituation,
                                   String lastYearTotalIncome, String organization, String position
            , String contactName, String contactRela,
                                   String otherWork, final String credentialNumber
            , final String contactPhone,
                                   final Bundle bundle, final int isNext
    ) {
        mXBaseActivity.showDialogLoading();
        OkGo.<LoginBean>post(MyUrl.ADD_PATIENT_ECONOMIC)//
                .params("patientId", patientId)
                .params("type", type)
                .params("workSituation", workSituation)
                .params("lastYearTotalIncome", lastYearTotalIncome)
                .params("credentialNumber", credentialNumber)
                .params("contactPhone", contactPhone)
                .params("organization", organization)
                .params("position", position)
                .params("contactName", contactName)
                .params("contactRela", contactRela)
                .params("otherWork", otherWork)
                .execute(new JsonCallback<LoginBean>(LoginBean.class) {
                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;
                        if (isNext == 1) {
                            // This key travels in the same bundle the caller supplied, so any
                            // entries the caller added are passed on too.
                            bundle.putString("ACTIVITY_FAMILY_KEY", "家属页面");
                            mXBaseActivity.myStartActivity(ShouRuActivity.class, bundle);
                        }
                        if (isNext == 0) {
                            mXBaseActivity.finish();
                        }

                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }

    /**
     * Selects the application type. On success it stores the returned material list for the upload
     * screens and then opens the basic information screen.
     */
    public void chooseApplyType(String patientId, final String type) {
        mXBaseActivity.showDialogLoading();
        OkGo.<CaiLiaoBean>get(MyUrl.CHOOSE_APPLY_TYPE)//
                .params("patientId", patientId)
                .params("type", type)
                .execute(new JsonCallback<CaiLiaoBean>(CaiLiaoBean.class) {

                    @Override
                    public void onSuccess(Response<CaiLiaoBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;
                        // The list is stored before the next screen starts, so the upload screens
                        // reached later from there find it already set.
                        setCaiLiaoList(response.body());
                        mXBaseActivity.myStartActivity(BasicInformationActivity.class);//基本信息界面


                    }

                    @Override
                    public void onError(Response<CaiLiaoBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }

    private void setCaiLiaoList(CaiLiaoBean body) {

        // Kept in a static field of ImageUploadActivity, so it outlives this request and its
        // activity. Each later call to chooseApplyType replaces it.
        ImageUploadActivity.mCaiLiaoBean = body;
    }

    /**
     * Tells the server that all files of one process type are in. Type 4 goes straight on to a new
     * upload round, and every other type ends with the notice dialog.
     */
    public void fileComplete(String patientId, final String processType, final Bundle bundle) {
        mXBaseActivity.showDialogLoading();
        OkGo.<FileCompleteBean>get(MyUrl.FILE_COMPLETE)//
                .params("patientId", patientId)
                .params("type", processType)
                .execute(new JsonCallback<FileCompleteBean>(FileCompleteBean.class) {

                    @Override
                    public void onSuccess(Response<FileCompleteBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;
                        if (processType.equals("4")) {
                            // The bundle is relabelled and its index reset to 0, because
                            // goToActivity had already raised it past the end of the finished
                            // list.
                            bundle.putString("ACTIVITY_NAME", "入组医学");
                            bundle.putInt("mImageListPostion", 0);
                            // The existing upload screen is closed first, so only the new round's
                            // screen, built from the updated bundle, stays open.
                            ActivityControl.killActivity(ImageUploadActivity.class);
                            mXBaseActivity.myStartActivity(ImageUploadActivity.class, bundle);
                        } else {
                            showSelfDialog();
                        }

                    }

                    @Override
                    public void onError(Response<FileCompleteBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }

    /**
     * Saves the acknowledgement status. Type 0 then opens the consent text screen, type 1 opens
     * the basic information screen and closes the current one, and any other value changes no
     * screen.
     */
    public void saveAckStatus(String patientId, final int type) {
        mXBaseActivity.showDialogLoading();
        OkGo.<LoginBean>get(MyUrl.SAVE_ACK_STATUS)//
                .params("patientId", patientId)
                .params("type", type)
                .execute(new JsonCallback<LoginBean>(LoginBean.class) {

                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;
                        if (type == 0) {
                            Bundle bundle = new Bundle();
                            // The consent text screen gets its title from a string resource
                            // through the bundle key it reads.
                            bundle.putString("TextActivitytitleKey", mXBaseActivity.getString(R.string.huanzhezhiqingtongyishu));
                            mXBaseActivity.myStartActivity(TextActivity.class, bundle);
                        }
                        if (type == 1) {
                            mXBaseActivity.myStartActivity(BasicInformationActivity.class);
                            mXBaseActivity.finish();
                        }
                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }

    /**
     * Posts a request to stop the application, with its type, description and reason, and closes
     * the screen once the server accepts it.
     */
    public void stopApply(String patientId, String type, String description, String reason) {
        mXBaseActivity.showDialogLoading();
        OkGo.<LoginBean>post(MyUrl.STOP_APPLY)//
                .params("patientId", patientId)
                .params("type", type)
                .params("description", description)
                .params("reason", reason)
                .execute(new JsonCallback<LoginBean>(LoginBean.class) {

                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;
                        mXBaseActivity.finish();


                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }

    /**
     * Posts the patient record as a single already-built string, then closes the screen on
     * success.
     */
    public void updatePatientInfo(String patient) {
        mXBaseActivity.showDialogLoading();
        OkGo.<LoginBean>post(MyUrl.UPDATE_PATIENT_INFO)
                .params("patient", patient)
                .execute(new JsonCallback<LoginBean>(LoginBean.class) {

                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;
                        mXBaseActivity.finish();


                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }

    /**
     * Uploads one file and passes the parsed reply to the current activity's initData, so the
     * caller can use what the server returns.
     */
    public void commonUpload(File file) {
        mXBaseActivity.showDialogLoading();
        OkGo.<TiJiaoBean>post(MyUrl.COMMON_UPLOAD)
                .params("file", file)
                .execute(new JsonCallback<TiJiaoBean>(TiJiaoBean.class) {

                    @Override
                    public void onSuccess(Response<TiJiaoBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;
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
     * Posts an appeal with its reason and an already-uploaded file's path and id, then closes the
     * screen on success.
     */
    public void addAppeal(String patientId, String reason, String filePath, String fileId) {
        mXBaseActivity.showDialogLoading();
        OkGo.<TiJiaoBean>post(MyUrl.ADD_APPEAL)
                .params("patientId", patientId)
                .params("reason", reason)
                .params("filePath", filePath)
                .params("fileId", fileId)
                .execute(new JsonCallback<TiJiaoBean>(TiJiaoBean.class) {

                    @Override
                    public void onSuccess(Response<TiJiaoBean> response) {
                        myNetworkSuccess(response);
                        if ("失败".equals(response.body().getMsg())) return;
                        mXBaseActivity.finish();


                    }

                    @Override
                    public void onError(Response<TiJiaoBean> response) {
                        super.onError(response);
                        myNetworkError(response);
                    }

                });
    }
}
