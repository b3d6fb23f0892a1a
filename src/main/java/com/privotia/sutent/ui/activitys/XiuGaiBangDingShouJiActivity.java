/*
 * Runs one of two steps for changing the bound mobile number, chosen by the ACTIVITY_NAME extra.
 * In the "jiu" step the current number is shown locked, a code is requested for it, and
 * checkPhoneValidateCode checks the code. Otherwise the user enters a new number and code, and
 * changePhone sends them with the token from the extras and the old number. Both steps share
 * resisterYzmOperation for the get-code button and checkNum for input checks. A Handler drives the
 * button's countdown through the static RegisterOk.COUNT_DOWN counter.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privotia.sutent.MyUrl;
import com.privotia.sutent.R;
import com.privotia.sutent.mypresenter.RegisterOk;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.network.RegisterOkNetwork;
import com.privotia.xxllibrary.myUtils.ValidatorUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class XiuGaiBangDingShouJiActivity extends XBaseActivity {


    private Button registerButtonOk;
    private EditText resisterPhonenumberYzm;
    private EditText resisterPhonenumber;
    private Button resisterYzm;
    private TextView textView;
    private RegisterOkNetwork registerOkNetwork;
    private String oldPhone;
    private String oldToken;


    /**
     * TIME_WHAT advances the countdown, and 3 and 4 toast the empty-number and invalid-number
     * errors posted by the get-code click. Any other message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RegisterOk.TIME_WHAT:  //定时变灰
                    yzm_count_down(resisterYzm, handler);
                    break;
                case 3: //号码为空
                    myToastShort("手机号码为空，请重新输入！");
                    break;

                case 4: //号码非法
                    myToastShort("手机号码非法，请重新核对输入！");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each call shows the remaining seconds, decrements the static counter and re-posts TIME_WHAT
     * one second later. Once the counter drops below zero, the button is re-enabled and reset.
     * Starting from 60, it shows 60 down to 0 (61 ticks) before resetting. Any other write to
     * RegisterOk.COUNT_DOWN changes this countdown.
     */
    public void yzm_count_down(Button btn, Handler h) {
        if (RegisterOk.COUNT_DOWN >= 0) {
            btn.setText(RegisterOk.COUNT_DOWN + "秒");
            btn.setBackgroundResource(R.drawable.backgroud_shadow_gray);
            RegisterOk.COUNT_DOWN--;
            h.sendMessageDelayed(h.obtainMessage(RegisterOk.TIME_WHAT), 1000L);
        } else {
            btn.setEnabled(true);
            btn.setBackgroundResource(R.drawable.backgroud_shadow_white);
            btn.setText(getString(R.string.hq_yzm));
        }
    }

    /**
     * An empty or missing number posts 3. An invalid number posts 4 and leaves the button usable.
     * A valid number disables the button, restarts the counter at 60, posts the first tick at once
     * and requests a code from the given url.
     */
    public void resisterYzmOperation(final EditText resisterPhonenumber1, final Button resisterYzm1, final String url) {
        resisterYzm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resisterPhonenumber1 != null && !resisterPhonenumber1.getText().toString().equals("")) {

                    if (!ValidatorUtils.isMobile(resisterPhonenumber1.getText().toString())) {//判断输入的手机号码是否正确
                        handler.sendEmptyMessage(4);
                        return;
                    } else {
                        resisterYzm1.setEnabled(false);
                        RegisterOk.COUNT_DOWN = 60;
                        Message msg = handler.obtainMessage(RegisterOk.TIME_WHAT);
                        handler.sendMessageDelayed(msg, 0);
                        registerOkNetwork.getPhoneValidateCode(resisterPhonenumber1.getText().toString(), url);
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("修改绑定手机", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        Bundle bundleData = getBundleData();
        // The extras must carry ACTIVITY_NAME; any value other than "jiu" selects the new-number
        // step.
        String activityName = bundleData.getString("ACTIVITY_NAME");
        registerOkNetwork = new RegisterOkNetwork(mThisActivity);

        // The old number is the patient's bound mobile from the last detail load (the stored "phone"
        // is the login account, which may be the ID number). It is used by both steps.
        oldPhone = GetPatientDetialNetwork.mPatientPhone;


        if (activityName.equals("jiu")) {// 为绑定旧手机步骤

            resisterPhonenumber.setText(oldPhone);
            // Disabling the field keeps the code request and check tied to the number from the
            // last detail load.
            resisterPhonenumber.setEnabled(false);
            jiuShouoji();

        } else {//为新手机步骤

            // The token is read only in this step, and changePhone sends it with the new number,
            // its code and the old number.
            oldToken = bundleData.getString("token");

            registerButtonOk.setText("确认修改");
            xinShouJi();


        }

    }

    @Override
    protected void onDestroy() {
        // The countdown re-posts itself; it ends with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void findView() {
        textView = (TextView) findViewById(R.id.textView);
        resisterPhonenumber = (EditText) findViewById(R.id.resister_phonenumber);
        resisterPhonenumberYzm = (EditText) findViewById(R.id.resister_phonenumber_yzm);
        resisterYzm = (Button) findViewById(R.id.resister_yzm);
        registerButtonOk = (Button) findViewById(R.id.register_button_ok);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_xiu_gai_bang_ding_shou_ji;
    }

    private void xinShouJi() {


        // The new number asks for its code from a different endpoint than the old-number step.
        resisterYzmOperation(resisterPhonenumber, resisterYzm, MyUrl.GET_PHONE_VALIDATE_CODE_WITH_NO_PHONE);
        registerButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查号码
                if ("OK".equals(checkNum())) {

                    //请求网络帮顶手机
                    registerOkNetwork.changePhone(oldToken, resisterPhonenumberYzm.getText().toString(), resisterPhonenumber.getText().toString(), oldPhone);
                } else {
                    // checkNum runs a second time here only to fetch the error text for the toast.
                    myToastShort(checkNum());
                }
            }
        });


    }

    /**
     * Returns "OK" when the number is non-empty, passes ValidatorUtils.isMobile and a code has
     * been entered. Otherwise it returns the first failing check in this order: empty number,
     * invalid number, empty code. Example: a valid number with a blank code field yields the
     * empty-code message.
     */
    private String checkNum() {

        if (resisterPhonenumber != null && !resisterPhonenumber.getText().toString().equals("")) {
            if (!ValidatorUtils.isMobile(resisterPhonenumber.getText().toString())) {
                return "手机号码非法，请重新核对输入！";
            } else if (resisterPhonenumberYzm == null || resisterPhonenumberYzm.getText().toString().equals("")) {
                return "验证码为空，请重新输入！";
            }
        } else {
            //请输入手机号码
            return "手机号码为空，请重新输入！";
        }

        return "OK";
    }

    private void jiuShouoji() {
        resisterYzmOperation(resisterPhonenumber, resisterYzm, MyUrl.GET_PHONE_VALIDATE_CODE);
        registerButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查号码
                if ("OK".equals(checkNum())) {

                    //先检查验证码是否正确
                    registerOkNetwork.checkPhoneValidateCode(resisterPhonenumber.getText().toString(), resisterPhonenumberYzm.getText().toString());

                } else {

                    myToastShort(checkNum());
                }
            }
        });


    }
}
