/*
 * Fills the home screen's patient panel. The caller first hands over the views with initView.
 * initViewData() then shows values cached in SPUtils, falling back to placeholder text, and
 * initViewData(bean) shows fresh patient details and writes most of them back under the same keys
 * for the next cached display. The fresh data also sets static fields that other code can read.
 * setRuZuText replaces the status label based on the patient status held in
 * GetPatientDetialNetwork rather than on the bean.
 */
package com.privotia.sutent.mypresenter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetPatientDetialBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class MyHome {
    /**
     * Shared by all instances and set only by initViewData(bean), so they stay 0 until a detail
     * response with patient data has been shown.
     */
    public static int isOpenAgent = 0;
    public static int drugPeriod = 0;
    public static int isLocked = 0;

    public static int getDrugPeriod() {
        return drugPeriod;
    }

    private XBaseActivity mXBaseActivity;

    private TextView myHomeUserRlNameTv, myHomeUserRlPhoneText, myHomeUserRlJibingText, myHomeUserRlStateText, myHomeLlYaofangText
            , myHomeLlDoctorText, myHomeLlXieguanyuanText, myHomeLlRightWoyaolingyaoIcon, myHomeLlCenterXiaoyaoxiangText, myHomeLlRightXiaoyaoxiangIcon;
    private ImageView myHomeUserRlHeadImage;

    public MyHome(XBaseActivity mXBaseActivity) {
        this.mXBaseActivity = mXBaseActivity;
    }

    /**
     * Must run before either initViewData. Otherwise the cached version's exception is caught and
     * printed, while the bean version throws.
     */
    public void initView(TextView myHomeUserRlNameTv, TextView myHomeUserRlPhoneText, TextView myHomeUserRlJibingText, TextView myHomeUserRlStateText,
                         TextView myHomeLlYaofangText, TextView myHomeLlDoctorText, TextView myHomeLlXieguanyuanText, TextView myHomeLlRightWoyaolingyaoIcon,
                         TextView myHomeLlCenterXiaoyaoxiangText, TextView myHomeLlRightXiaoyaoxiangIcon, ImageView myHomeUserRlHeadImage) {
        this.myHomeUserRlNameTv = myHomeUserRlNameTv;
        this.myHomeUserRlPhoneText = myHomeUserRlPhoneText;
        this.myHomeUserRlJibingText = myHomeUserRlJibingText;
        this.myHomeUserRlStateText = myHomeUserRlStateText;
        this.myHomeLlYaofangText = myHomeLlYaofangText;
        this.myHomeLlDoctorText = myHomeLlDoctorText;
        this.myHomeLlXieguanyuanText = myHomeLlXieguanyuanText;
        this.myHomeLlRightWoyaolingyaoIcon = myHomeLlRightWoyaolingyaoIcon;
        this.myHomeLlCenterXiaoyaoxiangText = myHomeLlCenterXiaoyaoxiangText;
        this.myHomeLlRightXiaoyaoxiangIcon = myHomeLlRightXiaoyaoxiangIcon;
        this.myHomeUserRlHeadImage = myHomeUserRlHeadImage;
    }

    /**
     * Cache keys are the view field names. A failure, such as a non-String value under a key,
     * stops the work at that view, and the views after it keep their old text.
     */
    public void initViewData() {
        try {
            myHomeUserRlNameTv.setText((String) SPUtils.get(mXBaseActivity, "myHomeUserRlNameTv", "未知"));
            myHomeUserRlPhoneText.setText((String) SPUtils.get(mXBaseActivity, "myHomeUserRlPhoneText", "未知"));

            myHomeUserRlJibingText.setText((String) SPUtils.get(mXBaseActivity, "myHomeUserRlJibingText", "适应症：未知"));
            myHomeUserRlStateText.setText((String) SPUtils.get(mXBaseActivity, "myHomeUserRlStateText", "当前状态：未知"));
            myHomeLlYaofangText.setText((String) SPUtils.get(mXBaseActivity, "myHomeLlYaofangText", "未知"));

            myHomeLlRightXiaoyaoxiangIcon.setText((String) SPUtils.get(mXBaseActivity, "myHomeLlRightXiaoyaoxiangIcon", "剩余?天"));
            myHomeLlCenterXiaoyaoxiangText.setText((String) SPUtils.get(mXBaseActivity, "myHomeLlCenterXiaoyaoxiangText", "小药箱（已领药0次）"));

            myHomeLlRightWoyaolingyaoIcon.setText((String) SPUtils.get(mXBaseActivity, "myHomeLlRightWoyaolingyaoIcon", ""));

            myHomeLlXieguanyuanText.setText((String) SPUtils.get(mXBaseActivity, "myHomeLlXieguanyuanText", "未知"));
            myHomeLlDoctorText.setText((String) SPUtils.get(mXBaseActivity, "myHomeLlDoctorText", "未知"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViewData(GetPatientDetialBean getPatientDetialBean) {
        // A null bean or missing data changes nothing; the patient object itself is assumed
        // present.
        if (getPatientDetialBean != null && getPatientDetialBean.getData() != null) {
            GetPatientDetialBean.DataBean.PatientBean patientBean = getPatientDetialBean.getData().getPatient();

            String enterCode = patientBean.getEnterCode();
            // A null or empty code shows as 未知, e.g. name A gives A(未知).
            if (enterCode == null || "".equals(enterCode)){
                enterCode = "未知";
            }

            SPUtils.put(mXBaseActivity, "myHomeUserRlNameTv", patientBean.getName() + "("+ enterCode + ")");
            SPUtils.put(mXBaseActivity, "myHomeUserRlPhoneText", patientBean.getMobile());
            SPUtils.put(mXBaseActivity, "myHomeUserRlJibingText", "适应症：" + Constant.getShiYingZhengNameById(patientBean.getIndicationType() + ""));
            // The cached text adds in-team days when status is at least STATE_ENTER, e.g. 12 gives
            // 12天. The shown text below also requires GetPatientDetialNetwork.patientStatus under
            // STATE_REFUSE_TEAM, so the two can differ.
            SPUtils.put(mXBaseActivity, "myHomeUserRlStateText", "当前状态：" + patientBean.getStatusName() + (patientBean.getStatus() >= Constant.STATE_ENTER ? (patientBean.getInTeamTime() + "天") : ""));
            isLocked = patientBean.getIsLocked();
            SPUtils.put(mXBaseActivity, "patientIcon", patientBean.getIcon());
            // Stored as the raw indication type, not the name shown on screen.
            SPUtils.put(mXBaseActivity, "shiyingzheng", patientBean.getIndicationType());
            // Glide shows the placeholder drawable until the icon loads and the error drawable if
            // loading fails.
            Glide.with(mXBaseActivity).load(patientBean.getIcon()).placeholder(R.drawable.loding).error(R.drawable.touxiang).into(myHomeUserRlHeadImage);
            isOpenAgent = patientBean.getIsOpenAgent();
            drugPeriod = patientBean.getDrugPeriod();

            myHomeUserRlNameTv.setText(patientBean.getName() + "("+ enterCode + ")");
            myHomeUserRlPhoneText.setText(patientBean.getMobile());

            SPUtils.put(mXBaseActivity, "patientId", patientBean.getId());
            myHomeUserRlJibingText.setText("适应症：" + Constant.getShiYingZhengNameById(patientBean.getIndicationType() + ""));
            myHomeUserRlStateText.setText("当前状态：" + patientBean.getStatusName() + (patientBean.getStatus() >= Constant.STATE_ENTER && GetPatientDetialNetwork.patientStatus < Constant.STATE_REFUSE_TEAM ? (patientBean.getInTeamTime() + "天") : ""));

            // With no pharmacy the label is left alone. With an empty name it shows 未知, but the
            // cache keeps the previous name.
            if (getPatientDetialBean.getData().getPhamacy() != null) {
                if (getPatientDetialBean.getData().getPhamacy().getPharmacyName() != null && !"".equals(getPatientDetialBean.getData().getPhamacy().getPharmacyName())) {
                    myHomeLlYaofangText.setText(getPatientDetialBean.getData().getPhamacy().getPharmacyName());
                    SPUtils.put(mXBaseActivity, "myHomeLlYaofangText", getPatientDetialBean.getData().getPhamacy().getPharmacyName());
                } else {
                    myHomeLlYaofangText.setText("未知");
                }
            }

            // Doctor and assistant labels and cache entries change only when present, so a missing
            // one keeps the older value.
            if (getPatientDetialBean.getData().getDoctor() != null && getPatientDetialBean.getData().getDoctor().getDoctor() != null) {
                myHomeLlDoctorText.setText(getPatientDetialBean.getData().getDoctor().getDoctor().getName());
                SPUtils.put(mXBaseActivity, "myHomeLlDoctorText", getPatientDetialBean.getData().getDoctor().getDoctor().getName());
            }
            if (getPatientDetialBean.getData().getAssistant() != null) {
                myHomeLlXieguanyuanText.setText(getPatientDetialBean.getData().getAssistant().getName());
                SPUtils.put(mXBaseActivity, "myHomeLlXieguanyuanText", getPatientDetialBean.getData().getAssistant().getName());
            }

            // This label and its cache entry are always cleared and grayed for a fresh detail.
            myHomeLlRightWoyaolingyaoIcon.setText("");
            SPUtils.put(mXBaseActivity, "myHomeLlRightWoyaolingyaoIcon", "");
            myHomeLlRightWoyaolingyaoIcon.setTextColor(mXBaseActivity.getResources().getColor(R.color.mygray));

            // Shows one less than drugTimes, floored at 0: 0 and 1 give 0, and 3 gives 2. The
            // cached string computes the same value.
            myHomeLlCenterXiaoyaoxiangText.setText("小药箱（已领药" + (patientBean.getDrugTimes() == 0 ? 0 : patientBean.getDrugTimes() - 1) + "次）");
            SPUtils.put(mXBaseActivity, "myHomeLlCenterXiaoyaoxiangText", "小药箱（已领药" + (patientBean.getDrugTimes() == 0 ? 0 : (patientBean.getDrugTimes() != 0 ? patientBean.getDrugTimes() - 1 : 0)) + "次）");
        }
    }

    /**
     * Uses the static status fields of GetPatientDetialNetwork, not the bean. Period end with
     * teamPeriod 2 turns myTextColor orange and shows the second-period label. Otherwise, a status
     * from STATE_ENTER up to but not including STATE_REFUSE_TEAM shows in-team, and
     * STATE_OUT_TEAM, checked after, shows out-of-team. Any other status leaves the label and the
     * colour unchanged.
     */
    public void setRuZuText(TextView myTextColor, TextView myHomeUserRlStateText) {
        if (GetPatientDetialNetwork.patientStatus == Constant.STATE_PERIOD_END && GetPatientDetialNetwork.teamPeriod == 2) {
            myTextColor.setTextColor(ContextCompat.getColor(mXBaseActivity, R.color.myorange));
            myHomeUserRlStateText.setText("二期申请");
        } else {
            if (GetPatientDetialNetwork.patientStatus >= Constant.STATE_ENTER && GetPatientDetialNetwork.patientStatus < Constant.STATE_REFUSE_TEAM) {
                myHomeUserRlStateText.setText("在组");
            }
            if (GetPatientDetialNetwork.patientStatus == Constant.STATE_OUT_TEAM) {
                myHomeUserRlStateText.setText("出组");
            }
        }
    }
}
