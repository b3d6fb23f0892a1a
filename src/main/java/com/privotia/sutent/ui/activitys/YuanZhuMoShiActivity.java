/*
 * Lists the apply types available to the patient and returns the chosen one to the caller.
 * onCreate reads isQingDao and isyibao from the extras and requests the list with the patient id.
 * initData binds the returned types to the list. A tap stores the type's code and name in the
 * bundle and finishes with result 2.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetApplyTypeListBean;
import com.privotia.sutent.network.LncomingGroupNetwork;
import com.privotia.sutent.ui.adapter.ItemYuanzhumoshiListviewAdapter;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.List;

public class YuanZhuMoShiActivity extends XBaseActivity {


    private ListView yuanzhumoshiListView;
    private Bundle bundleData;
    private int isQingDao;
    private int isyibao;
    private String patientId;


    @Override
    protected void findView() {
        yuanzhumoshiListView = (ListView) findViewById(R.id.yuanzhumoshi_listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar(getString(R.string.yuanzhumoshi), getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();


        bundleData = getBundleData();
        if (bundleData != null) {
            // Without extras both flags stay 0 and are sent as "0"; getInt also gives 0 for a
            // missing key.
            isQingDao = bundleData.getInt("isQingDao");
            isyibao = bundleData.getInt("isyibao");
        }

        LncomingGroupNetwork lncomingGroupNetwork = new LncomingGroupNetwork(mThisActivity);
        lncomingGroupNetwork.getApplyTypeList(Constant.getPatientId(mThisActivity), isyibao + "", isQingDao + "");
    }

    @Override
    public void initData(XBaseBean bean) {
        // The bean is cast without a type check, so only a GetApplyTypeListBean may reach this
        // method.
        final List<GetApplyTypeListBean.DataBean.ApplyTypeBean> applyType = ((GetApplyTypeListBean) bean).getData().getApplyType();
        ItemYuanzhumoshiListviewAdapter yuanzhumoshiListviewAdapter = new ItemYuanzhumoshiListviewAdapter(mThisActivity, applyType);
        yuanzhumoshiListView.setAdapter(yuanzhumoshiListviewAdapter);
        // The listener captures this call's list, so tapped positions match the adapter just set.
        yuanzhumoshiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The choice is added to the bundle this activity was opened with (a new one if it
                // came without) and returned as result 2.
                if (bundleData == null) {
                    bundleData = new Bundle();
                }
                // The type code goes under yuanzhumoshiid and the name under yuanzhumoshi,
                // alongside whatever extras the screen was opened with.
                bundleData.putString("yuanzhumoshiid", applyType.get(position).getType());
                bundleData.putString("yuanzhumoshi", applyType.get(position).getName());
                mThisActivity.mySetResult(2, bundleData);
                mThisActivity.finish();

            }
        });

    }

    public void initdate(GetApplyTypeListBean bean) {
    }

    @Override
    public int setRootView() {
        return R.layout.activity_yuan_zhu_mo_shi;
    }
}
