/*
 * Validates the phone-registration and password-change forms and runs the sixty-second countdown
 * on the verification-code button. resisterYzmOperation checks the phone number, disables the
 * button, sets the shared static COUNT_DOWN and posts the first TIME_WHAT message, then requests a
 * code through RegisterOkNetwork. yzm_count_down handles one tick per call and posts the next tick
 * itself. The two button overloads of registerButtonOkOperation run the Editable validator on each
 * click and keep its result in verifyStr. On success they call the network; otherwise they send
 * message 2 to the handler.
 */
package com.privotia.sutent.mypresenter;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privotia.sutent.R;
import com.privotia.sutent.network.RegisterOkNetwork;
import com.privotia.xxllibrary.myUtils.ValidatorUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class RegisterOk{

    /**
     * These failure messages are returned by the Editable validator instead of "OK"; the phone and
     * code messages are public static, so they can be used without an instance.
     */
    private final String PASSWORD_NULL ="密码为空，请重新输入！";
    private final String PASSWORD_UNLIKE ="两次密码输入不一致，请重新输入！";
    private final String PASSWORD_LENGTH ="密码长度为8-16位！";
    public final static String PHONE_NO_NULL="手机号码为空，请重新输入！";
    public final static String PHONE_NO_ILLEGAL="手机号码非法，请重新核对输入！";
    public final static String YZM_NULL="验证码为空，请重新输入！";

    /**
     * Seconds left on the code button; it is static, so every RegisterOk instance shares it, and
     * it is reset to 60 on each valid code request.
     */
    public static int COUNT_DOWN;
    /**
     * The what code for countdown messages and the delay between ticks in milliseconds.
     */
    public final static int TIME_WHAT = 1;
    public final static int TIME = 1000;

    private XBaseActivity mXBaseActivity;
    private final RegisterOkNetwork registerOkNetwork;
    /**
     * Result of the last click validation, either "OK" or one of the message constants; it stays
     * null until a button is clicked.
     */
    private String verifyStr;

    public RegisterOk(XBaseActivity mXBaseActivity) {
        this.mXBaseActivity = mXBaseActivity;
        registerOkNetwork = new RegisterOkNetwork(mXBaseActivity);
    }

    public String getVerifyStr() {
        return verifyStr;
    }

    /**
     * 注册界面 获取验证码
     * @param text
     * @param resisterYzm
     * @param handler
     */
    public void resisterYzmOperation(final EditText text,final Button resisterYzm, final Handler handler, final String url){
        // Validation runs at click time, not when the listener is set, so each tap reads the
        // field's current text.
        resisterYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 校验：手机号码是否为空
                if(text != null && !text.getText().toString().equals("")){
                    // 校验：手机号码是否合法
                    if(!ValidatorUtils.isMobile(text.getText().toString())){
                        // Code 4 means a non-empty but invalid number, and code 3 below means the
                        // field is null or empty; in both cases no countdown starts and no request
                        // is sent.
                        handler.sendEmptyMessage(4);
                        return;
                    }
                }else {
                    handler.sendEmptyMessage(3);
                    return;
                }
                // Disabling the button first stops repeated taps from restarting the countdown;
                // yzm_count_down enables it again once COUNT_DOWN drops below zero.
                resisterYzm.setEnabled(false);
                COUNT_DOWN =60;
                Message msg = handler.obtainMessage(RegisterOk.TIME_WHAT);// 发送倒计时消息
                // Posted with no delay so the first tick comes at once; yzm_count_down posts each
                // later tick TIME milliseconds apart.
                handler.sendMessageDelayed(msg,0);
                // 调取网络 发送验证码 参数：手机号码
                registerOkNetwork.getPhoneValidateCode(text.getText().toString(),url);
            }
        });

    }

    /**
     * 确认注册逻辑
     * @param text1  手机号码
     * @param text2  验证码
     * @param text3  登录密码
     * @param text4  确认密码
     * @return
     */
    public String registerButtonOkOperation(Editable text1, Editable text2, Editable text3, Editable text4){
        // 手机号码不能为空且 合法
        if(text1 != null && !text1.toString().equals("")){
            // Checks run in a fixed order and return at the first failure: phone, code, both
            // passwords present and equal, then length.
            if(!ValidatorUtils.isMobile(text1.toString())) {
                return PHONE_NO_ILLEGAL;
            }
        }else {
            return PHONE_NO_NULL;
        }
        // 验证码
        if(text2 != null && !text2.toString().equals("")){

        }else {
            // The code only has to be non-empty; its value is not checked here.
            return YZM_NULL;
        }

        // 登录密码或确定密码不能为空 且两次密码一致
        if(text3 != null && !text3.toString().equals("") && text4 != null && !text4.toString().equals("")){
            // Passwords are compared as text, and a mismatch is reported before length, so "1234"
            // and "12345" give PASSWORD_UNLIKE, not PASSWORD_LENGTH.
            if(!text3.toString().equals(text4.toString())){
                return PASSWORD_UNLIKE;
            }
        }else {
            // Reached when either password field is null or empty.
            return PASSWORD_NULL;
        }

        // 密码长度 8-16
        if(text3.toString().length() > 16 || text3.toString().length() < 8) {
            // Both bounds are inclusive: 8 and 16 characters pass, 7 or 17 fail; the check above
            // guarantees text3 is not null here.
            return PASSWORD_LENGTH;
        }
        // The success marker that both click handlers test for.
        return "OK";
    }

    /**
     * 验证码倒计时
     * @param registerGetPhonenumberYzm
     * @param handler
     */
    public void yzm_count_down(Button registerGetPhonenumberYzm, Handler handler) {
        // Each call with COUNT_DOWN at zero or above shows it, decrements it and posts the next
        // tick. Starting from 60, the label runs from 60 down to 0 over 61 calls, and the call
        // after that, with COUNT_DOWN at -1, restores the button.
        if(COUNT_DOWN >= 0) {
            registerGetPhonenumberYzm.setText(COUNT_DOWN + "秒");
            registerGetPhonenumberYzm.setBackgroundResource(R.drawable.backgroud_shadow_gray);
            COUNT_DOWN--;
            Message msg = handler.obtainMessage(TIME_WHAT);// 发送倒计时消息
            handler.sendMessageDelayed(msg, TIME);
        }else{
            // Restores the enabled state, white background and original label; no further message
            // is posted, so the countdown stops here.
            registerGetPhonenumberYzm.setEnabled(true);
            registerGetPhonenumberYzm.setBackgroundResource(R.drawable.backgroud_shadow_white);
            registerGetPhonenumberYzm.setText(mXBaseActivity.getString(R.string.hq_yzm));
        }
    }

    /**
     * 忘记密码->确定修改按钮 逻辑操作
     * @param registerButtonOk
     * @param handler
     * @param registerPhonenumberText
     * @param registerPhonenumberYzmText
     * @param registerPasswordText
     * @param resisterPasswordAgainText
     */
    public void registerButtonOkOperation(Button registerButtonOk, final Handler handler, final EditText registerPhonenumberText, final EditText registerPhonenumberYzmText, final EditText registerPasswordText, final EditText resisterPasswordAgainText){
        registerButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is kept in verifyStr so getVerifyStr can supply the failure message
                // after code 2 is sent.
                verifyStr = registerButtonOkOperation(registerPhonenumberText.getText(), registerPhonenumberYzmText.getText(), registerPasswordText.getText(), resisterPasswordAgainText.getText());
                // Only on "OK" are the current phone, code and new password texts sent to
                // changePwdByPhone.
                if(verifyStr == "OK"){
                    // 调取网络
                    registerOkNetwork.changePwdByPhone(registerPhonenumberText.getText().toString(),registerPhonenumberYzmText.getText().toString(),registerPasswordText.getText().toString());
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * 患者注册操作
     * @param mClIncludeRegisterZfyy
     * @param handler
     * @param registerPhonenumberText
     * @param registerPhonenumberYzmText
     * @param registerPasswordText
     * @param resisterPasswordAgainText
     * @param password
     * @param registerEdtIdcard
     * @param name
     */
    public void registerButtonOkOperation(Button mClIncludeRegisterZfyy, final Handler handler, final EditText registerPhonenumberText, final EditText registerPhonenumberYzmText, final EditText registerPasswordText, final EditText resisterPasswordAgainText, final String diase, final String password, final String gender, final String spinnerHospital, final String spinnerDoctor, final String registerEdtIdcard, final String name) {
        mClIncludeRegisterZfyy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same validation as the password-change button; the strings captured when the
                // listener was set are sent to patientRegist unchanged, along with the fields'
                // current texts.
                verifyStr = registerButtonOkOperation(registerPhonenumberText.getText(), registerPhonenumberYzmText.getText(), registerPasswordText.getText(), resisterPasswordAgainText.getText());
                if(verifyStr == "OK"){
                    // 调取网络
                    registerOkNetwork.patientRegist(diase,spinnerHospital,spinnerDoctor,registerEdtIdcard,name,registerPhonenumberText.getText().toString(),registerPhonenumberYzmText.getText().toString(),registerPasswordText.getText().toString());
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }
}
