/*
 * Shows the result of a city lookup as a list. It reads ACTIVITY_NAME and the three beans that
 * ChaXunActivity may have stored in the bundle. Only the bean that matches the name is passed to
 * one ItemXieguanyuanChaxunAdapter, which also receives the name.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.widget.ListView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.ChaXunXieGuanYuanBean;
import com.privotia.sutent.myBean.ChaXunYaoFangBean;
import com.privotia.sutent.myBean.ChaXunYiYuanYiSheng;
import com.privotia.sutent.mypresenter.BangZhuChaXunList;
import com.privotia.sutent.ui.adapter.ItemXieguanyuanChaxunAdapter;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class ChaXunXieGuanYuanActivity extends XBaseActivity {
    private Bundle bundleData;
    private String mActivityNmae;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundleData = getBundleData();
        if (bundleData != null) {
            mActivityNmae = bundleData.getString("ACTIVITY_NAME");
        }
        setMyTitleBar(mActivityNmae, getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        ItemXieguanyuanChaxunAdapter xieguanyuanChaxun = new ItemXieguanyuanChaxunAdapter(mThisActivity, mActivityNmae);
        // Keys absent from the bundle come back as null. Only the bean that matches the name below
        // is used.
        ChaXunXieGuanYuanBean chaXunXieGuanYuanBean = (ChaXunXieGuanYuanBean) bundleData.getSerializable("chaXunXieGuanYuanBean");
        ChaXunYaoFangBean chaXunYaoFangBean = (ChaXunYaoFangBean) bundleData.getSerializable("chaXunYaoFangBean");

        ChaXunYiYuanYiSheng chaXunYiYuanYiSheng =(ChaXunYiYuanYiSheng) bundleData.getSerializable("chaXunYiYuanYiSheng");
        // The pairing matches ChaXunActivity: list1 uses the assistant bean, list3 the pharmacy
        // bean and list2 the hospital-doctor rows. A name that matches none of them sets no data
        // on the adapter.
        if (BangZhuChaXunList.list1.equals(mActivityNmae)) {
            xieguanyuanChaxun.setChaXunXieGuanYuanBean(chaXunXieGuanYuanBean);
        }
        if(BangZhuChaXunList.list3.equals(mActivityNmae)){
            xieguanyuanChaxun.setmChaXunYaoFangBean(chaXunYaoFangBean);
        }
        if(BangZhuChaXunList.list2.equals(mActivityNmae)){
            xieguanyuanChaxun.setChaXunYiYuanYiSheng(chaXunYiYuanYiSheng);
        }
        listView.setAdapter(xieguanyuanChaxun);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_cha_xun_xie_guan_yuan;
    }
    private ListView listView;

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.listView);
    }
}
