/*
 * Lists a patient's material documents on two levels, using this same activity class for both.
 * Opened without an ACTIVITY_NAME, it sends a file-list request, and initData turns the reply into
 * one row per non-null category. Tapping a category reopens this class with that name and the
 * whole data object. Opened with a name, it shows that category's entries, and a tap sends the
 * entry's sample image, file paths and file names on to the grid screen. On both levels, the
 * title's right icon opens the downloaded-materials list.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.CaiLiaoListBean;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.ui.adapter.ItemListViewAdapter;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.ArrayList;
import java.util.List;

public class CaiLiaoListActivity extends XBaseActivity {

    private ListView cailiaoActivityLv;
    /**
     * Holds the rows shown by the adapter. On the entry level its order matches mDataBeans, which
     * lets a click position index both lists.
     */
    private List<LieBiaoIconBean> objiects = new ArrayList<>();
    private ItemListViewAdapter itemListViewAdapter;
    private String ICON_URL = "ICON_URL";
    private String URL_PATH = "";
    private String URL_List = "URL_List";
    private ArrayList<String> URL_Lists = new ArrayList<>();
    /**
     * Kept as a field because the click listeners write into it and pass it on. Every tap
     * overwrites the same keys in it; on the top level it is created on the first tap if there
     * were no extras.
     */
    private Bundle bundleData;
    private CaiLiaoListBean.DataBean data;
    /**
     * Holds the chosen category's entries. It stays null when no name matched or data was null.
     */
    private List<CaiLiaoListBean.DataBean.EconomicsBean> mDataBeans;
    private ArrayList<String> mNameLists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundleData = getBundleData();

        // Having a name is what selects the entry level. A bundle without ACTIVITY_NAME, or no
        // bundle at all, gives the top-level category list.
        if (bundleData != null && bundleData.getString("ACTIVITY_NAME") != null) {

            String activityName = bundleData.getString("ACTIVITY_NAME");
            data = (CaiLiaoListBean.DataBean) bundleData.getSerializable("CaiLiaoListBean");
            setMyTitleBar(activityName, getString(R.string.fa_angle_left), getString(R.string.fa_cloud_download));
            setMyTitleBarLeftIcon();
            setMyTitleBarRightIcon();

            setmTitleRightTextOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myStartActivity(CaiLiaoXiaZaiListActivity.class);
                }
            });

            setmTitleLeftTextOnclickFinish();

            // This must run before the adapter is built, so that the rows are already in objiects.
            initAdapterList(activityName);
            itemListViewAdapter = new ItemListViewAdapter(mThisActivity, objiects);
            cailiaoActivityLv.setAdapter(itemListViewAdapter);
            cailiaoActivityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped entry's file name becomes the grid screen's title.
                    bundleData.putString("ACTIVITY_NAME", objiects.get(position).getName());
                    // Both lists are cleared first because the fields and the bundle are reused
                    // across taps. Without this, a second tap would also carry the earlier entry's
                    // files.
                    URL_Lists.clear();
                    mNameLists.clear();
                    CaiLiaoListBean.DataBean.EconomicsBean RuzuquerenBean = mDataBeans.get(position);
                    // getDemo supplies the sample image shown at the top of the grid screen.
                    URL_PATH = RuzuquerenBean.getDemo();
                    if (RuzuquerenBean.getFileList() != null && RuzuquerenBean.getFileList().size() > 0) {
                        for (CaiLiaoListBean.DataBean.EconomicsBean.FileListBean fileListBean : RuzuquerenBean.getFileList()) {
                            URL_Lists.add(fileListBean.getPath());
                            mNameLists.add(fileListBean.getFileName());
                        }
                    }

                    bundleData.putString(ICON_URL, URL_PATH);
                    bundleData.putStringArrayList(URL_List, URL_Lists);
                    bundleData.putStringArrayList("mNameLists", mNameLists);

                    myStartActivity(CaiLiaoGridActivity.class, bundleData);
                }
            });


        } else {
            setMyTitleBar("材料列表", getString(R.string.fa_angle_left), getString(R.string.fa_cloud_download));
            setMyTitleBarLeftIcon();
            setmTitleLeftTextOnclickFinish();
            setMyTitleBarRightIcon();
            setmTitleRightTextOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myStartActivity(CaiLiaoXiaZaiListActivity.class);
                }
            });
            // The adapter starts on an empty objiects, so rows appear only once initData fills the
            // list.
            itemListViewAdapter = new ItemListViewAdapter(mThisActivity, objiects);
            cailiaoActivityLv.setAdapter(itemListViewAdapter);
            cailiaoActivityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (bundleData == null) {
                        bundleData = new Bundle();
                    }
                    bundleData.putString("ACTIVITY_NAME", objiects.get(position).getName());
                    bundleData.putString(ICON_URL, URL_PATH);
                    // The whole data object goes along, so the next level can pick its category
                    // without another request.
                    bundleData.putSerializable("CaiLiaoListBean", data);
                    // Reopens this class, which now takes the named branch above.
                    myStartActivity(CaiLiaoListActivity.class, bundleData);
                }
            });


            LingYaoNetwork lingYaoNetwork = new LingYaoNetwork(mThisActivity);
            lingYaoNetwork.getPatientFileList(Constant.getPatientId(mThisActivity), null);

        }
    }


    /**
     * Fills objiects from data by matching the title against the six category names that initData
     * writes, so those strings must stay identical in both places. With null data or an unmatched
     * name, the list stays empty and mDataBeans stays null. For example, the title 复审材料列表 selects
     * fushencailiao and its getEnter2 entries.
     */
    private void initAdapterList(String activityName) {
        if (data != null) {
            objiects.clear();
            if ("初审经济材料列表".equals(activityName)) {
                chushenjingjicailiao();

            }
            if ("初审医学材料列表".equals(activityName)) {
                chushenyixuecailiao();

            }
            if ("复审材料列表".equals(activityName)) {
                fushencailiao();
            }
            if ("领药材料列表".equals(activityName)) {
                lingyaocailiao();
            }
            if ("代领材料列表".equals(activityName)) {
                dailingcailiao();
            }
            if ("转诊材料列表".equals(activityName)) {
                zhuanzhencailiao();
            }
        }
    }

    private void zhuanzhencailiao() {
        mDataBeans = data.getTrans();
        dataList(mDataBeans);
    }

    /**
     * Adds one file-icon row per entry, in list order, labelled with the entry's file name. A null
     * or empty list adds nothing.
     */
    private void dataList(List<CaiLiaoListBean.DataBean.EconomicsBean> dataBeens) {
        if (dataBeens != null && dataBeens.size() > 0) {
            for (CaiLiaoListBean.DataBean.EconomicsBean economicsBean : dataBeens) {
                objiects.add(new LieBiaoIconBean(economicsBean.getFileName(), getString(R.string.fa_file_text_o), ContextCompat.getColor(mThisActivity, R.color.myblue)));
            }
        }
    }

    private void dailingcailiao() {
        mDataBeans = data.getAgent();
        dataList(mDataBeans);
    }

    private void chushenjingjicailiao() {
        mDataBeans = data.getEconomics();
        dataList(mDataBeans);

    }

    private void chushenyixuecailiao() {
        mDataBeans = data.getMedicine();
        dataList(mDataBeans);

    }

    private void fushencailiao() {
        mDataBeans = data.getEnter2();
        dataList(mDataBeans);

    }

    private void lingyaocailiao() {
        mDataBeans = data.getDrug();
        dataList(mDataBeans);

    }

    @Override
    public void initData(XBaseBean xBaseBean) {
        // Other bean types are ignored. The list is cleared first, so a repeated reply does not
        // duplicate rows.
        if (xBaseBean instanceof CaiLiaoListBean) {
            objiects.clear();
            CaiLiaoListBean caiLiaoListBean = (CaiLiaoListBean) xBaseBean;
            if (caiLiaoListBean != null && caiLiaoListBean.getData() != null) {
                // Stored so that a tapped category can pass it on to the entry level.
                data = caiLiaoListBean.getData();
                // A category row is added only when its list is non-null. An empty but non-null
                // list still gets a row, and the entry level for it then shows no rows.
                if (caiLiaoListBean.getData().getEconomics() != null) {
                    objiects.add(new LieBiaoIconBean("初审经济材料列表", getString(R.string.fa_list), ContextCompat.getColor(mThisActivity, R.color.myblue)));
                }
                if (caiLiaoListBean.getData().getMedicine() != null) {
                    objiects.add(new LieBiaoIconBean("初审医学材料列表", getString(R.string.fa_list), ContextCompat.getColor(mThisActivity, R.color.myblue)));
                }
                if (caiLiaoListBean.getData().getEnter2() != null) {
                    objiects.add(new LieBiaoIconBean("复审材料列表", getString(R.string.fa_list), ContextCompat.getColor(mThisActivity, R.color.myblue)));
                }
                if (caiLiaoListBean.getData().getDrug() != null) {
                    objiects.add(new LieBiaoIconBean("领药材料列表", getString(R.string.fa_list), ContextCompat.getColor(mThisActivity, R.color.myblue)));
                }
                if (caiLiaoListBean.getData().getAgent() != null) {
                    objiects.add(new LieBiaoIconBean("代领材料列表", getString(R.string.fa_list), ContextCompat.getColor(mThisActivity, R.color.myblue)));
                }
                if (caiLiaoListBean.getData().getTrans() != null) {
                    objiects.add(new LieBiaoIconBean("转诊材料列表", getString(R.string.fa_list), ContextCompat.getColor(mThisActivity, R.color.myblue)));
                }

                // The adapter was created in onCreate's top-level branch, before the request was
                // sent.
                itemListViewAdapter.setObjects(objiects);
            }
        }
    }

    @Override
    protected void findView() {
        cailiaoActivityLv = (ListView) findViewById(R.id.cailiao_activity_lv);

    }


    @Override
    public int setRootView() {
        return R.layout.activity_cai_liao_list;
    }
}
