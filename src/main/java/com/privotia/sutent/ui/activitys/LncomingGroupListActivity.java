/*
 * Shows a list screen whose rows and row clicks come from a BaseYiJiList subclass, chosen by the
 * ACTIVITY_NAME string in the launching bundle. onCreate reads that name and sets the title, then
 * initAdapter builds the chosen list, gives it the bundle, and binds its icon beans to an
 * ItemListViewAdapter. onResume sends patient requests for the apply and re-review screens. Their
 * results come back through initData, which refreshes the apply rows from the process status,
 * stores material data in the shared bundle, or forwards to ImageUploadActivity. bundleData is
 * state shared by these steps and the list object.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.widget.ListView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBase.BaseYiJiList;
import com.privotia.sutent.myBean.CaiLiaoBean;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.sutent.myBean.ZhuangTaiBean;
import com.privotia.sutent.mypresenter.BangZhuChaXunList;
import com.privotia.sutent.mypresenter.ShenQingChuShenList;
import com.privotia.sutent.mypresenter.ShenQingFuShenList;
import com.privotia.sutent.mypresenter.ShenQingList;
import com.privotia.sutent.mypresenter.SuiFangList;
import com.privotia.sutent.mypresenter.ZhuanZhenList;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.ui.adapter.ItemListViewAdapter;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.ArrayList;
import java.util.List;

public class LncomingGroupListActivity extends XBaseActivity {
    /**
     * Starts empty and is replaced in initAdapter by the chosen list's beans;
     * initShenQingAdapterData passes it back to ShenQingList to rebuild the rows.
     */
    private List<LieBiaoIconBean> objiects = new ArrayList<>();//初始化适配器的图标数据
    private ItemListViewAdapter itemListViewAdapter;
    private BaseYiJiList baseYiJiList;
    private ListView activityLncomingGroupListView;

    /**
     * Screen selector taken from the bundle key ACTIVITY_NAME; it stays null when there is no
     * bundle, and initListtype then falls through to ShenQingList.
     */
    private String ActivityNmae;
    private GetPatientDetialNetwork getPatientDetialNetwork;
    /**
     * Launch bundle, also handed to the list object; the material handlers add data to it, so
     * later row clicks see what has arrived.
     */
    private Bundle bundleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundleData = getBundleData();
        if (bundleData != null) {
            ActivityNmae = bundleData.getString("ACTIVITY_NAME");
        }
        setMyTitleBar(ActivityNmae, getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        // initAdapter uses the list view, so findView must already have run at this point.
        initAdapter();
    }

    private void initAdapter() {
        // The list is built before the adapter because the adapter's rows come from the list's
        // getObjiects. The list also acts as the item-click listener, so it handles taps on its
        // own rows.
        baseYiJiList = initListtype();
        baseYiJiList.setBundle(bundleData);
        objiects = baseYiJiList.getObjiects();
        itemListViewAdapter = new ItemListViewAdapter(mThisActivity, objiects);
        activityLncomingGroupListView.setAdapter(itemListViewAdapter);
        activityLncomingGroupListView.setOnItemClickListener(baseYiJiList);
    }


    @Override
    public void initData(XBaseBean objBean) {
        // All three handlers run for every result, and each one filters by bean type and screen
        // name. A ZhuangTaiBean only changes the apply screen; a CaiLiaoBean is stored in the
        // bundle and, on the re-review screen, is also forwarded.
        initShenQingAdapterData(objBean);
        initCaiLiaoDate(objBean);
        initCaiLiaoDataFuShen(objBean);
    }

    private void initCaiLiaoDataFuShen(XBaseBean bean) {
        if (bean instanceof CaiLiaoBean) {
            // Only on the re-review screen: the material bean goes into the bundle under the
            // cailiao key, ACTIVITY_NAME in the bundle is overwritten with 复审医学, and
            // ImageUploadActivity opens with that bundle.
            if ("复审材料上传".equals(ActivityNmae)) {
                CaiLiaoBean caiLiaoBean = (CaiLiaoBean) bean;
                if (bundleData == null) {
                    bundleData = new Bundle();
                }
                bundleData.putString("ACTIVITY_NAME", "复审医学");
                bundleData.putSerializable(mThisActivity.getString(R.string.cailiao), caiLiaoBean);
                myStartActivity(ImageUploadActivity.class, bundleData);
            }
        }

    }

    private void initCaiLiaoDate(XBaseBean bean) {
        if (bean instanceof CaiLiaoBean) {
            CaiLiaoBean caiLiaoBean = (CaiLiaoBean) bean;
            // Stores the material bean, then hands the bundle back to the list so its row clicks
            // carry it.
            bundleData.putSerializable(mThisActivity.getString(R.string.cailiao), caiLiaoBean);
            baseYiJiList.setBundle(bundleData);
        }
    }

    /**
     * 初始化审请的数据
     */
    private void initShenQingAdapterData(XBaseBean objBean) {
        if (getString(R.string.woyaoshenqing).equals(ActivityNmae)) {
            // The cast holds because initListtype returns a ShenQingList for this same name.
            ShenQingList shenQingList = (ShenQingList) baseYiJiList;
            if (objBean instanceof ZhuangTaiBean) {
                ZhuangTaiBean zhuangTaiBean = (ZhuangTaiBean) objBean;
                if (zhuangTaiBean != null && zhuangTaiBean.getData() != null) {
                    // Rebuilds the rows from the current icon list and the process value of the
                    // status response, then gives the result to the adapter.
                    List<LieBiaoIconBean> objiects = shenQingList.initListData(this.objiects, zhuangTaiBean.getData().getProcess());
                    itemListViewAdapter.setObjects(objiects);
                }
            }
        }
    }

    @Override
    protected void findView() {
        activityLncomingGroupListView = (ListView) findViewById(R.id.activity_lncoming_group_list_view);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_lncoming_group_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests run on every resume, so the data is fresh on return: the last audit result on
        // the apply screen, or the full patient detail on the re-review screen. patientId is read
        // with a default of 0 and turned into a string.
        if (getString(R.string.woyaoshenqing).equals(ActivityNmae)) {
            // Created once and reused on later resumes.
            if (getPatientDetialNetwork == null) {
                getPatientDetialNetwork = new GetPatientDetialNetwork(mThisActivity);
            }
            getPatientDetialNetwork.getPatientlastAuditResult(SPUtils.get(mThisActivity, "patientId", 0) + "");
        }
        if ("复审材料上传".equals(ActivityNmae)) {
            if (getPatientDetialNetwork == null) {
                getPatientDetialNetwork = new GetPatientDetialNetwork(mThisActivity);
            }
            getPatientDetialNetwork.getPatientDetial(SPUtils.get(mThisActivity, "patientId", 0) + "", null, null);

        }
    }

    private BaseYiJiList initListtype() {
        LingYaoNetwork lingYaoNetwork = new LingYaoNetwork(mThisActivity);
        //患者申请适用用药的集合
        if (getString(R.string.woyaoshenqing).equals(ActivityNmae)) {
            return new ShenQingList(mThisActivity);
        }
        //上传初审材料
        if (getString(R.string.chushencailiaoshangchuan).equals(ActivityNmae)) {
            return new ShenQingChuShenList(mThisActivity);
        }
        //上传复审材料
        if ("复审材料上传".equals(ActivityNmae)) {
            return new ShenQingFuShenList(mThisActivity);
        }
        //随访领药
        if (getString(R.string.suifanglingyao).equals(ActivityNmae)) {
            // On the follow-up screen, the file list is requested with Constant.DRUG as its type,
            // and the bundle's DrugPeriod (0 if absent) is passed to SuiFangList.
            lingYaoNetwork.getSystemFileList(SPUtils.get(mThisActivity, "patientId", 0) + "", Constant.DRUG + "", null);
            return new SuiFangList(mThisActivity, bundleData.getInt("DrugPeriod", 0));
        }
        //申请转诊
        if (getString(R.string.zhuanzhen).equals(ActivityNmae)) {
            return new ZhuanZhenList(mThisActivity);
        }
        //帮助中心
        if (getString(R.string.bangzhuchaxun).equals(ActivityNmae)) {
            return new BangZhuChaXunList(mThisActivity);
        } else {
            return new ShenQingList(mThisActivity);
        }
    }
}
