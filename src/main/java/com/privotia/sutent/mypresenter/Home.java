/*
 * Drives a three-tab home screen: it binds the activity's bottom tab views, puts three fragments
 * in a ViewPager, and keeps tab icons and colors in step with the selected page. Index 0, 1 and 2
 * mean the same tab across mFragments, mIcon, mText, mUnCheckIcon and mCheckIcon. After the
 * constructor, callers must run setDefualtText before any tab is selected, setViewpagerSelect to
 * restyle on swipes, and init to request patient details.
 */
package com.privotia.sutent.mypresenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.XiaoYaoXiangBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.ui.activitys.HomeActivity;
import com.privotia.sutent.ui.activitys.HotlineAndMailboxActivity;
import com.privotia.sutent.ui.fragments.MyHomeFragment;
import com.privotia.sutent.ui.fragments.QuestionFragment;
import com.privotia.sutent.ui.tongzhi.MessageFragment;
import com.privotia.xxllibrary.adapter.MainVPAdapter;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.myView.MyViewPager;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseApplication;

import java.util.ArrayList;
import java.util.List;

public class Home implements View.OnClickListener {
    /**
     * Created once with this object, so the getters return the same fragment instances the pager
     * shows.
     */
    private MessageFragment mMessageFragment = new MessageFragment();//消息
    private QuestionFragment mQuestionFragment = new QuestionFragment();//问题
    private MyHomeFragment mMyHomeFragment = new MyHomeFragment();//我的
    private XBaseActivity mXBaseActivity;
    private List<TextView> mIcon;
    private List<TextView> mText;
    private List<String> mUnCheckIcon;
    private List<String> mCheckIcon;
    private MainVPAdapter mMainVPAdapter;
    /**
     * Array order is the page order and must match the left, center, right order used in
     * initTextList and onClick.
     */
    private Fragment[] mFragments = {mMessageFragment, mQuestionFragment, mMyHomeFragment};
    private MyViewPager homeViewpager;
    private TextView homeLeftIcon;
    private TextView homeLeftText;
    private TextView homeCenterIcon;
    private TextView homeCenterText;
    private TextView homeRightIcon;
    private TextView homeRightText;
    private LinearLayout homeLeftLl;
    private LinearLayout homeCenterLl;
    private LinearLayout homeRightLl;
    private GetPatientDetialNetwork getPatientDetialNetwork;


    public MessageFragment getMessageFragment() {
        return mMessageFragment;
    }

    public QuestionFragment getQuestionFragment() {
        return mQuestionFragment;
    }

    public MyHomeFragment getMyHomeFragment() {
        return mMyHomeFragment;
    }

    /**
     * findView must run first because initVP uses homeViewpager; the network helper is created
     * here so init can use it.
     */
    public Home(XBaseActivity activity, FragmentManager fragmentManager) {
        mXBaseActivity = activity;
        findView();
        initVP(fragmentManager);
        getPatientDetialNetwork = new GetPatientDetialNetwork(mXBaseActivity);
    }

    /**
     * 找到所有的view
     */
    private void findView() {
        // Views are looked up in the activity's current layout, so the activity must already have
        // set a layout containing these ids, or later calls hit null views.
        homeViewpager = (MyViewPager) mXBaseActivity.findViewById(R.id.home_viewpager);
        homeLeftIcon = (TextView) mXBaseActivity.findViewById(R.id.home_left_icon);
        homeLeftText = (TextView) mXBaseActivity.findViewById(R.id.home_left_text);
        homeCenterIcon = (TextView) mXBaseActivity.findViewById(R.id.home_center_icon);
        homeCenterText = (TextView) mXBaseActivity.findViewById(R.id.home_center_text);
        homeRightIcon = (TextView) mXBaseActivity.findViewById(R.id.home_right_icon);
        homeRightText = (TextView) mXBaseActivity.findViewById(R.id.home_right_text);
        homeLeftLl = (LinearLayout) mXBaseActivity.findViewById(R.id.home_left_ll);
        homeCenterLl = (LinearLayout) mXBaseActivity.findViewById(R.id.home_center_ll);
        homeRightLl = (LinearLayout) mXBaseActivity.findViewById(R.id.home_right_ll);
        initTextList();
        setTextIconType(homeLeftIcon);
        setTextIconType(homeCenterIcon);
        setTextIconType(homeRightIcon);
        setLlOnClick();


    }

    /**
     * 注册点击事件
     */
    private void setLlOnClick() {
        // This object listens on all three tab containers and tells them apart by view id in
        // onClick.
        homeLeftLl.setOnClickListener(this);
        homeCenterLl.setOnClickListener(this);
        homeRightLl.setOnClickListener(this);
    }

