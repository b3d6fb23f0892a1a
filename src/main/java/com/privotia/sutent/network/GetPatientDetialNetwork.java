/*
 * Loads one patient's records (details, pharmacy, doctor, assistant, notifications, FAQ, audit
 * result, process, contacts) and uploads an icon image, each through OkGo bound to the host
 * activity. getPatientDetial is the central call. It copies patient fields into public static
 * fields readable from anywhere in the app, then routes the bean to the home screen, one of two
 * information screens, or the activity's initData. On the home path it also starts a message page
 * request, plus a FAQ request until one FAQ load succeeds on this instance. Most other methods
 * ignore a reply whose msg is 失败 and otherwise pass the bean to initData.
 */
package com.privotia.sutent.network;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.privotia.sutent.MyUrl;
import com.privotia.sutent.myBean.GetAssistantBean;
import com.privotia.sutent.myBean.GetDoctorBean;
import com.privotia.sutent.myBean.GetFAQBean;
import com.privotia.sutent.myBean.GetPatientDetialBean;
import com.privotia.sutent.myBean.GetPhamacyBean;
import com.privotia.sutent.myBean.GetProcessBean;
import com.privotia.sutent.myBean.LianXiRenBean;
import com.privotia.sutent.myBean.LoginBean;
import com.privotia.sutent.myBean.ZhuangTaiBean;
import com.privotia.sutent.ui.activitys.BasicInformationActivity;
import com.privotia.sutent.ui.activitys.HomeActivity;
import com.privotia.sutent.ui.activitys.LoginActivity;
import com.privotia.sutent.ui.activitys.MyInformationActivity;
import com.privotia.sutent.ui.fragments.QuestionFragment;
import com.privotia.sutent.ui.tongzhi.MessageFragment;
import com.privotia.sutent.ui.tongzhi.TongZhiNetwork;
import com.privotia.xxllibrary.myUtils.JsonCallback;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseNetwork;

import java.io.File;

public class GetPatientDetialNetwork extends XBaseNetwork {
    public GetPatientDetialNetwork(XBaseActivity activity) {
        super(activity);
    }

    /**
     * Patient fields shared as static state, so they outlive any one instance. getPatientDetial
     * sets them on each accepted load. Before the first load they hold Java defaults: 0 for
     * numbers and null for strings.
     */
    public static long firstTakingDrugDate;
    public static int indicationType;
    /**
     * Written only by getPatientlastAuditResult, from the audit result's data.
     */
    public static int process = 0;

    public static int patientStatus;
    public static String pathologyCode;
    public static String mPatientPhone;
    public static String idNum;//身份证号
    public static int freezeDrugType = 0;
    public static int processStatus;
    public static int isOffline;
    public static int teamPeriod;

