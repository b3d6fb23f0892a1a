/*
 * Supplies the three-entry menu for the second-review application screen and routes clicks by
 * position. Position 0 opens the first-dose date activity and position 1 the designated-doctor
 * activity. Position 2 allows upload only when GetPatientDetialNetwork's static process has not
 * passed Constant.ENTER_SECOND_AUDIT and firstTakingDrugDate is set. It then requests the file
 * list through a LingYaoNetwork that is built on first use.
 */
package com.privotia.sutent.mypresenter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBase.BaseYiJiList;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.ui.activitys.FuYaoSJActivity;
import com.privotia.sutent.ui.activitys.XiuGaiZhiDingYiShengActivity;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.List;

public class ShenQingFuShenList extends BaseYiJiList {

    /**
     * Created on the first permitted upload tap and reused on later taps.
     */
    private LingYaoNetwork lingYaoNetwork;

    public ShenQingFuShenList(XBaseActivity xBaseActivity) {
        super(xBaseActivity);
    }

    @Override
    public List<LieBiaoIconBean> getObjiects() {
        // The order of these entries must match the position checks in onItemClick.
        objiects.add(new LieBiaoIconBean("首次服药日期",mXBaseActivity.getString(R.string.fa_edit), ContextCompat.getColor(mXBaseActivity,R.color.myblue)));
        objiects.add(new LieBiaoIconBean("指定医生确认",mXBaseActivity.getString(R.string.fa_edit), ContextCompat.getColor(mXBaseActivity,R.color.myblue)));
        objiects.add(new LieBiaoIconBean("拍照上传",mXBaseActivity.getString(R.string.fa_cloud_upload), ContextCompat.getColor(mXBaseActivity,R.color.myblue)));
        return objiects;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position == 0) {
            mXBaseActivity.myStartActivity(FuYaoSJActivity.class);
        }
        if(position == 1) {
            mXBaseActivity.myStartActivity(XiuGaiZhiDingYiShengActivity.class);
        }
        if(position == 2) {
            // 判断是否已经完成复审
            if(GetPatientDetialNetwork.process > Constant.ENTER_SECOND_AUDIT) {
                // A process value above ENTER_SECOND_AUDIT means the second review is finished, so
                // upload is refused with a toast.
                mXBaseActivity.myToastShort("已通过复审，请在首页材料列表查看初审材料！");
                return;
            }
            // A first-dose date of 0 counts as not yet confirmed.
            if(GetPatientDetialNetwork.firstTakingDrugDate != 0) {
                toNetwork();
            } else {
                mXBaseActivity.myToastShort("请先确认服药时间！");
            }
        }
    }

    private void toNetwork() {
        if(lingYaoNetwork == null) lingYaoNetwork = new LingYaoNetwork(mXBaseActivity);
        // The patient id comes from SPUtils with a default of 0 and is turned into a string; the
        // other arguments are passed as they stand.
        lingYaoNetwork.getSystemFileList(SPUtils.get(mXBaseActivity,"patientId",0) + "","666",null);
    }
}