    /**
     * 方便操作初始化Textview list集合
     */
    private void initTextList() {
        // The same index in both lists is the same tab, which setSelectStyle relies on.
        mIcon = new ArrayList<>();
        mText = new ArrayList<>();
        mIcon.add(homeLeftIcon);
        mIcon.add(homeCenterIcon);
        mIcon.add(homeRightIcon);
        mText.add(homeLeftText);
        mText.add(homeCenterText);
        mText.add(homeRightText);
    }

    //设置Icon和他的未选中时候的状态
    public void setDefualtText(String left_home_icon, String left_home_text, String center_home_icon,
                               String center_home_text, String right_home_icon, String right_home_text,
                               String check_left_home_icon, String check_center_home_icon, String check_right_home_icon) {
        //第一个tab为选中状态
        mUnCheckIcon = new ArrayList<>();
        // These lists stay null until this method runs and setSelectStyle reads them, so it must
        // be called before any tap or swipe.
        mUnCheckIcon.add(left_home_icon);
        mUnCheckIcon.add(center_home_icon);
        mUnCheckIcon.add(right_home_icon);

        //选中状态
        mCheckIcon = new ArrayList<>();
        mCheckIcon.add(check_left_home_icon);
        mCheckIcon.add(check_center_home_icon);
        mCheckIcon.add(check_right_home_icon);

        // Only the left tab starts with its checked icon; the center and right tabs get their
        // unchecked icons, and no colors are set here.
        homeLeftIcon.setText(check_left_home_icon);
        homeLeftText.setText(left_home_text);
        homeCenterIcon.setText(center_home_icon);
        homeCenterText.setText(center_home_text);
        homeRightIcon.setText(right_home_icon);
        homeRightText.setText(right_home_text);

    }

    /**
     * 设置字体文件
     */

    private void setTextIconType(TextView textIcon) {
        // Applies the typeface from XBaseApplication to one icon view; findView calls it for each
        // of the three.
        textIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
    }

    /**
     * 初始化viewpager
     */
    private void initVP(FragmentManager fragmentManager) {
        mMainVPAdapter = new MainVPAdapter(fragmentManager, mFragments);
        homeViewpager.setAdapter(mMainVPAdapter);
        // A limit of 2 with three pages keeps every fragment retained whichever page is shown,
        // e.g. from page 0 both pages 1 and 2 are kept.
        homeViewpager.setOffscreenPageLimit(2);
        homeViewpager.setAdapter(mMainVPAdapter);

    }

    /**
     * 设置VIewpager选择时的效果
     */
    public void setViewpagerSelect() {
        // Each call adds another listener; with no call, swiping changes the page but leaves the
        // tab styling as it was.
        homeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int index) {
                setSelectStyle(index);


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * 设置底部Icon和对应的文字的的状态，选中状态
     */

    private void setSelectStyle(int position) {
        // The selected index gets its checked icon and myblue, the others get unchecked icons and
        // mygry_bottom; e.g. position 1 colors the center tab blue and the left and right gray,
        // and an index outside 0 to 2 leaves every tab gray.
        for (int i = 0; i < mIcon.size(); i++) {
            if (i == position) {
                mIcon.get(i).setText(mCheckIcon.get(i));
                mText.get(i).setTextColor(mXBaseActivity.getResources().getColor(R.color.myblue));
                mIcon.get(i).setTextColor(mXBaseActivity.getResources().getColor(R.color.myblue));


            } else {

                mText.get(i).setTextColor(mXBaseActivity.getResources().getColor(R.color.mygry_bottom));
                mIcon.get(i).setTextColor(mXBaseActivity.getResources().getColor(R.color.mygry_bottom));
                mIcon.get(i).setText(mUnCheckIcon.get(i));
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens HotlineAndMailboxActivity when a view with id TitleRightText reports its click
            // to this listener.
            case R.id.TitleRightText:
                mXBaseActivity.myStartActivity(HotlineAndMailboxActivity.class);
                break;
            case R.id.home_left_ll:
                // Tab container ids map to page indexes 0, 1 and 2 in mFragments order.
                setClickStyle(0);
                break;
            case R.id.home_center_ll:
                setClickStyle(1);
                break;
            case R.id.home_right_ll:
                setClickStyle(2);
                break;

        }
    }

    private void setClickStyle(int position) {
        setSelectStyle(position);
        homeViewpager.setCurrentItem(position);
    }

    public void setXiaoYaoXiang(XiaoYaoXiangBean xiaoYaoXiangBean) {
        mMyHomeFragment.setXiaoYaoXiang(xiaoYaoXiangBean);
    }

    public void init() {
        // Appending an empty string turns the result of SPUtils.get for key patientId, with
        // default 0, into text, so the default arrives as "0".
        String userId = SPUtils.get(mXBaseActivity, "patientId", 0) + "";
        if (userId != null && !"".equals(userId)) {
            // The cast requires that this Home was built with a HomeActivity; any other
            // XBaseActivity makes init throw ClassCastException.
            getPatientDetialNetwork.getPatientDetial(userId, (HomeActivity) mXBaseActivity, mMessageFragment);

        }

    }
}
