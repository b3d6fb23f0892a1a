/*
 * Hosts the main screen through the Home presenter, which gets the fragment manager and the tab
 * labels and icons, and also handles the right title-bar click. Creation starts the push SDK,
 * sends the push client id for the stored patient and requests unread announcements once. Each
 * resume re-runs home.init, applies the stored push on/off setting and requests drug statistics.
 * initData passes the resulting XiaoYaoXiangBean on to the presenter.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.XiaoYaoXiangBean;
import com.privotia.sutent.mypresenter.Home;
import com.privotia.sutent.network.GongGaoNetwork;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.ui.myService.GeTuiIntentService;
import com.privotia.sutent.ui.myService.GeTuiPushService;
import com.privotia.sutent.ui.tongzhi.GeTuiNetwrok;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

public class HomeActivity extends XBaseActivity {

    private LingYaoNetwork lingYaoNetwork;//领药 网络管理
    //返回退出
    private long mLastDT;
    private Home home;
    private boolean mIsTuiSong;
    private GeTuiNetwrok geTuiNetwrok;

    public Home getHome() {
        return home;
    }

    @Override
    protected void findView() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMyTitleBar("索坦患者援助", null, getString(R.string.fa_phone));
        setMyTitleBarRightIcon();


        home = new Home(mThisActivity, mFragmentManager);
        //3 个 未选中 图标和文字, 再 3 个 选中 图标
        home.setDefualtText(getString(R.string.fa_bell_o), "消息中心", getString(R.string.fa_question_circle_o), "常见问题", getString(R.string.fa_user_o), "我的援助",
                getString(R.string.fa_bell), getString(R.string.fa_question_circle), getString(R.string.fa_user));
        home.setViewpagerSelect();

        myTitleBar.setmTitleRightTextOnClick(home);
        //==============推送
        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);

        //==============
        if (geTuiNetwrok == null){
            geTuiNetwrok = new GeTuiNetwrok();
        }
        // Both values come from SharedPreferences via SPUtils. A missing patient id is sent as "0"
        // and a missing client id as an empty string.
        geTuiNetwrok.setClientId(""+SPUtils.get(mThisActivity,"patientId",0),(String) SPUtils.get(mThisActivity,"clientId",""),"0");

        //   获取公告
        new GongGaoNetwork(mThisActivity).getUnReadAnnounce(Constant.getPatientId(mThisActivity),"1");
    }

    @Override
    protected void onResume() {
        super.onResume();

        home.init();

        // Push defaults to on when the preference has never been saved.
        mIsTuiSong = (boolean) SPUtils.get(mThisActivity, "mIsTuiSong", true);
        if (mIsTuiSong) {
            PushManager.getInstance().turnOnPush(this.getApplicationContext());
        } else {
            PushManager.getInstance().turnOffPush(this.getApplicationContext());
        }

        if (lingYaoNetwork == null) {
            lingYaoNetwork = new LingYaoNetwork(mThisActivity);
        }
        // Requested on every resume, not only on creation, so the figures refresh whenever the
        // user returns to this screen.
        lingYaoNetwork.getDrugStatistic(Constant.getPatientId(mThisActivity));

    }


    @Override
    public int setRootView() {
        return R.layout.activity_home;
    }

    @Override
    public void initData(XBaseBean xBaseBean) {
        // Other bean types are ignored here.
        if (xBaseBean instanceof XiaoYaoXiangBean) {
            home.setXiaoYaoXiang((XiaoYaoXiangBean) xBaseBean);
        }

    }

    @Override
    public void onBackPressed() {
        long mNowDT = System.currentTimeMillis();
        // On the first press mLastDT is still 0, so the gap exceeds 2000 ms: a toast shows and the
        // time is kept. A second press within 2 s of that exits, and a later one just restarts the
        // window.
        if (mNowDT - mLastDT > 2 * 1000) {
            myToastShort("再点击一次退出");
            mLastDT = mNowDT;
            return;
        }
        super.onBackPressed();
    }
}
