/*
 * Builds the referral application form. onCreate hands the province, city, hospital and doctor
 * spinners and the next button to RegisterConfirm, then asks LingYaoNetwork for a file list for
 * the stored patient id. The reply comes back through initData, which puts a CaiLiaoBean into the
 * same Bundle that ButtonNextOperation was given. The spinner and button fields are used right
 * after super.onCreate, so findView must already have assigned them by then.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.CaiLiaoBean;
import com.privotia.sutent.mypresenter.RegisterConfirm;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

public class ZhuanZhengActivity2 extends XBaseActivity {

    private Button zhuanZhengButtonNext;
    private EditText zhuanZhengYaunYingEdtText;
    private Spinner spinnerProvince;
    private Spinner spinnerCity;
    private Spinner spinnerHospital;
    private Spinner spinnerDoctor;
    private LingYaoNetwork lingYaoNetwork;
    private Bundle bundle;
    private TextView textView1;
    private TextView textView2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMyTitleBar("转诊申请", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

        Bundle bundle1 = getBundleData();
        // A fresh instance is created before ButtonNextOperation receives it; initData later
        // writes into this same object rather than replacing it.
        bundle = new Bundle();

        RegisterConfirm registerConfirm = new RegisterConfirm(mThisActivity);
        registerConfirm.initProvinceAndCitySpanner(spinnerProvince, spinnerCity);
        registerConfirm.initHospitalAndDoctor(spinnerHospital, spinnerDoctor);

        // If getBundleData returns null, the call throws, and the catch lets the rest of the setup
        // still run.
        try {
            registerConfirm.setShiyingzheng(bundle1.getString("shiYingZhengNameById"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerConfirm.initProVinceCity(1);
        registerConfirm.ButtonNextOperation(zhuanZhengButtonNext, zhuanZhengYaunYingEdtText, bundle);

        lingYaoNetwork = new LingYaoNetwork(mThisActivity);
        // The patient id comes from shared preferences with 0 as the default and is turned into a
        // string by concatenation.
        lingYaoNetwork.getSystemFileList(SPUtils.get(mThisActivity, "patientId", 0) + "", "44", null);

    }

    @Override
    public void initData(XBaseBean xBaseBean) {
        // Only CaiLiaoBean replies are kept; any other bean type passed here is ignored. The key
        // is the text of R.string.cailiao.
        if (xBaseBean instanceof CaiLiaoBean) {
            CaiLiaoBean caiLiaoBean = (CaiLiaoBean) xBaseBean;
            bundle.putSerializable(getString(R.string.cailiao), caiLiaoBean);
        }

    }

    @Override
    protected void findView() {
        textView1 = (TextView) findViewById(R.id.textView1);
        zhuanZhengYaunYingEdtText = (EditText) findViewById(R.id.zhuan_zheng_yaun_ying_edtText);
        textView2 = (TextView) findViewById(R.id.textView2);
        spinnerProvince = (Spinner) findViewById(R.id.spinner_province);
        spinnerCity = (Spinner) findViewById(R.id.spinner_city);
        spinnerHospital = (Spinner) findViewById(R.id.spinner_hospital);
        spinnerDoctor = (Spinner) findViewById(R.id.spinner_doctor);
        zhuanZhengButtonNext = (Button) findViewById(R.id.zhuan_zheng_button_next);

    }


    @Override
    public int setRootView() {
        return R.layout.activity_zhuan_zheng2;
    }


}
