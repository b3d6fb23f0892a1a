/*
 * Lists the images saved by the download screen and opens one for preview. There is one row per
 * saved path, in stored order. A tap passes the path at that position to CaiLiaoXiaZaiActivity
 * with isXiaZai false, so that screen only shows the image.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.sutent.ui.adapter.ItemListViewAdapter;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CaiLiaoXiaZaiListActivity extends XBaseActivity {

    private ListView myList;
    private List<LieBiaoIconBean> objiects = new ArrayList<>();
    private ItemListViewAdapter itemListViewAdapter;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("已下载材料列表", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();


    }

    @Override
    protected void findView() {
        myList = (ListView) findViewById(R.id.myList);

        // Declared final so the click listener can read it. Its order matches objiects, which
        // keeps tap positions aligned with paths.
        final List<String> list = SPUtils.loadArray(mThisActivity, new ArrayList<String>());
        for (String s : list) {
            // The label is the text between the last underscore and the last dot. For example,
            // …/索坦_report.png shows report, and a name saved as a_b shows only b.
            String fileName = s.substring(s.lastIndexOf("_") + 1, s.lastIndexOf("."));
            objiects.add(new LieBiaoIconBean(fileName, getString(R.string.fa_file_text_o), ContextCompat.getColor(mThisActivity, R.color.myblue)));
        }

        itemListViewAdapter = new ItemListViewAdapter(mThisActivity, objiects);
        myList.setAdapter(itemListViewAdapter);
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One bundle is reused for every tap, and both keys are overwritten each time.
                if (mBundle == null) {
                    mBundle = new Bundle();
                }
                mBundle.putString("URL_PATH", list.get(position));
                mBundle.putBoolean("isXiaZai", false);
                mThisActivity.myStartActivity(CaiLiaoXiaZaiActivity.class, mBundle);
            }
        });

    }


    @Override
    public int setRootView() {
        return R.layout.activity_cai_liao_xia_zai_list;
    }

}
