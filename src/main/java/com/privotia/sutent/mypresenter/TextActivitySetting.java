/*
 * Drives the confirm button on the document text screen, which it identifies by comparing
 * getMyTitleCenterText with known titles. Each count_down call disables the button, shows the
 * seconds left, lowers a counter and posts message 1 to the given Handler one second later. The
 * countdown moves on only if that handler calls count_down again. The consent title uses a
 * 30-second counter and other titles a 120-second one. The counters are instance fields that
 * nothing here resets. buttonOnClick attaches the listener that records the acknowledgement or
 * opens DaiLingActivity.
 */
package com.privotia.sutent.mypresenter;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.network.LncomingGroupNetwork;
import com.privotia.sutent.ui.activitys.DaiLingActivity;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.myView.SelfDialog;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class TextActivitySetting {
    private XBaseActivity mXBaseActivity;

    /**
     * Seconds left for titles other than the consent document; lowered once per count_down call.
     */
    private int COUNT_DOWN = 120;

    private int COUNT_DOWN_TONGYISHU = 30;
    /**
     * A single network instance, shared by every click handled through buttonOnClick.
     */
    private final LncomingGroupNetwork lncomingGroupNetwork;

    public TextActivitySetting(XBaseActivity xBaseActivity) {
        lncomingGroupNetwork = new LncomingGroupNetwork(xBaseActivity);
        mXBaseActivity = xBaseActivity;
    }

    public void count_down(Button button, final Handler handler) {
        // 知情同意书
        if (mXBaseActivity.getString(R.string.huanzhezhiqingtongyishu).equals(mXBaseActivity.getMyTitleCenterText())) {
            // Starting from 30, the first call shows 30 and stores 29. The thirtieth call shows 1
            // and stores 0, and the thirty-first enables the button and stops posting messages.
            if (COUNT_DOWN_TONGYISHU > 0) {
                button.setEnabled(false);
                button.setText("已阅读并同意(剩余" + COUNT_DOWN_TONGYISHU + "秒)");
                button.setBackgroundResource(R.drawable.backgroud_shadow_gray);
                COUNT_DOWN_TONGYISHU -= 1;
                handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
            } else {
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.backgroud_shadow_blue);
                button.setText("已阅读并同意");
            }
        } else {
            if (COUNT_DOWN > 0) {
                button.setEnabled(false);
                // A title that matches none of these keeps its current text but is still disabled,
                // greyed and counted down.
                if (mXBaseActivity.getString(R.string.huanzhegaozhishu).equals(mXBaseActivity.getMyTitleCenterText())) {
                    button.setText("已阅读(剩余" + COUNT_DOWN + "秒)");
                } else if (mXBaseActivity.getString(R.string.huanzhezhiqingtongyishu).equals(mXBaseActivity.getMyTitleCenterText())) {
                    button.setText("已阅读并同意(剩余" + COUNT_DOWN + "秒)");
                } else if ("患者代领知情同意书".equals(mXBaseActivity.getMyTitleCenterText())) {
                    button.setText("已阅读并同意(剩余" + COUNT_DOWN + "秒)");
                }
                button.setBackgroundResource(R.drawable.backgroud_shadow_gray);
                COUNT_DOWN -= 1;
                handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
            } else {
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.backgroud_shadow_blue);
                if (mXBaseActivity.getString(R.string.huanzhegaozhishu).equals(mXBaseActivity.getMyTitleCenterText())) {
                    button.setText("已阅读");
                } else if (mXBaseActivity.getString(R.string.huanzhezhiqingtongyishu).equals(mXBaseActivity.getMyTitleCenterText())) {
                    button.setText("已阅读并同意");
                } else if ("患者代领知情同意书".equals(mXBaseActivity.getMyTitleCenterText())) {
                    button.setText("已阅读并同意");
                }
            }
        }
    }

    public void buttonOnClick(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The proxy consent title only opens DaiLingActivity and saves no acknowledgement.
                if ("患者代领知情同意书".equals(mXBaseActivity.getMyTitleCenterText()))
                    mXBaseActivity.myStartActivity(DaiLingActivity.class);
                if (mXBaseActivity.getString(R.string.huanzhegaozhishu).equals(mXBaseActivity.getMyTitleCenterText())) {
                    // Acknowledgement type 0 is saved for the notice and 1 for the consent
                    // document; other titles save nothing.
                    lncomingGroupNetwork.saveAckStatus(Constant.getPatientId(mXBaseActivity), 0);
                } else if (mXBaseActivity.getString(R.string.huanzhezhiqingtongyishu).equals(mXBaseActivity.getMyTitleCenterText())) {
                    lncomingGroupNetwork.saveAckStatus(Constant.getPatientId(mXBaseActivity), 1);
                }
            }
        });
    }

    /*
     * 是否参加大病医保功能
     * */
    private void showDaBingYiBaoDialog() {

        // Builds its own network instance, separate from the field.
        final LncomingGroupNetwork lncomingGroupNetwork = new LncomingGroupNetwork(mXBaseActivity);
        final SelfDialog dialog = new SelfDialog(mXBaseActivity);

        // Reads the stored patient id with 0 as the default argument; prefixing "" turns the value
        // into a String.
        final String patientId = "" + SPUtils.get(mXBaseActivity, "patientId", 0);


        dialog.setTitle("大病医保");
        dialog.setMessage("是否参与过青岛大病医保。");
        // "No" sends "1" and "Yes" sends "0" to chooseInsuranceType, each with a null third
        // argument.
        dialog.setNoOnclickListener("否", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                lncomingGroupNetwork.chooseInsuranceType(patientId, "1", null);
            }
        });
        dialog.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                lncomingGroupNetwork.chooseInsuranceType(patientId, "0", null);
            }
        });
        dialog.show();
    }
}
