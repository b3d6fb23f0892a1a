/*
 * Shows the patient's doctor. onCreate requests the doctor record for the stored patient id, and
 * initData fills in the name, hospital, department, authorized doctors, address, note and avatar
 * when a GetDoctorBean arrives.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetDoctorBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.List;

public class DoctorInformationActivity extends XBaseActivity {
    private ImageView doctorHeadImage;
    private TextView doctorNameTv;
    private TextView doctorHospitalTv;
    private TextView doctorKeshiTv;
    private TextView doctorShouquanTv;
    private TextView doctorDizhiTv;
    private TextView doctorJianjie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMyTitleBar("我的医生", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        GetPatientDetialNetwork getPatientDetialNetwork = new GetPatientDetialNetwork(mThisActivity);
        // Uses patient id 0 when none is stored.
        getPatientDetialNetwork.getDoctorByPatientId(SPUtils.get(mThisActivity,"patientId",0)+"");
    }

    @Override
    protected void findView() {
        doctorHeadImage = (ImageView) findViewById(R.id.doctor_head_image);
        doctorNameTv = (TextView) findViewById(R.id.doctor_name_tv);
        doctorHospitalTv = (TextView) findViewById(R.id.doctor_hospital_tv);
        doctorKeshiTv = (TextView) findViewById(R.id.doctor_keshi_tv);
        doctorShouquanTv = (TextView) findViewById(R.id.doctor_shouquan_tv);
        doctorDizhiTv = (TextView) findViewById(R.id.doctor_dizhi_tv);
        doctorJianjie = (TextView) findViewById(R.id.doctor_jianjie);
    }

    @Override
    public void initData(XBaseBean xBaseBean) {
        if (xBaseBean instanceof GetDoctorBean){
            GetDoctorBean getDoctorBean = (GetDoctorBean) xBaseBean;
            GetDoctorBean.DataBean data = getDoctorBean.getData();

            // Joins the authorized names and drops the trailing comma, so ["A","B"] becomes "A,B,"
            // and then "A,B". With no names, substring(0,-1) throws, the exception is caught, and
            // the text stays empty.
            String shouquan="";
            List<GetDoctorBean.DataBean.AuthorizedDoctorBean> authorizedDoctor = data.getAuthorizedDoctor();
            for (GetDoctorBean.DataBean.AuthorizedDoctorBean shouquanName : authorizedDoctor){
                shouquan+=shouquanName.getName()+",";
            }
            try {
                shouquan=shouquan.substring(0,shouquan.length()-1);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Fields are filled only when a doctor is present; otherwise the views keep their
            // layout defaults.
            if (data.getDoctor()!=null){
                doctorNameTv.setText("姓名："+data.getDoctor().getName());
                doctorHospitalTv.setText("医院："+data.getHospital());
                doctorKeshiTv.setText("科室："+data.getDoctor().getDepartment());
                doctorShouquanTv.setText("授权医生："+shouquan);
                doctorDizhiTv.setText("医院地址："+data.getDoctor().getAddress());
                doctorJianjie.setText(data.getDoctor().getNote());
                // Shows the loading drawable while fetching and falls back to touxiang if the
                // avatar fails to load.
                Glide.with(mThisActivity).load(data.getIcon()).placeholder(R.drawable.loding).error(R.drawable.touxiang).into(doctorHeadImage);
            }

        }
    }

    @Override
    public int setRootView(){
        return R.layout.activity_doctor_information;
    }
}
