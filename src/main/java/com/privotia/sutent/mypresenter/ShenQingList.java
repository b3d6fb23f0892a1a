/*
 * Builds and handles the application menu for the patient. initListData rebuilds the shared
 * objiects list from a step index and from GetPatientDetialNetwork.patientStatus, and stores that
 * index in mProcess. On a tap, onItemClick first passes the tapped entry to the static
 * listSatartActivity, which matches it by display name and opens a screen, shows a toast or
 * requests the system file list. For position 0 it then dispatches a second time, by mProcess.
 * Both paths write into the inherited mBundle, so extras such as "type" remain on it for later
 * taps. initListData has to run before any tap, so that mProcess and the positions match what is
 * on screen.
 */
package com.privotia.sutent.mypresenter;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBase.BaseYiJiList;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.ui.activitys.BasicInformationActivity;
import com.privotia.sutent.ui.activitys.JinDuActivity;
import com.privotia.sutent.ui.activitys.LncomingGroupListActivity;
import com.privotia.sutent.ui.activitys.ShenSuActivity;
import com.privotia.sutent.ui.activitys.ShouRuActivity;
import com.privotia.sutent.ui.activitys.ShouRuListActivity;
import com.privotia.sutent.ui.activitys.StopShenQingActivity;
import com.privotia.sutent.ui.activitys.TextActivity;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.List;

public class ShenQingList extends BaseYiJiList {
    /*
     * mProcess 用于判断 application 一系列的审核流程
     * */
    private int mProcess;

    public ShenQingList(XBaseActivity xBaseActivity) {
        super(xBaseActivity);
    }

