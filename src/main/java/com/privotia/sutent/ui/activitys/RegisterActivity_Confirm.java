/*
 * First registration step. Five spinners (disease, province, city, hospital, doctor), an ID-card
 * field and a user-name field are all handed to a RegisterConfirm. The activity only finds the
 * views and sets the title bar. It then calls RegisterConfirm with initProVinceCity(1) and with
 * the next button and the two text fields.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.privotia.sutent.R;
import com.privotia.sutent.mypresenter.RegisterConfirm;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class RegisterActivity_Confirm extends XBaseActivity {
    private Spinner spinnerDisease;
    private Spinner spinnerProvince;
    private Spinner spinnerCity;
    private Spinner spinnerHospital;
    private Spinner spinnerDoctor;
    private EditText registerEdtIdcard;
    private EditText registerEdtUserName;
    private Button registerButtonNext;
    private RegisterConfirm mRegisterConfirm;

    @Override
    public int setRootView() {
        return R.layout.activity_register_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("注册", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

        // The spinners are given to RegisterConfirm here, so they must already be non-null.
        // findView supplies them, which is why this runs after super.onCreate.
        mRegisterConfirm = new RegisterConfirm(mThisActivity, spinnerDisease, spinnerProvince, spinnerCity, spinnerHospital, spinnerDoctor);
        mRegisterConfirm.initProVinceCity(1);
        // The next button's behaviour comes entirely from RegisterConfirm, which reads the ID-card
        // and user-name fields passed in here.
        mRegisterConfirm.registerButtonNextOperation(registerButtonNext, registerEdtIdcard, registerEdtUserName);

    }


    @Override
    protected void findView() {
        spinnerDisease = (Spinner) findViewById(R.id.spinner_disease);
        spinnerProvince = (Spinner) findViewById(R.id.spinner_province);
        spinnerCity = (Spinner) findViewById(R.id.spinner_city);
        spinnerHospital = (Spinner) findViewById(R.id.spinner_hospital);
        spinnerDoctor = (Spinner) findViewById(R.id.spinner_doctor);
        registerEdtIdcard = (EditText) findViewById(R.id.register_edt_idcard);
        registerEdtUserName = (EditText) findViewById(R.id.register_edt_user_name);
        registerButtonNext = (Button) findViewById(R.id.register_button_next);
    }


}
