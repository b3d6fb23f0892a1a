/*
 * Settings screen with a push toggle, a logout button and a row that opens the system
 * alarm-setting screen. The toggle state is kept in preferences under "mIsTuiSong" (default true).
 * Each click saves it and applies it to PushManager. Logout clears all preferences, calls
 * ActivityControl.killAll and opens LoginActivity. Every listener is attached in findView, not in
 * onCreate.
 */
package com.privotia.sutent.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.igexin.sdk.PushManager;
import com.privotia.sutent.R;
import com.privotia.xxllibrary.control.ActivityControl;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class SettingActivity extends XBaseActivity {

    private CheckBox txfsSySwitch;
    public boolean mIsTuiSong = true;
    private Button logoutButton;
    private LinearLayout ll2;


    @Override
    public int setRootView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("通用设置", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
    }


    @Override
    protected void findView() {
        txfsSySwitch = (CheckBox) findViewById(R.id.txfs_sy_switch);
        logoutButton = (Button) findViewById(R.id.logoutButton);
        ll2 = (LinearLayout) findViewById(R.id.ll2);

        // The cast holds because the default is true and the click handler below only ever stores
        // a boolean. Loading only sets the checkbox; push is switched only when the user clicks.
        mIsTuiSong = (boolean) SPUtils.get(mThisActivity, "mIsTuiSong", true);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear removes every stored preference, the push flag included, so the next read
                // falls back to true.
                SPUtils.clear(mThisActivity);
                ActivityControl.killAll();
                myStartActivity(LoginActivity.class);
            }
        });
        txfsSySwitch.setChecked(mIsTuiSong);
        txfsSySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is read inside the click, so it already reflects the new state. The
                // value is saved before tuisong applies it.
                mIsTuiSong = txfsSySwitch.isChecked();
                SPUtils.put(mThisActivity, "mIsTuiSong", mIsTuiSong);
                tuisong();
            }
        });

        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //使用intent,调用系统提供的闹钟
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                // Starts the system alarm-setting action with no extras, leaving every alarm field
                // to the handling app.
                startActivity(intent);
            }
        });
    }

    private void tuisong() {
        // Follows the field just set by the click handler: true turns push on and false turns it
        // off, both with the application context.
        if (mIsTuiSong) {
            PushManager.getInstance().turnOnPush(getApplicationContext());
        } else {
            PushManager.getInstance().turnOffPush(getApplicationContext());
        }
    }
}