    @Override
    public List<LieBiaoIconBean> getObjiects() {
        // Appends to objiects without clearing it first; initListData is the method that clears
        // the list and rebuilds it for a given step.
        objiects.add(new LieBiaoIconBean(mXBaseActivity.getString(R.string.shenqingruzu), mXBaseActivity.getString(R.string.fa_user_plus), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
        return objiects;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs for every position before the step dispatch below. For example, with index 3,
        // position 0 is the R.string.shenqingruzu entry, which listSatartActivity does not match,
        // so only the mProcess == 3 branch acts.
        listSatartActivity(position, objiects, mBundle, mXBaseActivity);
        // Only position 0 is dispatched again by step; every other position relies on the name
        // match above.
        if (position == 0) {
            // Step 0 opens the notice text with a fresh Bundle that holds only the title key, not
            // the shared mBundle.
            if (mProcess == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("TextActivitytitleKey", mXBaseActivity.getString(R.string.huanzhegaozhishu));
                mXBaseActivity.myStartActivity(TextActivity.class, bundle);
            } else if (mProcess == 1) {
                // Creates the field on demand, so the same Bundle carries over to later taps.
                if (mBundle == null) mBundle = new Bundle();
                mXBaseActivity.myStartActivity(BasicInformationActivity.class, mBundle);
            } else if (mProcess == 2) {
                if (mBundle == null) mBundle = new Bundle();
                mXBaseActivity.myStartActivity(ShouRuActivity.class, mBundle);
            } else if (mProcess == 3) {
                if (mBundle == null) mBundle = new Bundle();
                // "type" 0 here and 1 in step 4 are the same values listSatartActivity puts for
                // the economic upload (0) and the medical upload (1) before it requests the file
                // list.
                mBundle.putInt("type", 0);
                new LingYaoNetwork(mXBaseActivity).getSystemFileList(Constant.getPatientId(mXBaseActivity), null, mBundle);
            } else if (mProcess == 4) {
                if (mBundle == null) mBundle = new Bundle();
                mBundle.putInt("type", 1);
                new LingYaoNetwork(mXBaseActivity).getSystemFileList(Constant.getPatientId(mXBaseActivity), null, mBundle);

            } else if (mProcess == 8) {
                if (mBundle == null) mBundle = new Bundle();
                // Uses the same ACTIVITY_NAME value as the name-based "复审材料上传" branch in
                // listSatartActivity.
                mBundle.putString("ACTIVITY_NAME", "复审材料上传");
                mXBaseActivity.myStartActivity(LncomingGroupListActivity.class, mBundle);
            } else if (mProcess == 5) {
                mXBaseActivity.myToastShort("申诉中！");
            } else if (mProcess == 5) {
                mXBaseActivity.myToastShort("已停止申请！");
            }

        }
    }

    /*
     * index 用于控制显示的列表
     * 当index < 5  显示申请入住，并随 index 增大逐项增加后续步骤
     *   index >= 5 显示初审、复审材料上传及审核进度、停止申请
     * */
    public List<LieBiaoIconBean> initListData(List<LieBiaoIconBean> list, int index) {
        // Clearing first makes each call a full rebuild, and recording index in mProcess keeps
        // onItemClick's step dispatch in step with the entries shown.
        objiects.clear();
        mProcess = index;
        // Worked examples: index 0 gives only the apply entry; index 3 gives apply, notice,
        // consent, basic info and income (5 entries); index 5 or more gives first-review upload,
        // re-review upload, progress and stop. In each case the appeal entry is added when the
        // status matches.
        if (index >= 5) {
            objiects.add(new LieBiaoIconBean("初审材料上传", mXBaseActivity.getString(R.string.fa_cloud_upload), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
            objiects.add(new LieBiaoIconBean("复审材料上传", mXBaseActivity.getString(R.string.fa_cloud_upload), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
        } else {
            objiects.add(new LieBiaoIconBean(mXBaseActivity.getString(R.string.shenqingruzu), mXBaseActivity.getString(R.string.fa_user_plus), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
            if (index > 0)
                objiects.add(new LieBiaoIconBean(mXBaseActivity.getString(R.string.huanzhegaozhishu), mXBaseActivity.getString(R.string.fa_file_text_o), ContextCompat.getColor(mXBaseActivity, R.color.myorange)));
            if (index >= 1)
                objiects.add(new LieBiaoIconBean(mXBaseActivity.getString(R.string.huanzhezhiqingtongyishu), mXBaseActivity.getString(R.string.fa_file_text_o), ContextCompat.getColor(mXBaseActivity, R.color.myorange)));
            if (index >= 2)
                objiects.add(new LieBiaoIconBean("患者基本信息填写", mXBaseActivity.getString(R.string.fa_edit), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
            if (index >= 3)
                objiects.add(new LieBiaoIconBean("收入信息填写", mXBaseActivity.getString(R.string.fa_edit), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
            if (index >= 4)
                objiects.add(new LieBiaoIconBean("上传初审经济材料", mXBaseActivity.getString(R.string.fa_cloud_upload), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
            if (index >= 5)
                objiects.add(new LieBiaoIconBean("上传初审医学材料", mXBaseActivity.getString(R.string.fa_cloud_upload), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
        }

        // Progress is added before the appeal check and stop after it, so when appeal is shown it
        // sits between them. Positions in onItemClick depend on this order.
        if (index >= 5) {
            objiects.add(new LieBiaoIconBean("查看审核进度", mXBaseActivity.getString(R.string.fa_tasks), ContextCompat.getColor(mXBaseActivity, R.color.mygreen)));
        }
        /*
         * 状态为30或31时可以申诉*/
        if (GetPatientDetialNetwork.patientStatus == Constant.STATE_REFUSE_TEAM || GetPatientDetialNetwork.patientStatus == Constant.STATE_STOP_TEAM)
            objiects.add(new LieBiaoIconBean("申诉", mXBaseActivity.getString(R.string.fa_gavel), ContextCompat.getColor(mXBaseActivity, R.color.mygreen)));

        if (index >= 5)
            objiects.add(new LieBiaoIconBean("停止申请", mXBaseActivity.getString(R.string.fa_stop_circle_o), ContextCompat.getColor(mXBaseActivity, R.color.myred)));
        return list;
    }


    /**
     * 设置list点击事件
     *
     * */
    public static void listSatartActivity(int i, List<LieBiaoIconBean> list, Bundle mBundle, XBaseActivity mXBaseActivity) {
        // Each branch compares the entry's display name with a different string, and any branch
        // that matches acts. The index i has to be a valid position in list, because list.get
        // throws otherwise.
        if ("复审材料上传".equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            mBundle.putString("ACTIVITY_NAME", "复审材料上传");
            mXBaseActivity.myStartActivity(LncomingGroupListActivity.class, mBundle);
        }
        if ("申诉".equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            // The appeal and stop screens are started without any extras.
            mXBaseActivity.myStartActivity(ShenSuActivity.class);
        }
        if ("停止申请".equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            mXBaseActivity.myStartActivity(StopShenQingActivity.class);
        }
        if ("查看审核进度".equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            // The "JinDu" key also carries Constant.DRUG from SuiFangList and Constant.PATIENT_TRANS from
            // ZhuanZhenList.
            mBundle.putInt("JinDu", Constant.ENTER);
            mXBaseActivity.myStartActivity(JinDuActivity.class, mBundle);
        }
        if ("患者基本信息填写".equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            mXBaseActivity.myStartActivity(BasicInformationActivity.class, mBundle);
        }
        if (mXBaseActivity.getString(R.string.huanzhegaozhishu).equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            mBundle.putString("TextActivitytitleKey", mXBaseActivity.getString(R.string.huanzhegaozhishu));
            // Both documents opened from this list get isYiDu set to 1, which the step-0 path in
            // onItemClick does not set.
            mBundle.putInt("isYiDu", 1);
            mXBaseActivity.myStartActivity(TextActivity.class, mBundle);
        }
        if (mXBaseActivity.getString(R.string.huanzhezhiqingtongyishu).equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            mBundle.putString("TextActivitytitleKey", mXBaseActivity.getString(R.string.huanzhezhiqingtongyishu));
            mBundle.putInt("isYiDu", 1);
            mXBaseActivity.myStartActivity(TextActivity.class, mBundle);
        }
        if ("初审材料上传".equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            // First-review upload passes the localized resource string as ACTIVITY_NAME, while
            // re-review passes a literal.
            mBundle.putString("ACTIVITY_NAME", mXBaseActivity.getString(R.string.chushencailiaoshangchuan));
            mXBaseActivity.myStartActivity(LncomingGroupListActivity.class, mBundle);
        }
        if ("收入信息填写".equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            mXBaseActivity.myStartActivity(ShouRuListActivity.class, mBundle);
        }

        /*
         * 已通过初审时只提示，不再上传
         * */
        if ("上传初审经济材料".equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            // Relies on status codes being ordered. Any status numerically greater than
            // STATE_ENTER_FIRST_AUDIT_NOT_PASS only shows the toast; a status equal to it or below
            // it sets the type and requests the file list.
            if (GetPatientDetialNetwork.patientStatus > Constant.STATE_ENTER_FIRST_AUDIT_NOT_PASS) {
                mXBaseActivity.myToastShort("已通过初审，请在首页材料列表查看初审材料！");
            } else {
                mBundle.putInt("type", 0);
                new LingYaoNetwork(mXBaseActivity).getSystemFileList(Constant.getPatientId(mXBaseActivity), null, mBundle);
            }
        }
        if ("上传初审医学材料".equals(list.get(i).getName())) {
            if (mBundle == null) mBundle = new Bundle();
            if (GetPatientDetialNetwork.patientStatus > Constant.STATE_ENTER_FIRST_AUDIT_NOT_PASS) {
                mXBaseActivity.myToastShort("已通过初审，请在首页材料列表查看初审材料！");
            } else {
                mBundle.putInt("type", 1);
                new LingYaoNetwork(mXBaseActivity).getSystemFileList(Constant.getPatientId(mXBaseActivity), null, mBundle);
            }
        }


    }

}
