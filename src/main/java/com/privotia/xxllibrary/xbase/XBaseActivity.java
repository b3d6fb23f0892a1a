/*
 * Base activity whose onCreate fixes portrait orientation, sets the content view from the
 * subclass's layout id, sets up bar tinting and then calls findView, in that order. It fills
 * public fields (itself, fragment manager, inflater) that subclasses and helpers use, and holds
 * one loading dialog that is shown, cancelled and closed on destroy. The launch helpers put an
 * optional Bundle under the key from R.string.DATA. getBundleData, getDataBundle and mySetResult
 * read or write under that same key, so both sides of a navigation must use these helpers.
 * setMyTitleBar creates the title bar on first use; the other title methods expect it to exist
 * already.
 */
package com.privotia.xxllibrary.xbase;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privotia.xxllibrary.R;
import com.privotia.xxllibrary.control.ActivityControl;
import com.privotia.xxllibrary.control.MyTitleBar;
import com.privotia.xxllibrary.myUtils.MyDialogLoading;

/**
 * xbase类声明
 * <p>
 * 代码中如果需要进行其它的传值，直接在bean中添加对象
 * <p>
 * 在加载界面中，都需要使用此Activity，不能使用普通FragmentActivity,避免影响效率
 */

public abstract class XBaseActivity extends FragmentActivity {
    /**
     * Same object as this, assigned in onCreate; the toast and launch helpers below use it as
     * their Context.
     */
    public XBaseActivity mThisActivity;//UI
    public FragmentManager mFragmentManager;//fragment类
    public LayoutInflater mLayoutInflater;

    public SystemBarTintManager tintManager;//修改虚拟按键

    //对某个界面添加单独的头，子类不需要
    public MyTitleBar myTitleBar;

    /**
     * 设置标头基本信息，如果是null则不更改该字段,label == null
     *
     * @param title
     * @param label
     * @param labelRight
     */
    public void setMyTitleBar(String title, String label, String labelRight) {
        // Created on the first call only, so later calls reuse it and keep earlier settings.
        if ( myTitleBar == null ) {
            myTitleBar = new MyTitleBar(mThisActivity);
        }
        // A null argument leaves that part of the bar unchanged; for example,
        // setMyTitleBar("Home") passes two nulls and changes only the center text.
        if ( label != null ) {
            myTitleBar.setmTitleLeftText(label);
        }
        if ( labelRight != null ) {
            myTitleBar.setmTitleRightText(labelRight);
        }
        if ( title != null ) {
            myTitleBar.setTitleCenterText(title);
        }
    }

    /**
     * 获得标头，中间文本内容
     *
     * @return
     */
    public String getMyTitleCenterText() {
        // myTitleBar stays null until a setMyTitleBar overload has run, so one must be called
        // before this and before the other title methods below.
        return myTitleBar.getTitleCenterText();
    }

    public void setMyTitleBar(String title, String lable) {
        setMyTitleBar(title, lable, null);
    }

    /**
     * 设置标头右侧文本内容
     *
     * @param rightText
     */
    public void setTitleBarRightText(String rightText) {
        myTitleBar.setmTitleRightText(rightText);
    }

    public void setMyTitleBarLeftIcon() {
        myTitleBar.setTitleLeftIcon();
    }

    public void setMyTitleBarRightIcon() {
        myTitleBar.setTitleRightIcon();
    }

    public void setMyTitleBar(String title) {
        setMyTitleBar(title, null, null);
    }

    /**
     * 设置左侧文本的点击事件
     *
     * @param onClickListener
     */
    public void setmTitleLeftTextOnclick(View.OnClickListener onClickListener) {
        myTitleBar.setmTitleLeftTextOnclick(onClickListener);
    }

    /**
     * 这样可以不用每次重写 最终对父类方法会有影响
     */
    public void setmTitleLeftTextOnclickFinish() {
        myTitleBar.setmTitleLeftTextOnclickFinish(this);
    }

