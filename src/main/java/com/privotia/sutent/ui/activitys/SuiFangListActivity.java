/*
 * Shows the follow-up and medicine-collection menu as a list of icon rows and opens a sub-screen
 * when certain rows are tapped. findView fills the row data, attaches the adapter and sets the
 * click listener, while onCreate only sets up the title bar. Rows are identified purely by their
 * position in the list built here.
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

public class SuiFangListActivity extends XBaseActivity {
	private ListView suifangLingyaoLiebiao;
	/**
	 * Row models in display order. Their indexes are the positions that the item click listener
	 * tests.
	 */
	private List<LieBiaoIconBean> objiects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitleBar(getString(R.string.suifanglingyao), getString(R.string.fa_angle_left));
		setMyTitleBarLeftIcon();
		setmTitleLeftTextOnclickFinish();
	}

	@Override
	protected void findView() {
		suifangLingyaoLiebiao = findViewById(R.id.suifang_lingyao_liebiao);
		objiects = new ArrayList<>();
		// Each row has a label, an icon glyph taken from a string resource, and a colour. Only the
		// last row uses the green colour.
		objiects.add(new LieBiaoIconBean("发起随访", getString(R.string.fa_cloud_upload), ContextCompat.getColor(this, R.color.myblue)));
		objiects.add(new LieBiaoIconBean("随访表或处方笺", getString(R.string.fa_cloud_upload), ContextCompat.getColor(this, R.color.myblue)));
		objiects.add(new LieBiaoIconBean("代领设置", getString(R.string.fa_street_view), ContextCompat.getColor(this, R.color.myblue)));
		objiects.add(new LieBiaoIconBean("查看审核进度", getString(R.string.fa_tasks), ContextCompat.getColor(this, R.color.mygreen)));

		ItemListViewAdapter itemAdapter = new ItemListViewAdapter(mThisActivity, objiects);
		suifangLingyaoLiebiao.setAdapter(itemAdapter);

		suifangLingyaoLiebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Only positions 2 and 3 open a screen. Position 2 is the third row added above
				// and position 3 is the fourth, so moving rows in the list changes which one
				// navigates.
				if (position == 2) {
					myStartActivity(DaiLingActivity.class);
				}
				if (position == 3) {
					myStartActivity(JinDuActivity.class);
				}
			}
		});
	}

	@Override
	public int setRootView() {
		return R.layout.activity_sui_fang_list;
	}
}
