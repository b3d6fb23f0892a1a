/*
 * Referral menu with two fixed entries, dispatched by tap position. Position 0 opens
 * ShiYingZhengActivity with no extras. Position 1 opens the progress screen with the inherited
 * mBundle.
 */
package com.privotia.sutent.mypresenter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBase.BaseYiJiList;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.sutent.ui.activitys.JinDuActivity;
import com.privotia.sutent.ui.activitys.ShiYingZhengActivity;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.List;

public class ZhuanZhenList extends BaseYiJiList {

    public ZhuanZhenList(XBaseActivity xBaseActivity) {
        super(xBaseActivity);
    }

    @Override
    public List<LieBiaoIconBean> getObjiects() {
        // The order of these entries must match the position branches in onItemClick.
        objiects.add(new LieBiaoIconBean("申请转诊", mXBaseActivity.getString(R.string.fa_mail_forward), ContextCompat.getColor(mXBaseActivity, R.color.myblue)));
        objiects.add(new LieBiaoIconBean("查看转诊进度", mXBaseActivity.getString(R.string.fa_tasks), ContextCompat.getColor(mXBaseActivity, R.color.mygreen)));
        return objiects;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Starts unconditionally, because it needs no Bundle.
        if (position == 0){
            mXBaseActivity.myStartActivity(ShiYingZhengActivity.class);
        }
        // Nothing happens while mBundle is null. Constant.PATIENT_TRANS goes under the same "JinDu" key that the other
        // menus fill with Constant.ENTER or Constant.DRUG.
        if (position == 1){
            if (mBundle != null){
                mBundle.putInt("JinDu", Constant.PATIENT_TRANS);
                mXBaseActivity.myStartActivity(JinDuActivity.class,mBundle);
            }
        }
    }

}
