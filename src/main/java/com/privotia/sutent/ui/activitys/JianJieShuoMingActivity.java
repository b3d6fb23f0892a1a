/*
 * Shows one of three information pages in a WebView, chosen by the ACTIVITY_NAME extra. The intro
 * page always uses one URL. The process and application-notes pages pick a URL from the static
 * indicationType and teamPeriod held by GetPatientDetialNetwork, read when the page opens. The URL
 * is loaded through TextActivity.myWebSettings and the name becomes the title.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.webkit.WebView;

import com.privotia.sutent.MyUrl;
import com.privotia.sutent.R;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.xxllibrary.xbase.XBaseActivity;

/**
 * 项目简介、项目流程、申请说明页面
 */

public class JianJieShuoMingActivity extends XBaseActivity {
    private WebView myWebView;
    private String myUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String activityName = getBundleData().getString("ACTIVITY_NAME");
        if (activityName != null) {
            if ("项目简介".equals(activityName)) {
                myUrl = MyUrl.intro;
            }
            if ("项目流程".equals(activityName)) {
                // The conditions exclude each other, so at most one URL is chosen. indicationType
                // 2 ignores teamPeriod. Example: type 1 with period 2 gives process_RCCII; type 1
                // with period 3 matches nothing and leaves myUrl null.
                if (GetPatientDetialNetwork.indicationType == 1 && GetPatientDetialNetwork.teamPeriod == 1) {
                    myUrl = MyUrl.process_RCCI;
                }
                if (GetPatientDetialNetwork.indicationType == 1 && GetPatientDetialNetwork.teamPeriod == 2) {
                    myUrl = MyUrl.process_RCCII;
                }
                if (GetPatientDetialNetwork.indicationType == 2) {
                    myUrl = MyUrl.process_GIST;
                }
                if (GetPatientDetialNetwork.indicationType == 3 && GetPatientDetialNetwork.teamPeriod == 1) {
                    myUrl = MyUrl.process_pNETI;
                }
                if (GetPatientDetialNetwork.indicationType == 3 && GetPatientDetialNetwork.teamPeriod == 2) {
                    myUrl = MyUrl.process_pNETII;
                }

            }
            if ("申请说明".equals(activityName)) {
                // Same mapping as the process page, using the intro_ URLs.
                if (GetPatientDetialNetwork.indicationType == 1 && GetPatientDetialNetwork.teamPeriod == 1) {
                    myUrl = MyUrl.intro_RCCI;
                }
                if (GetPatientDetialNetwork.indicationType == 1 && GetPatientDetialNetwork.teamPeriod == 2) {
                    myUrl = MyUrl.intro_RCCII;
                }
                if (GetPatientDetialNetwork.indicationType == 2) {
                    myUrl = MyUrl.intro_GIST;
                }
                if (GetPatientDetialNetwork.indicationType == 3 && GetPatientDetialNetwork.teamPeriod == 1) {
                    myUrl = MyUrl.intro_pNETI;
                }
                if (GetPatientDetialNetwork.indicationType == 3 && GetPatientDetialNetwork.teamPeriod == 2) {
                    myUrl = MyUrl.intro_pNETII;
                }
            }
        }
        // myWebView is assigned only in findView, which must have run by now; myUrl is null when
        // no branch matched.
        TextActivity.myWebSettings(myWebView, myUrl);
        setMyTitleBar(activityName, getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
    }

    @Override
    protected void findView() {
        myWebView = (WebView) findViewById(R.id.myWebView);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_jian_jie_shuo_ming;
    }
}
