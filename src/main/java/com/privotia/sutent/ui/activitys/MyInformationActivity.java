/*
 * Shows the patient's basic profile. onCreate requests the patient detail, and initViewData fills
 * the name, mobile, indication type and up to three contacts from a patient-detail bean. onResume
 * loads the avatar with Glide from the patientIcon path saved in SPUtils. Because this runs on
 * every return to the screen, the avatar is reloaded each time. The avatar row opens
 * TouXiangActivity and the mobile row opens XiuGaiBangDingShouJiActivity; the other rows get no
 * click listener.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetPatientDetialBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.List;

/**
 * 我的基本信息
 */
public class MyInformationActivity extends XBaseActivity {

    /**
     * Rows in layout order: LL1 avatar, LL2 name, LL3 mobile, LL4 indication type, then LL5 to
     * LL10 as three contact name and phone pairs.
     */
    private LinearLayout LL1;
    private ImageView LL1Image;
    private LinearLayout LL2;
    private TextView LL2TextView;
    private LinearLayout LL3;
    private TextView LL3TextView;
    private LinearLayout LL4;
    private TextView LL4TextView;
    private LinearLayout LL5;
    private TextView LL5TextView;
    private LinearLayout LL6;
    private TextView LL6TextView;
    private LinearLayout LL7;
    private TextView LL7TextView;
    private LinearLayout LL8;
    private TextView LL8TextView;
    private LinearLayout LL9;
    private TextView LL9TextView;
    private LinearLayout LL10;
    private TextView LL10TextView;
    /**
     * Extra label beside the name, shown only when the patient status is above 3.
     */
    private TextView LL2TextView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("基本信息", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        setViewOnClick();
        // The patient id comes from Constant.getPatientId; the response is handled outside
        // onCreate.
        new GetPatientDetialNetwork(mThisActivity).getPatientDetial(Constant.getPatientId(mThisActivity),null,null);
    }
    @Override
    protected void onResume() {
        super.onResume();
        String patientIcon = (String) SPUtils.get(mThisActivity, "patientIcon","");
        // Shows loding while the image loads and touxiang if the load fails.
        Glide.with(mThisActivity).load(patientIcon)
                .placeholder(R.drawable.loding)
                .error(R.drawable.touxiang)
                .into(LL1Image);
    }

    /**
     * Fills the rows from a patient-detail response. A null bean, data or patient sets every text
     * row to 未知 and leaves the avatar alone.
     */
    public  void initViewData(GetPatientDetialBean objBean){
        if(objBean!=null&&objBean.getData()!=null&&objBean.getData().getPatient()!=null){
            GetPatientDetialBean.DataBean.PatientBean patient = objBean.getData().getPatient();
            List<GetPatientDetialBean.DataBean.RelationshipListBean> listBeen = objBean.getData().getRelationshipList();
            LL2TextView.setText(patient.getName());
            LL3TextView.setText(patient.getMobile());
            // For example, status 4 shows the label, while status 3 or lower hides it.
            if(patient.getStatus()>3){
                LL2TextView2.setVisibility(View.VISIBLE);
            }else{
                LL2TextView2.setVisibility(View.GONE);
            }
            // The numeric indication type is turned into a string for the name lookup.
            LL4TextView.setText(Constant.getShiYingZhengNameById(patient.getIndicationType()+""));
            // Contacts fill the pairs in list order. With two contacts, LL9 and LL10 keep whatever
            // text they already had. With a null or empty list, LL5 to LL10 are left untouched.
            if(listBeen!=null&&listBeen.size()>0){
                LL5TextView.setText(listBeen.get(0).getContactName());
                LL6TextView.setText(listBeen.get(0).getContactPhone());
                if(listBeen.size()>1){
                    LL7TextView.setText(listBeen.get(1).getContactName());
                    LL8TextView.setText(listBeen.get(1).getContactPhone());
                }
                if(listBeen.size()>2){
                    LL9TextView.setText(listBeen.get(2).getContactName());
                    LL10TextView.setText(listBeen.get(2).getContactPhone());
                }
            }
        }else{
            LL2TextView.setText("未知");
            LL3TextView.setText("未知");
            LL4TextView.setText("未知");
            LL5TextView.setText("未知");
            LL6TextView.setText("未知");
            LL7TextView.setText("未知");
            LL8TextView.setText("未知");
            LL9TextView.setText("未知");
            LL10TextView.setText("未知");
        }

    }

    private void setViewOnClick() {
        LL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(TouXiangActivity.class);
            }
        });
        LL3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes ACTIVITY_NAME jiu in the bundle to the phone-binding screen.
                bundle.putString("ACTIVITY_NAME","jiu");
                myStartActivity(XiuGaiBangDingShouJiActivity.class,bundle);
            }
        });
    }

    @Override
    protected void findView() {
        LL1 = (LinearLayout) findViewById(R.id.LL_1);
        LL1Image = (ImageView) findViewById(R.id.LL_1_image);
        LL2 = (LinearLayout) findViewById(R.id.LL_2);
        LL2TextView = (TextView) findViewById(R.id.LL_2_TextView);
        LL2TextView2 = (TextView) findViewById(R.id.LL_2_TextView2);
        LL3 = (LinearLayout) findViewById(R.id.LL_3);
        LL3TextView = (TextView) findViewById(R.id.LL_3_TextView);
        LL4 = (LinearLayout) findViewById(R.id.LL_4);
        LL4TextView = (TextView) findViewById(R.id.LL_4_TextView);
        LL5 = (LinearLayout) findViewById(R.id.LL_5);
        LL5TextView = (TextView) findViewById(R.id.LL_5_TextView);
        LL6 = (LinearLayout) findViewById(R.id.LL_6);
        LL6TextView = (TextView) findViewById(R.id.LL_6_TextView);
        LL7 = (LinearLayout) findViewById(R.id.LL_7);
        LL7TextView = (TextView) findViewById(R.id.LL_7_TextView);
        LL8 = (LinearLayout) findViewById(R.id.LL_8);
        LL8TextView = (TextView) findViewById(R.id.LL_8_TextView);
        LL9 = (LinearLayout) findViewById(R.id.LL_9);
        LL9TextView = (TextView) findViewById(R.id.LL_9_TextView);
        LL10 = (LinearLayout) findViewById(R.id.LL_10);
        LL10TextView = (TextView) findViewById(R.id.LL_10_TextView);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_my_information;
    }
}
