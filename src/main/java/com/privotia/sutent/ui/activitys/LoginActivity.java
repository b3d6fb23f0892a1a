/*
 * Login screen. onCreate wires the Login presenter to the username and password fields and to the
 * three clickable views, and it skips straight to HomeActivity when a phone number is already
 * saved. After a login, the patient detail arrives in initData. That method opens HomeActivity if
 * the patient status is at least Constant.STATE_ENTER, opens NavActivity otherwise, and then
 * closes this screen.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetPatientDetialBean;
import com.privotia.sutent.mypresenter.Login;
import com.privotia.xxllibrary.control.ActivityControl;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

public class LoginActivity extends XBaseActivity {
    private EditText loginUsername;
    private EditText loginUserpwd;
    private Button loginButton;
    private TextView forgetPasswordText;
    private TextView newUserRegisterText;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("登录");
        findView();
        Login login = new Login(mThisActivity, loginUsername, loginUserpwd);
        login.viewOnClick(forgetPasswordText,newUserRegisterText,loginButton);
        // A non-empty saved phone counts as an existing login; finishing the screen keeps back
        // navigation from returning here.
        String phone = (String) SPUtils.get(mThisActivity, "phone", "");
        if(phone!=null&&!"".equals(phone)){
            myStartActivity(HomeActivity.class);
            mThisActivity.finish();
        }
    }

    @Override
    public void initData(XBaseBean objBean) {
        // Set to 1 once HomeActivity is opened. A null bean, another bean type, missing data or a
        // lower status leaves it at 0, which routes to NavActivity.
        int status = 0;
        if(objBean != null && objBean instanceof GetPatientDetialBean){
            GetPatientDetialBean getPatientDetialBean = (GetPatientDetialBean) objBean;
            if(getPatientDetialBean.getData() != null && getPatientDetialBean.getData().getPatient() != null && getPatientDetialBean.getData().getPatient().getStatus() >= Constant.STATE_ENTER){
                status = 1 ;
                myStartActivity(HomeActivity.class);
            }
        }
        if(status == 0){
            myStartActivity(NavActivity.class);
        }
        // Runs on both routes, so the login screen is closed whichever screen was opened.
        ActivityControl.killActivity(LoginActivity.class);
    }

    @Override
    protected void findView() {
        loginUsername = (EditText) findViewById(R.id.login_username);
        loginUserpwd = (EditText) findViewById(R.id.login_userpwd);
        loginButton = (Button) findViewById(R.id.login_button);
        forgetPasswordText = (TextView) findViewById(R.id.forget_password_text);
        newUserRegisterText = (TextView) findViewById(R.id.new_user_register_text);
        progress = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_login;
    }
}
