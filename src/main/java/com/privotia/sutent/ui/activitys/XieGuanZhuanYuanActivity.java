/*
 * Requests the assistants linked to the stored patient id and shows them in a list. onCreate
 * starts the request, findView sets up the list and its adapter, and when a GetAssistantBean
 * arrives in initData its data list is handed to that adapter. The adapter has to exist before the
 * result arrives.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.widget.ListView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetAssistantBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.ui.adapter.ItemXieguanyuanLvAdapter;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.List;

public class XieGuanZhuanYuanActivity extends XBaseActivity {

    private ListView myList;
    private ItemXieguanyuanLvAdapter itemXieguanyuanLvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("我的协管专员", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

        GetPatientDetialNetwork getPatientDetialNetwork = new GetPatientDetialNetwork(mThisActivity);
        // The patient id is read from shared preferences with 0 as the fallback, so a missing id
        // is sent as "0" rather than skipped.
        getPatientDetialNetwork.getAssistantByPatientId(SPUtils.get(mThisActivity, "patientId", 0) + "");
    }

    @Override
    protected void findView() {
        myList = (ListView) findViewById(R.id.myList);
        itemXieguanyuanLvAdapter = new ItemXieguanyuanLvAdapter(mThisActivity);
        myList.setAdapter(itemXieguanyuanLvAdapter);
    }

    @Override
    public void initData(XBaseBean bean) {
        // Other bean types are ignored, so only the assistant result changes the list.
        if (bean instanceof GetAssistantBean) {
            List<GetAssistantBean.DataBean> data = ((GetAssistantBean) bean).getData();
            itemXieguanyuanLvAdapter.setObjects(data);
        }
    }

    @Override
    public int setRootView() {
        return R.layout.activity_xie_guan_zhuan_yuan;
    }

}
