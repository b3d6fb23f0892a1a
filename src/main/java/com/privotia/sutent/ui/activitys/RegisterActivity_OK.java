/*
 * Final registration screen, which also serves as a change-password screen when the bundle's
 * "ACTIVITY_TYPE_KEY" is "ACTIVITY_PASSWORD". In both modes a RegisterOk wires the code-request
 * button and the OK button, and all of them share the one Handler declared at the bottom. That
 * Handler runs the countdown step and turns message codes 2, 3 and 4 into toasts. In registration
 * mode, seven strings read from the bundle are passed through to the OK button operation.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.privotia.sutent.MyUrl;
import com.privotia.sutent.R;
import com.privotia.sutent.mypresenter.RegisterOk;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class RegisterActivity_OK extends XBaseActivity {

    /**
     * Message code 2, on which the handler toasts RegisterOk's verify string.
     */
    public static final int OKBUTTON_WHAT = 2;
    /**
     * Message code 2, on which the handler toasts RegisterOk's verify string.
     */
    private EditText resisterPhonenumber;
    private EditText resisterPhonenumberYzm;
    private Button resisterYzm;
    private EditText resisterPassword;
    private EditText resisterPasswordAgain;
    private Button registerButtonOk;

    private String spinnerDisease;
    private String spinnerProvince;
    private String spinnerCity;
    private String spinnerHospital;
    private String spinnerDoctor;
    private String registerEdtIdcard;
    private String registerEdtUserName;
    private RegisterOk registerOk;

    @Override
    public int setRootView() {
        return R.layout.activity_register_ok;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getDataBundle();
        // With no bundle, aActivityName stays empty, which selects the registration branch below.
        String aActivityName = "";
        if (bundle != null) {
            aActivityName = bundle.getString("ACTIVITY_TYPE_KEY");
        }

        // The registration title is set first, and password mode replaces it inside its branch.
        setMyTitleBar("注册", getString(R.string.fa_angle_left));

        registerOk = new RegisterOk(mThisActivity);
        if ("ACTIVITY_PASSWORD".equals(aActivityName)) {
            // Password mode requests the code from GET_PHONE_VALIDATE_CODE and uses the
            // six-argument registerButtonOkOperation, which takes no registration details.
            registerOk.resisterYzmOperation(resisterPhonenumber, resisterYzm, handler, MyUrl.GET_PHONE_VALIDATE_CODE);
            setMyTitleBar("修改密码", getString(R.string.fa_angle_left));
            registerButtonOk.setText("确认提交");
            registerOk.registerButtonOkOperation(registerButtonOk, handler
                    , resisterPhonenumber, resisterPhonenumberYzm, resisterPassword, resisterPasswordAgain);
        } else {
            // Registration mode requests the code from GET_PHONE_VALIDATE_CODE_WITH_NO_PHONE
            // instead.
            registerOk.resisterYzmOperation(resisterPhonenumber, resisterYzm, handler, MyUrl.GET_PHONE_VALIDATE_CODE_WITH_NO_PHONE);
            // In this branch the OK button gets its operation only when getBundleData() returns
            // non-null. The strings themselves are read from bundle, which was fetched above
            // through getDataBundle.
            if (getBundleData() != null) {
                spinnerDisease = bundle.getString("spinnerDisease");
                spinnerProvince = bundle.getString("spinnerProvince");
                spinnerCity = bundle.getString("spinnerCity");
                spinnerHospital = bundle.getString("spinnerHospital");
                spinnerDoctor = bundle.getString("spinnerDoctor");
                registerEdtIdcard = bundle.getString("registerEdtIdcard");
                registerEdtUserName = bundle.getString("registerEdtUserName");
                registerOk.registerButtonOkOperation(registerButtonOk, handler
                        , resisterPhonenumber, resisterPhonenumberYzm, resisterPassword, resisterPasswordAgain
                        , spinnerDisease, spinnerProvince, spinnerCity, spinnerHospital, spinnerDoctor, registerEdtIdcard, registerEdtUserName);
            }
        }
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

    }


    @Override
    protected void findView() {
        resisterPhonenumber = (EditText) findViewById(R.id.resister_phonenumber);
        resisterPhonenumberYzm = (EditText) findViewById(R.id.resister_phonenumber_yzm);
        resisterYzm = (Button) findViewById(R.id.resister_yzm);
        resisterPassword = (EditText) findViewById(R.id.resister_password);
        resisterPasswordAgain = (EditText) findViewById(R.id.resister_password_again);
        registerButtonOk = (Button) findViewById(R.id.register_button_ok);
    }


    /**
     * Created as a field initialiser, so it already exists when onCreate passes it to RegisterOk.
     * Its cases read registerOk, which means messages must arrive only after onCreate has assigned
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RegisterOk.TIME_WHAT:
                    // Hands the button and this same handler to yzm_count_down on every TIME_WHAT
                    // message.
                    registerOk.yzm_count_down(resisterYzm, handler);
                    break;
                case OKBUTTON_WHAT:
                    myToastShort(registerOk.getVerifyStr());

                    break;
                // Codes 3 and 4 have no named constants. Code 3 toasts that the phone number is
                // empty and code 4 that it is invalid. Any other code shows nothing.
                case 3:
                    myToastShort("手机号码为空，请重新输入！");

                    break;
                case 4:
                    myToastShort("手机号码非法，请重新核对输入！");

                    break;
            }
            super.handleMessage(msg);
        }
    };


}
