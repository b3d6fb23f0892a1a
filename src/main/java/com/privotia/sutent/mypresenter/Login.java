/*
 * Handles the three taps of the login screen. Forgot-password and register open their screens with
 * a flag in the bundle saying which flow to run. Login checks the phone and password fields,
 * stopping with a toast at the first failure, before handing both to LoginNetwork.
 */
package com.privotia.sutent.mypresenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privotia.sutent.R;
import com.privotia.sutent.network.LoginNetwork;
import com.privotia.sutent.ui.activitys.RegisterActivity_Confirm;
import com.privotia.sutent.ui.activitys.RegisterActivity_OK;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class Login implements View.OnClickListener {

    private XBaseActivity xBaseActivity;
    /**
     * One bundle serves every click, and each branch overwrites the same key, so it always carries
     * the flag of the latest click.
     */
    private Bundle mBundle;
    private EditText loginUsername, loginUserpwd;

    public Login(XBaseActivity xBaseActivity, EditText loginUsername, EditText loginUserpwd) {
        this.xBaseActivity = xBaseActivity;
        this.mBundle = new Bundle();
        this.loginUsername = loginUsername;
        this.loginUserpwd = loginUserpwd;
    }

    /**
     * onClick dispatches on view id, so these views must carry the ids it checks; other ids do
     * nothing.
     */
    public void viewOnClick(TextView forgetPasswordText, TextView newUserRegisterText, Button loginButton) {
        newUserRegisterText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_password_text: // 忘记密码
                mBundle.putString("ACTIVITY_TYPE_KEY", "ACTIVITY_PASSWORD");
                xBaseActivity.myStartActivity(RegisterActivity_OK.class, mBundle);
                break;
            case R.id.new_user_register_text: // 注册
                mBundle.putString("ACTIVITY_TYPE_KEY", "ACTIVITY_REGISTER");
                xBaseActivity.myStartActivity(RegisterActivity_Confirm.class, mBundle);
                break;
            case R.id.login_button: // 登录
                yanzheng();
                break;
        }
    }

    private void yanzheng() {
        if (loginUsername != null && !"".equals(loginUsername.getText().toString())) {
            // Only length is checked: 11 or 18 characters pass, 12 fails, and the characters
            // themselves are not checked.
            if (loginUsername != null && (loginUsername.getText().toString().length() == 11 || loginUsername.getText().toString().length() == 18)){

            } else {
                xBaseActivity.myToastShort("您输入的手机号码有误，请重新输入！");
                return;
            }
        } else {
            xBaseActivity.myToastShort("请输入手机号！");
            return;
        }
        if (loginUserpwd != null && !"".equals(loginUserpwd.getText().toString())) {
            // Length must be 8 to 16 inclusive: 7 fails, while 8 and 16 pass.
            if (loginUserpwd.getText().toString().length() > 16 || loginUserpwd.getText().toString().length() < 8) {
                xBaseActivity.myToastShort("您输入的密码格式错误，请输入8-16个字符！");
                return;
            }
        } else {
            xBaseActivity.myToastShort("请输入密码！");
            return;
        }
        // Values are sent as typed, without trimming.
        new LoginNetwork(xBaseActivity).login(loginUsername.getText().toString(), loginUserpwd.getText().toString());
    }

}
