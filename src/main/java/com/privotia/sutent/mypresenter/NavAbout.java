/*
 * Runs a three-page guide in a ViewPager: each page is a NavFragment filled with a title, body
 * text and a shared click listener, and the activity's title bar follows the selected page. The
 * constructor shows the first title, then initVP installs the adapter, the page listener and the
 * fragment data. initVP must run before any click, because onClick reads the pager stored there. A
 * click moves forward one page, and on the third page it hands over to HomeActivity.
 */
package com.privotia.sutent.mypresenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privotia.sutent.ui.activitys.HomeActivity;
import com.privotia.sutent.ui.activitys.NavActivity;
import com.privotia.sutent.ui.fragments.NavFragment;
import com.privotia.xxllibrary.adapter.MainVPAdapter;
import com.privotia.xxllibrary.control.ActivityControl;
import com.privotia.xxllibrary.myView.MyViewPager;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class NavAbout implements View.OnClickListener {

    /**
     * The host activity, used to set the title bar, start the next screen and finish itself.
     */
    private XBaseActivity mXBaseActivity;

    public NavAbout(XBaseActivity xBaseActivity) {
        mXBaseActivity = xBaseActivity;
        // The String field initializers run before the constructor body, so textTitle1 is already
        // set here and the bar shows the first page's title before any page is selected.
        mXBaseActivity.setMyTitleBar(textTitle1);
    }

    /**
     * The three fragments are built with the presenter, so initFragmentData can configure them
     * before the pager attaches them.
     */
    private NavFragment mNavFragment1 = NavFragment.newInstance(1);
    private NavFragment mNavFragment2 = NavFragment.newInstance(2);
    private NavFragment mNavFragment3 = NavFragment.newInstance(3);
    private MainVPAdapter mMainVPAdapter;

    /**
     * Titles indexed by page position 0, 1 and 2, read by onPageSelected.
     */
    String textTitle1 = "项目简介";
    String textTitle2 = "申请说明";
    String textTitle3 = "申请流程";

    public void initVP(MyViewPager mViewPager, FragmentManager fm) {
        // The array order sets page positions, which the title switch and onClick both rely on.
        Fragment[] fragments = {mNavFragment1, mNavFragment2, mNavFragment3};
        mMainVPAdapter = new MainVPAdapter(fm, fragments);
        navViewpager = mViewPager;
        // With only three pages, a limit of 3 keeps every fragment alive, so none is torn down
        // while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mMainVPAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // For example, swiping from page 0 to page 1 calls this with i = 1, and the bar
                // changes to textTitle2.
                if (i == 0) mXBaseActivity.setMyTitleBar(textTitle1);
                if (i == 1) mXBaseActivity.setMyTitleBar(textTitle2);
                if (i == 2) mXBaseActivity.setMyTitleBar(textTitle3);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The presenter itself is passed as each fragment's listener, so every page's click ends
        // up in onClick.
        initFragmentData();
    }

    public void initFragmentData() {
        setProperty(mNavFragment1,
                "项目简介",
                "        秉承中国癌症基金会的一贯宗治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨\n        秉承中国癌症基金会的一贯宗治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨\n        秉承中国癌症基金会的一贯宗治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨\n",
                this);
        setProperty(mNavFragment2,
                "申请说明",
                "        秉承中国癌症基金会的一贯宗治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨\n        秉承中国癌症基金会的一贯宗治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨\n        秉承中国癌症基金会的一贯宗治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨\n",
                this);

        setProperty(mNavFragment3,
                "申请流程",
                "        秉承中国癌症基金会的一贯宗治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨\n        秉承中国癌症基金会的一贯宗治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨\n        秉承中国癌症基金会的一贯宗治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业宗旨，为促进中国癌症防治事业秉承中国癌症基金会的一贯宗旨，为促进中国癌症防治事业\n       秉承中国癌症基金会的一贯宗事业秉承中国癌症基金会的一贯宗旨\n",
                this);
    }

    /**
     * Copies title, content and listener onto one fragment.
     */
    public void setProperty(NavFragment fragment, String title, String content, View.OnClickListener onClickListener) {
        fragment.setTitle(title);
        fragment.setContent(content);
        fragment.setOnClickListener(onClickListener);
    }

    /**
     * Set only by initVP, and onClick dereferences it.
     */
    private MyViewPager navViewpager;

    // Advances to the next page; on the last page opens the home screen and closes the guide.
    @Override
    public void onClick(View v) {
        int navItem = navViewpager.getCurrentItem();
        // Index 2 is the last of the three pages, so a click there goes to HomeActivity. For
        // example, from page 0 a click selects page 1, which also fires onPageSelected and updates
        // the title.
        if (navItem != 2) {
            navViewpager.setCurrentItem(navItem + 1);
        } else {
            // HomeActivity is started before this activity finishes. NavActivity is then removed
            // through ActivityControl as well.
            mXBaseActivity.myStartActivity(HomeActivity.class);
            mXBaseActivity.finish();
            ActivityControl.killActivity(NavActivity.class);
        }
    }
}
