/*
 * Lets the user pick a hospital and doctor through province, city, hospital and doctor spinners
 * and submits the choice. RegisterConfirm wires the spinners and holds the loaded region, hospital
 * and doctor data. The submit button looks up the selected hospital and doctor ids in that data
 * and sends a patient object as JSON through updatePatientInfo. initData takes a GetDoctorBean,
 * preselects that doctor's province and hands the doctor to RegisterConfirm.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetDoctorBean;
import com.privotia.sutent.myBean.GetPatientDetialBean;
import com.privotia.sutent.mypresenter.RegisterConfirm;
import com.privotia.sutent.network.LncomingGroupNetwork;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

public class XiuGaiZhiDingYiShengActivity extends XBaseActivity {


    private Spinner spinnerProvince;
    private Spinner spinnerCity;
    private Spinner spinnerHospital;
    private Spinner spinnerDoctor;
    private Button zhuanZhengButtonNext;
    private RegisterConfirm registerConfirm;


    @Override
    protected void findView() {
        spinnerProvince = (Spinner) findViewById(R.id.spinner_province);
        spinnerCity = (Spinner) findViewById(R.id.spinner_city);
        spinnerHospital = (Spinner) findViewById(R.id.spinner_hospital);
        spinnerDoctor = (Spinner) findViewById(R.id.spinner_doctor);
        zhuanZhengButtonNext = (Button) findViewById(R.id.zhuan_zheng_button_next);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_xiu_gai_zhi_ding_yi_sheng;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("指定医生确认", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

        registerConfirm = new RegisterConfirm(mThisActivity);

        //初始化 省市
        registerConfirm.initProvinceAndCitySpanner(spinnerProvince, spinnerCity);

        //初始化 医院和 医生
        registerConfirm.initHospitalAndDoctor(spinnerHospital, spinnerDoctor);

        registerConfirm.initProVinceCity(1, true);

        zhuanZhengButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 点击后，将病人、医院、医生参数发去网络请求
                if (checkHospttalAndDoctor()) {
                    //假如都选好了，那么就请求一下.

                    GetPatientDetialBean.DataBean.PatientBean patient = new GetPatientDetialBean.DataBean.PatientBean();
                    // Only the id, hospital id and doctor id are set on the patient object. The
                    // stored patient id and both looked-up ids must parse as ints, or parseInt
                    // throws.
                    patient.setId(Integer.parseInt(Constant.getPatientId(mThisActivity)));

                    // Ids are found by the spinners' display text, and the doctor is found by the
                    // pair of hospital name and doctor name.
                    String hospitalId = registerConfirm.getGetCityAllHospAndDoctorBean().gethospitalId(spinnerHospital.getSelectedItem().toString());
                    String doctorId = registerConfirm.getGetCityAllHospAndDoctorBean().getDoctorId(spinnerHospital.getSelectedItem().toString(), spinnerDoctor.getSelectedItem().toString());

                    patient.setHospitalId(Integer.parseInt(hospitalId));
                    patient.setDoctorId(Integer.parseInt(doctorId));

                    String jsonString = JSON.toJSONString(patient);
                    new LncomingGroupNetwork(mThisActivity).updatePatientInfo(jsonString);

                } else {
                    myToastShort("请选择医生！");
                }
            }
        });
    }

    @Override
    public void initData(XBaseBean bean) {
        try {
            //通过返回的医生 ProvinceId，找到省份在列表中的索引
            GetDoctorBean doctorBean = (GetDoctorBean) bean;
            for (int i = 0; i < registerConfirm.getAllProvinceCitySuccess().getProvince().size(); i++) {

                // Each province name is compared with the name looked up from the doctor's
                // province id. A match selects spinner position i + 1, one past the list index,
                // and passes the doctor to setData.
                if (registerConfirm.getAllProvinceCitySuccess().getProvince().get(i).equals(registerConfirm.getAllProvinceCitySuccess().getProvinceNmae(doctorBean.getData().getDoctor().getProvinceid()))) {
                    //赋值
                    spinnerProvince.setSelection(i + 1);

                    registerConfirm.setData(doctorBean.getData().getDoctor());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否都已经选择医生
     */
    private boolean checkHospttalAndDoctor() {
        boolean isOk = false;
        // Position 0 of the doctor spinner counts as no choice, so a doctor at index 1 or later is
        // required.
        if (spinnerDoctor.getSelectedItemPosition() > 0) {
            isOk = true;
        }
        return isOk;
    }

}
