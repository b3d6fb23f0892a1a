/*
 * Hosts a pager screen whose setup is handed to a NavAbout built in onCreate, and asks for a
 * second back press within two seconds before it leaves.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;

import com.privotia.sutent.R;
import com.privotia.sutent.mypresenter.NavAbout;
import com.privotia.xxllibrary.myView.MyViewPager;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

public class NavActivity extends XBaseActivity {
    private MyViewPager navViewpager;
    private long mLastDT;
    private NavAbout navAbout;

    @Override
    public int setRootView() {
        return R.layout.activity_nav;
    }

    @Override
    public void initData(XBaseBean datas) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // navViewpager has to be filled by findView before super.onCreate returns, because it is
        // passed straight to NavAbout here together with the fragment manager.
        navAbout = new NavAbout(mThisActivity);
        navAbout.initVP(navViewpager, mFragmentManager);
    }


    public NavAbout getNavAbout() {
        return navAbout;
    }

    @Override
    protected void findView() {
        navViewpager = (MyViewPager) findViewById(R.id.nav_viewpager);
    }


    @Override
    public void onBackPressed() {
        long date = System.currentTimeMillis();
        // mLastDT starts at 0, so the first press always shows the toast and records the time. A
        // press at most 2000 ms after it reaches the normal back handling: presses at t and t+1500
        // exit, but presses at t and t+2500 only toast again.
        if (date - mLastDT > 2000) {
            myToastShort("再点击一次退出");
            mLastDT = date;
        } else {
            super.onBackPressed();
        }
    }
}
