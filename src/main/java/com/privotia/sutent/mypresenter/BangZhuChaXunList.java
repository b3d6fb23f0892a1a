/*
 * Icon list of three query entries sharing one icon and color; a row click records the chosen
 * label in a Bundle under ACTIVITY_NAME and opens ChaXunActivity with it.
 */
package com.privotia.sutent.mypresenter;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBase.BaseYiJiList;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.sutent.ui.activitys.ChaXunActivity;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.List;

public class BangZhuChaXunList extends BaseYiJiList {
    /**
     * These strings are both the row labels and the values handed to ChaXunActivity, so renaming
     * one changes what that activity receives.
     */
    public static String list1 = "项目指定协管员查询";
    public static String list2 = "项目指定医院/医生查询";
    public static String list3 = "慈善援助药店查询";

    public
    BangZhuChaXunList(XBaseActivity mXBaseActivity) {
        super(mXBaseActivity);
    }

    @Override
    public List<LieBiaoIconBean> getObjiects() {

        // Row order here defines the click positions: 0 is list1, 1 is list2, 2 is list3.
        objiects.add(new LieBiaoIconBean(list1, mXBaseActivity.getString(R.string.fa_file_text_o), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
        objiects.add(new LieBiaoIconBean(list2, mXBaseActivity.getString(R.string.fa_file_text_o), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
        objiects.add(new LieBiaoIconBean(list3, mXBaseActivity.getString(R.string.fa_file_text_o), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
        return objiects;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A Bundle given through setBundle is reused so its other extras travel along; otherwise
        // one is created on the first click and kept for later clicks.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        if (position == 0) {
            mBundle.putString("ACTIVITY_NAME", list1);
        }
        if (position == 1) {

            mBundle.putString("ACTIVITY_NAME", list2);

        }
        if (position == 2) {
            mBundle.putString("ACTIVITY_NAME", list3);
        }
        mXBaseActivity.myStartActivity(ChaXunActivity.class, mBundle);
    }
}
