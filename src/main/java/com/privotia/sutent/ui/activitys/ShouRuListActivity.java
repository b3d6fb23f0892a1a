/*
 * Lists income entries for the patient and relatives and opens ShouRuActivity to add or edit one.
 * Each onResume requests patient details. initData turns the returned relation list into
 * ChaXunYiYuanYiSheng.DataBean rows for ItemXieguanyuanChaxunAdapter, reusing the bean's fields to
 * carry income data. The add button and item clicks share one Bundle.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.ChaXunYiYuanYiSheng;
import com.privotia.sutent.myBean.GetPatientDetialBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.ui.adapter.ItemXieguanyuanChaxunAdapter;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ShouRuListActivity extends XBaseActivity{

    private GetPatientDetialNetwork getPatientDetialNetwork;
    private ItemXieguanyuanChaxunAdapter itemXieguanyuanChaxunAdapter;
    private ChaXunYiYuanYiSheng chaXunYiYuanYiSheng;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("收入信息",getString(R.string.fa_angle_left),"+新增");
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        // Shared by both listeners: the add button clears it, and item clicks overwrite the two
        // keys they use.
        final Bundle bundleData = new Bundle();
        setmTitleRightTextOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundleData.clear();
                // When no bean is sent, ShouRuActivity checks only that this key is present, so
                // this opens relative mode.
                bundleData.putString("ACTIVITY_FAMILY_KEY", "家属页面");
                myStartActivity(ShouRuActivity.class, bundleData);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks before any detail result has arrived; position indexes the same
                // dataBeen list the adapter shows.
                if (chaXunYiYuanYiSheng != null && chaXunYiYuanYiSheng.getDataBeen() != null && chaXunYiYuanYiSheng.getDataBeen().size() > 0) {
                    if ("本人".equals(chaXunYiYuanYiSheng.getDataBeen().get(position).getShouquan())) {
                        bundleData.putString("ACTIVITY_FAMILY_KEY", "家属页面");
                    } else {
                        bundleData.putString("ACTIVITY_FAMILY_KEY", "");
                    }
                    // ShouRuActivity takes its mode from this bean's shouquan, so the key set
                    // above does not decide the mode there.
                    bundleData.putSerializable("chaXunYiYuanYiSheng", chaXunYiYuanYiSheng.getDataBeen().get(position));
                    myStartActivity(ShouRuActivity.class, bundleData);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPatientDetialNetwork == null) {
            getPatientDetialNetwork = new GetPatientDetialNetwork(mThisActivity);
        }
        // Fetching on every resume requests entries again after returning from ShouRuActivity.
        getPatientDetialNetwork.getPatientDetial(Constant.getPatientId(mThisActivity), null, null);
    }

    @Override
    public void initData(XBaseBean xBaseBean) {
        GetPatientDetialBean getPatientDetialBean = (GetPatientDetialBean) xBaseBean;

        if (getPatientDetialBean != null && getPatientDetialBean.getData() != null) {
            if (chaXunYiYuanYiSheng == null) {
                chaXunYiYuanYiSheng = new ChaXunYiYuanYiSheng();
            }
            List<ChaXunYiYuanYiSheng.DataBean> dataBeen = new ArrayList<>();
            List<GetPatientDetialBean.DataBean.RelationListBean> relationList = getPatientDetialBean.getData().getRelationList();
            if (relationList != null && relationList.size() > 0) {
                for (GetPatientDetialBean.DataBean.RelationListBean relationListBean : relationList) {
                    ChaXunYiYuanYiSheng.DataBean dataBean = new ChaXunYiYuanYiSheng.DataBean();
                    dataBean.setId(relationListBean.getId());
                    // Type 0 is the patient's own entry, so the name comes from the patient record
                    // instead of the contact name.
                    if (relationListBean.getRelationType() == 0) {
                        dataBean.setYisheng(getPatientDetialBean.getData().getPatient().getName());
                    } else {
                        dataBean.setYisheng(relationListBean.getContactName());
                    }
                    dataBean.setShouquan(Constant.getRelation(relationListBean.getRelationType()));
                    // Income is cut to an int, so 12345.6 becomes "12345"; it is stored in phone,
                    // which ShouRuActivity puts into its income box.
                    dataBean.setPhone((int) relationListBean.getLastYearTotalIncome() + "");
                    dataBean.setDizhi(relationListBean.getContactPhone());
                    dataBean.setYiyuan(relationListBean.getCredentialNumber());
                    // For 其他 the free-form otherWork text replaces the label; ShouRuActivity
                    // recognises this through Constant.getWork.
                    if ("其他".equals(Constant.getWork(relationListBean.getWorkSituation()))) {
                        dataBean.setWork(relationListBean.getOtherWork());
                    } else {
                        dataBean.setWork(Constant.getWork(relationListBean.getWorkSituation()));

                    }
                    dataBeen.add(dataBean);
                }
                chaXunYiYuanYiSheng.setDataBeen(dataBeen);

                // The adapter is created once and set again on each result; an empty or null
                // relation list skips this block, so the earlier rows remain.
                if (itemXieguanyuanChaxunAdapter == null) {
                    itemXieguanyuanChaxunAdapter = new ItemXieguanyuanChaxunAdapter(mThisActivity,"收入信息");
                }
                itemXieguanyuanChaxunAdapter.setChaXunYiYuanYiSheng(chaXunYiYuanYiSheng);
                listView.setAdapter(itemXieguanyuanChaxunAdapter);
            }
        }

    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_shou_ru_list;
    }
}