    /**
     * A non-null homeActivity selects the home path; messageFragment is used only there, forwarded
     * to the message page request. The loading dialog is shown only when the host is
     * BasicInformationActivity, yet every successful reply calls the dismiss.
     */
    public void getPatientDetial(String id, final HomeActivity homeActivity, final MessageFragment messageFragment) {
        if (mXBaseActivity instanceof BasicInformationActivity) {
            mXBaseActivity.showDialogLoading();
        }
        OkGo.<GetPatientDetialBean>get(MyUrl.GET_PATIENT_DETIAL).params("id", id).execute(new JsonCallback<GetPatientDetialBean>(GetPatientDetialBean.class) {

            @Override
            public void onSuccess(Response<GetPatientDetialBean> response) {
                mXBaseActivity.cacelDialogLoading();
                // A msg of 失败 stops here before any static field is written, so they keep the
                // values from the previous load.
                if ("失败".equals(response.body().getMsg())) {
                    return;
                } else if ("访问不通过，请重新登录".equals(response.body().getMsg().trim())) {
                    // A rejected session drops the stored login (as logout does), so login stays
                    // open, and finishes this screen without updating the static fields.
                    SPUtils.clear(mXBaseActivity);
                    mXBaseActivity.myStartActivity(LoginActivity.class);
                    mXBaseActivity.finish();
                } else {
                    // If a getter here throws, the later fields in its block keep their previous
                    // values, and the body still goes on to its screen below.
                    try {
                        // The fields are split over three separate try blocks. A throw in one
                        // group, such as a missing patient object, does not stop the next groups
                        // from being attempted.
                        firstTakingDrugDate = response.body().getData().getPatient().getFirstTakingDrugDate();
                        indicationType = response.body().getData().getPatient().getIndicationType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        pathologyCode = response.body().getData().getPatient().getPathologyCode();
                        mPatientPhone = response.body().getData().getPatient().getMobile();
                        idNum = response.body().getData().getPatient().getIdnumber();
                        freezeDrugType = response.body().getData().getPatient().getFreezeDrugType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        patientStatus = response.body().getData().getPatient().getStatus();
                        processStatus = response.body().getData().getPatient().getProcessStatus();
                        isOffline = response.body().getData().getPatient().getIsOffline();
                        teamPeriod = response.body().getData().getPatient().getTeamPeriod();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Dispatch order matters: a non-null homeActivity wins even when the host is
                    // one of the information screens. The activity type checks only run when
                    // homeActivity is null.
                    if (homeActivity != null) {
                        getPatientDetialSuccess(response, homeActivity, messageFragment);
                    } else if (mXBaseActivity instanceof BasicInformationActivity) {
                        ((BasicInformationActivity) mXBaseActivity).initViewData(response.body());
                    } else if (mXBaseActivity instanceof MyInformationActivity) {
                        ((MyInformationActivity) mXBaseActivity).initViewData(response.body());
                    } else {
                        mXBaseActivity.initData(response.body());
                    }
                }
            }

            @Override
            public void onError(Response<GetPatientDetialBean> response) {
                super.onError(response);
                myNetworkError(response);
                // On error the home fragment is still refreshed, through the same no-argument
                // initViewData used for a non-success msg.
                if (homeActivity != null) {
                    homeActivity.getHome().getMyHomeFragment().initViewData();
                }
            }
        });
    }

    /**
     * Called from getPatientDetial on the home path. The message page request goes out first,
     * whatever the msg, using the patientId stored in SPUtils (sent as the string "0" if none is
     * stored). Only an exact msg of 成功 (success) passes the bean on; anything else, null included,
     * gets the no-argument refresh.
     */
    public void getPatientDetialSuccess(Response<GetPatientDetialBean> response, HomeActivity activity, MessageFragment messageFragment) {
        new TongZhiNetwork(mXBaseActivity).getMessagePage(SPUtils.get(mXBaseActivity, "patientId", 0) + "", "0", "10", "1", "", messageFragment);
        if ("成功".equals(response.body().getMsg())) {
            activity.getHome().getMyHomeFragment().initViewData(response.body());
            // Requested again on later loads until getFAQ succeeds, because only its success
            // clears faqNotLoaded.
            if (faqNotLoaded) {
                getFAQ(SPUtils.get(mXBaseActivity, "patientId", 0) + "", activity);
            }
        } else {
            activity.getHome().getMyHomeFragment().initViewData();
        }
    }

    // FAQ is requested until it has been loaded once
    private boolean faqNotLoaded = true;

    /**
     * The pharmacy, doctor and assistant lookups by patient show no loading dialog of their own.
     * Each ignores a 失败 msg and otherwise calls initData.
     */
    public void getPhamacyByPatientId(String patientId) {
        OkGo.<GetPhamacyBean>post(MyUrl.GET_PHAMACY_BY_PATIENTID).params("patientId", patientId).execute(new JsonCallback<GetPhamacyBean>(GetPhamacyBean.class) {
            @Override
            public void onSuccess(Response<GetPhamacyBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<GetPhamacyBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * Sent as a GET, while its two neighbouring lookups use POST.
     */
    public void getDoctorByPatientId(String patientId) {
        OkGo.<GetDoctorBean>get(MyUrl.GET_DOCTOR_BY_PATIENTID).params("patientId", patientId).execute(new JsonCallback<GetDoctorBean>(GetDoctorBean.class) {
            @Override
            public void onSuccess(Response<GetDoctorBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<GetDoctorBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    public void getAssistantByPatientId(String patientId) {
        OkGo.<GetAssistantBean>post(MyUrl.GET_ASSISTANT_BY_PATIENTID).params("patientId", patientId).execute(new JsonCallback<GetAssistantBean>(GetAssistantBean.class) {
            @Override
            public void onSuccess(Response<GetAssistantBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())) {
                    // Unlike the other lookups, a 失败 msg here also closes the current activity.
                    mXBaseActivity.finish();
                    return;
                }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<GetAssistantBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * The string reply only goes to myNetworkSuccess; nothing is parsed into a bean and initData
     * is not called.
     */
    public void getPatientNotification(String patientId) {
        OkGo.<String>get(MyUrl.GET_PATIENT_NOTIFICATION).params("patientId", patientId).execute(new StringCallback() {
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
     * Fired from getPatientDetialSuccess with the home activity it was given, which must be
     * non-null for the refresh below.
     */
    public void getFAQ(String patientId, final HomeActivity homeActivity) {
        OkGo.<GetFAQBean>post(MyUrl.GET_FAQ).params("patientId", patientId).execute(new JsonCallback<GetFAQBean>(GetFAQBean.class) {
            @Override
            public void onSuccess(Response<GetFAQBean> response) {
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                // The flag is cleared only after a non-failure reply, so a 失败 msg or an error
                // leaves it set and the next home load asks again. It lives on this instance, so a
                // new GetPatientDetialNetwork starts with it set.
                faqNotLoaded = false;
                // The bean is stored in the static QuestionFragment.mGetFAQBean before the
                // fragment's initData is called, so that call runs after the new data is in place.
                QuestionFragment.mGetFAQBean = response.body();
                homeActivity.getHome().getQuestionFragment().initData();
            }

            @Override
            public void onError(Response<GetFAQBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * Shows the loading dialog and then, like the lookups above, skips a 失败 msg.
     */
    public void getPatientlastAuditResult(String patientId) {
        mXBaseActivity.showDialogLoading();
        OkGo.<ZhuangTaiBean>get(MyUrl.GET_PATIENT_LAST_AUDIT_RESULT).params("patientId", patientId).execute(new JsonCallback<ZhuangTaiBean>(ZhuangTaiBean.class) {
            @Override
            public void onSuccess(Response<ZhuangTaiBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                // process is written before initData, so anything reading the static field while
                // the bean is handled already sees the new value.
                process = response.body().getData().getProcess();
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<ZhuangTaiBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * Sends both patientId and type as query parameters, with type passed through unchanged as a
     * string.
     */
    public void getProcess(String patientId, String type) {
        mXBaseActivity.showDialogLoading();
        OkGo.<GetProcessBean>get(MyUrl.GET_PROCESS).params("patientId", patientId).params("type", type).execute(new JsonCallback<GetProcessBean>(GetProcessBean.class) {
            @Override
            public void onSuccess(Response<GetProcessBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<GetProcessBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * Adding the File parameter makes OkGo send this request as a multipart upload, alongside the
     * three text fields.
     */
    public void uploadIcon(String imageType, String userId, String userType, final File image) {
        mXBaseActivity.showDialogLoading();
        OkGo.<LoginBean>post(MyUrl.UPLOAD_ICON).params("userId", userId).params("imageType", imageType).params("userType", userType)
                .params("image", image).execute(new JsonCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                // Stores the local file's absolute path, not anything from the reply, and only
                // when msg is not 失败. A failed upload leaves the earlier patientIcon value in
                // place.
                SPUtils.put(mXBaseActivity, "patientIcon", image.getAbsolutePath());
            }

            @Override
            public void onError(Response<LoginBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

    /**
     * Fetches the contact list with the same dialog-then-initData flow as getProcess.
     */
    public void getContactList(String patientId) {
        mXBaseActivity.showDialogLoading();
        OkGo.<LianXiRenBean>get(MyUrl.GET_CONTACT_LIST).params("patientId", patientId).execute(new JsonCallback<LianXiRenBean>(LianXiRenBean.class) {
            @Override
            public void onSuccess(Response<LianXiRenBean> response) {
                myNetworkSuccess(response);
                if ("失败".equals(response.body().getMsg())) {
                    return;
                }
                mXBaseActivity.initData(response.body());
            }

            @Override
            public void onError(Response<LianXiRenBean> response) {
                super.onError(response);
                myNetworkError(response);
            }
        });
    }

}
