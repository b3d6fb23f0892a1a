/*
 * Supplies the six-entry menu for the first-review application screen, each entry holding a title,
 * an icon string and a colour. Item clicks are forwarded to ShenQingList.listSatartActivity with
 * the tapped position, this list and the inherited bundle.
 */
package com.privotia.sutent.mypresenter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBase.BaseYiJiList;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.List;

public class ShenQingChuShenList extends BaseYiJiList {

    public ShenQingChuShenList(XBaseActivity xBaseActivity) {
        super(xBaseActivity);
    }

    @Override
    public List<LieBiaoIconBean> getObjiects() {
        // Appends to the inherited objiects list, and the entry order sets the position a click
        // reports: two orange document entries at positions 0 and 1, then four blue edit and
        // upload entries at positions 2 to 5.
        objiects.add(new LieBiaoIconBean(mXBaseActivity.getString(R.string.huanzhegaozhishu),mXBaseActivity.getString(R.string.fa_file_text_o), ContextCompat.getColor(mXBaseActivity,R.color.myorange)));
        objiects.add(new LieBiaoIconBean(mXBaseActivity.getString(R.string.huanzhezhiqingtongyishu),mXBaseActivity.getString(R.string.fa_file_text_o), ContextCompat.getColor(mXBaseActivity,R.color.myorange)));
        objiects.add(new LieBiaoIconBean("患者基本信息填写",mXBaseActivity.getString(R.string.fa_edit), ContextCompat.getColor(mXBaseActivity,R.color.myblue)));
        objiects.add(new LieBiaoIconBean("收入信息填写",mXBaseActivity.getString(R.string.fa_edit), ContextCompat.getColor(mXBaseActivity,R.color.myblue)));
        objiects.add(new LieBiaoIconBean("上传初审经济材料",mXBaseActivity.getString(R.string.fa_cloud_upload), ContextCompat.getColor(mXBaseActivity,R.color.myblue)));
        objiects.add(new LieBiaoIconBean("上传初审医学材料",mXBaseActivity.getString(R.string.fa_cloud_upload), ContextCompat.getColor(mXBaseActivity,R.color.myblue)));
        return objiects;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShenQingList.listSatartActivity(position, objiects, mBundle, mXBaseActivity);
    }
}
