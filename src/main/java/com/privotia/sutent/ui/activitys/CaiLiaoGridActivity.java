/*
 * Shows one material entry that was picked on the list screen: a sample image and, when the entry
 * has uploaded files, a grid of those files. Every value arrives in the launch bundle under the
 * keys held in the fields below. Without a bundle, neither the title bar nor the content is set
 * up.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.CaiLiaoListBean;
import com.privotia.sutent.ui.adapter.ItemHuanzheRuzuquerenLvgvAdapter;
import com.privotia.xxllibrary.myView.MyGridView;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;

public class CaiLiaoGridActivity extends XBaseActivity {

    private ImageView yangliImage;
    private TextView tv2;
    private MyGridView yishangchuanGridView;
    /**
     * These fields are bundle keys, not values. They must match the keys the list screen writes
     * ("ICON_URL", "URL_List"), or the lookups below return null.
     */
    private String ICON_URL = "ICON_URL";
    private String URL_PATH = "";
    private ArrayList<String> URL_Lists;
    private String URL_List = "URL_List";
    private CaiLiaoListBean.DataBean data;
    private ArrayList<String> mNameLists;
    private TextView tv1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundleData = getBundleData();
        if (bundleData != null) {
            String activityName = bundleData.getString("ACTIVITY_NAME");
            data = (CaiLiaoListBean.DataBean) bundleData.getSerializable("CaiLiaoListBean");
            URL_PATH = bundleData.getString(ICON_URL);
            URL_Lists = bundleData.getStringArrayList(URL_List);
            mNameLists = bundleData.getStringArrayList("mNameLists");


            setMyTitleBar(activityName, getString(R.string.fa_angle_left));
            setMyTitleBarLeftIcon();
            setmTitleLeftTextOnclickFinish();

            // While the sample image loads, the loding drawable is shown, and the error drawable
            // is shown if the load fails.
            Glide.with(mThisActivity).load(URL_PATH).placeholder(R.drawable.loding).error(R.drawable.error).into(yangliImage);

            // The grid and its label are made visible only when at least one file path arrived. If
            // the entry's file list was null or empty, they keep whatever visibility the layout
            // gives them.
            if (URL_Lists != null && URL_Lists.size() > 0) {
                tv2.setVisibility(View.VISIBLE);
                yishangchuanGridView.setVisibility(View.VISIBLE);
                ItemHuanzheRuzuquerenLvgvAdapter ImageAdapter = new ItemHuanzheRuzuquerenLvgvAdapter(mThisActivity);
                ImageAdapter.setObjects(URL_Lists);
                // Names pair with paths by index. The list screen fills both lists in the same
                // loop, so they have equal length.
                ImageAdapter.setNameObjects(mNameLists);
                yishangchuanGridView.setAdapter(ImageAdapter);

            }

        }
    }

    @Override
    protected void findView() {
        yangliImage = (ImageView) findViewById(R.id.yangli_image);
        tv2 = (TextView) findViewById(R.id.tv2);
        yishangchuanGridView = (MyGridView) findViewById(R.id.yishangchuan_gridView);
    }


    @Override
    public int setRootView() {
        return R.layout.activity_cai_liao_grid;
    }
}
