/*
 * Shows the referral menu as a list of icon rows. findView builds the row beans, binds them
 * through ItemListViewAdapter and maps a tapped row position to the next screen, with the first
 * row opening ShiYingZhengActivity. onCreate only sets up the title bar, whose left icon finishes
 * the activity.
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
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ZhuanZhenActivity extends XBaseActivity {

    /**
     * Row data for the list; the order of add calls fixes the positions that the click handler
     * switches on.
     */
    private List<LieBiaoIconBean> objiects = new ArrayList<>();
    private ListView zhuanZhenegLiebiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMyTitleBar(getString(R.string.zhuanzhen), getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

    }

    @Override
    protected void findView() {
        zhuanZhenegLiebiao = (ListView) findViewById(R.id.zhuan_zheneg_liebiao);

        // Each bean pairs a label, an icon glyph string from resources and a color int resolved
        // against this context.
        objiects.add(new LieBiaoIconBean("申请转诊", getString(R.string.fa_mail_forward), ContextCompat.getColor(this, R.color.myblue)));
        objiects.add(new LieBiaoIconBean("查看转诊进度", getString(R.string.fa_tasks), ContextCompat.getColor(this, R.color.mygreen)));

        ItemListViewAdapter itemListViewAdapter = new ItemListViewAdapter(mThisActivity, objiects);
        zhuanZhenegLiebiao.setAdapter(itemListViewAdapter);

        zhuanZhenegLiebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes objiects, so case 0 is the first bean added above.
                switch (position){
                    case 0:
                        myStartActivity(ShiYingZhengActivity.class);
                        break;
                }

            }
        });

    }



    @Override
    public int setRootView() {
        return R.layout.activity_zhuan_zhen;
    }


}