    public void setmTitleRightTextOnClick(View.OnClickListener onClickListener) {
        myTitleBar.setmTitleRightTextOnClick(onClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityControl.addActivity(this);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
        // These fields are filled before setContentView and findView, so a subclass's findView can
        // already use them.
        mThisActivity = this;
        mFragmentManager = getSupportFragmentManager();
        mLayoutInflater = LayoutInflater.from(this);

        // The subclass's layout is set here, before findView runs, so findView can look up views
        // in it.
        setContentView(setRootView());
        setTranslucentStatus();

        findView();
    }

    /**
     * 设置根布局 id = R.id....
     *
     * @return
     */
    public abstract int setRootView();

    /**
     * 初始化技能View的方法
     */
    protected abstract void findView();

    /**
     * 加载界面
     */
    private MyDialogLoading mMyDialogLoading;

    public void showDialogLoading() {
        // Each call makes a new dialog and keeps only the latest, so one still open from an
        // earlier call is cancelled first; cacelDialogLoading and onDestroy then close the one up.
        if ( mMyDialogLoading != null ) {
            mMyDialogLoading.cancel();
        }
        mMyDialogLoading = new MyDialogLoading(mThisActivity, R.style.HKDialog);
        // Back key and outside touches do not dismiss it, so it stays until code cancels it.
        mMyDialogLoading.setCancelable(false);
        mMyDialogLoading.show();
    }

    public void cacelDialogLoading() {
        // Does nothing if showDialogLoading was never called; the field keeps the cancelled
        // dialog, so a second call cancels it again.
        if ( mMyDialogLoading != null ) {
            mMyDialogLoading.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog still open at destroy so it does not stay attached to this activity's
        // window.
        if ( mMyDialogLoading != null ) {
            mMyDialogLoading.cancel();
        }
    }

    /**
     * 初始化方法
     */
    public void initData(XBaseBean bean) {

    }

    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT), which is why this check and the
        // @TargetApi on the method below are needed.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            setTranslucentStatus(true);
        }

        // Created on every API level; only navigation bar tinting is enabled, while the status bar
        // keeps no tint.
        tintManager = new SystemBarTintManager(this);

        /**
         * 
         /******************这里修改状态栏颜色********************/
        tintManager.setStatusBarTintEnabled(false);
        tintManager.setNavigationBarTintEnabled(true);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if ( on ) {
            // OR sets the flag bit and AND with its complement clears it, leaving the other window
            // flags as they were; setAttributes then applies the change.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Activity时间的相关处理***********************************************************************************************************************************************************************
     */

    public void myToastShort(String msg) {
        Toast.makeText(mThisActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public void myToastLong(String msg) {
        Toast.makeText(mThisActivity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The bundle goes under the R.string.DATA key, so the started activity reads it back with
     * getBundleData; requestCode returns in this activity's onActivityResult.
     */
    public void myStartActivity(Class cls, Bundle bundle, int requestCode) {
        Intent i = new Intent(mThisActivity, cls);
        if ( bundle != null ) {
            i.putExtra(getString(R.string.DATA), bundle);
        }
        startActivityForResult(i, requestCode);
    }

    public void myStartActivity(Class cls, Bundle bundle) {
        Intent i = new Intent(mThisActivity, cls);
        if ( bundle != null ) {
            i.putExtra(getString(R.string.DATA), bundle);
        }
        this.startActivity(i);
    }

    public void myStartActivity(Class cls) {
        myStartActivity(cls, null);
    }

    /**
     * Returns null when the activity was started without a bundle; getDataBundle returns the same
     * value.
     */
    public Bundle getBundleData() {
        return getIntent().getBundleExtra(getString(R.string.DATA));
    }

    public Bundle getDataBundle() {
        return getIntent().getBundleExtra(getString(R.string.DATA));
    }

    /**
     * 用于页面设置的跳转
     *
     * @param requestCode
     * @param bundle
     */
    public void mySetResult(int requestCode, Bundle bundle) {
        // The first argument is passed to setResult as the result code, and the bundle goes under
        // the R.string.DATA key; the caller's onActivityResult receives both.
        Intent intent = new Intent();
        if ( bundle != null ) {
            intent.putExtra(getString(R.string.DATA), bundle);
        }
        setResult(requestCode, intent);
    }

}
