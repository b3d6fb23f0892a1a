/*
 * Follow-up menu with four fixed entries, dispatched by tap position. Positions 0, 1 and 3 act
 * only when the inherited mBundle is already set, and otherwise do nothing. Position 2 depends on
 * the shared MyHome.isOpenAgent flag.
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
import com.privotia.sutent.ui.activitys.ImageUploadActivity;
import com.privotia.sutent.ui.activitys.JinDuActivity;
import com.privotia.sutent.ui.activitys.TextActivity;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SuiFangList extends BaseYiJiList {
    private int drugPeriod;
    private ArrayList<String> mStringArrayList = new ArrayList<>();

    public SuiFangList(XBaseActivity xBaseActivity, int drugPeriod) {
        super(xBaseActivity);
        this.drugPeriod = drugPeriod;
    }

    @Override
    public List<LieBiaoIconBean> getObjiects() {
        // onItemClick maps positions 0 to 3 to these entries in this exact order, so reordering
        // them changes what each tap does.
        objiects.add(new LieBiaoIconBean("发起随访", mXBaseActivity.getString(R.string.fa_cloud_upload), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
        objiects.add(new LieBiaoIconBean("随访表或处方笺", mXBaseActivity.getString(R.string.fa_cloud_upload), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
        objiects.add(new LieBiaoIconBean("代领设置", mXBaseActivity.getString(R.string.fa_street_view), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
        objiects.add(new LieBiaoIconBean("查看审核进度", mXBaseActivity.getString(R.string.fa_tasks), ContextCompat.getColor(mXBaseActivity, R.color.mygreen)));
        return objiects;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position == 0) {
            // No Bundle is created here, so the tap is ignored until mBundle has been set
            // elsewhere.
            if (mBundle != null) {
                // Positions 0 and 1 open the same upload screen; only the ACTIVITY_NAME value
                // tells them apart.
                mBundle.putString("ACTIVITY_NAME", mXBaseActivity.getString(R.string.suifanglingyao));
                mXBaseActivity.myStartActivity(ImageUploadActivity.class, mBundle);
            }
        }
        if (position == 1) {
            if (mBundle != null) {
                mBundle.putString("ACTIVITY_NAME", "随访表或处方笺");
                mXBaseActivity.myStartActivity(ImageUploadActivity.class, mBundle);
            }
        }
        if (position == 2) {
            // Only the value 1 opens the proxy text; any other value shows the toast.
            if (MyHome.isOpenAgent == 1) {
                // Unlike the other positions, this one creates the Bundle when it is missing,
                // because it needs nothing but the title.
                if (mBundle == null) mBundle = new Bundle();
                mBundle.putString("ACTIVITY_NAME", "代领");
                mXBaseActivity.myStartActivity(TextActivity.class, mBundle);
            } else {
                mXBaseActivity.myToastShort("未开启代领功能，请联系项目办开启!");
            }
        }
        if (position == 3) {
            if (mBundle != null) {
                mBundle.putInt("JinDu", Constant.DRUG);
                mXBaseActivity.myStartActivity(JinDuActivity.class, mBundle);
            }
        }
    }
}
