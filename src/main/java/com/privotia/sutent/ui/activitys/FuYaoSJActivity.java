/*
 * Lets the patient pick and upload the date of first medication. onCreate requests the patient
 * detail, and when it arrives initData writes any stored date onto the date button; the picker
 * dialog overwrites that text when the user chooses a day. The button's text is the only store of
 * the chosen date. The confirm handler parses it back out, puts it on a patient bean with the
 * patient id, and sends the bean as JSON to updatePatientInfo.
 */
package com.privotia.sutent.ui.activitys;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetPatientDetialBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.network.LncomingGroupNetwork;
import com.privotia.xxllibrary.myUtils.DateTime;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.text.ParseException;
import java.util.Calendar;

public class FuYaoSJActivity extends XBaseActivity {

    private Button fuyaoRiqiBt;
    private Button querenButton;
    private Bundle bundleData;
    private LingYaoNetwork lingYaoNetwork;
    private TextView tv2;

    @Override
    protected void findView() {
        fuyaoRiqiBt = (Button) findViewById(R.id.fuyao_riqi_bt);
        querenButton = (Button) findViewById(R.id.queren_button);
        tv2 = (TextView) findViewById(R.id.tv2);
        // The hint is picked once, from the static indicationType as it stands when findView runs.
        // initData never touches tv2, so a later detail response does not change the hint.
        if (GetPatientDetialNetwork.indicationType == 3){
            tv2.setText("请服药37天后再上传复审的医学材料！");
        }else {
            tv2.setText("请服药28天后再上传复审的医学材料！");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("首次服药日期", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

        new GetPatientDetialNetwork(mThisActivity).getPatientDetial(Constant.getPatientId(mThisActivity),null,null);
        fuyaoRiqiBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择 服药时间
                showDatePickerDialog();
            }
        });
        querenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存 服药时间
                GetPatientDetialBean.DataBean.PatientBean bean = new GetPatientDetialBean.DataBean.PatientBean();
                // The stored patient id must be a decimal integer string, or Integer.parseInt
                // throws here before anything is sent.
                bean.setId(Integer.parseInt(Constant.getPatientId(mThisActivity)));
                String pText = fuyaoRiqiBt.getText().toString();
                //提取出时间
                pText = pText.substring( pText.indexOf("：") + 1);
                try {
                    bean.setDrugDate(DateTime.stringToLong(pText, "yyyy年MM月dd日"));
                } catch (ParseException e) {
                    // If the text does not parse against the pattern, for instance before any date
                    // has been set, the toast is shown and nothing is uploaded.
                    mThisActivity.myToastShort("请选择材料日期！");
                    return;
                }
                String string = JSON.toJSONString(bean);

                //上传 服药时间
                new LncomingGroupNetwork(mThisActivity).updatePatientInfo(string);
            }
        });
    }

    @Override
    public int setRootView() {
        return R.layout.activity_fu_yao_sj;
    }

    @Override
    public void initData(XBaseBean xBaseBean) {
        if (xBaseBean instanceof GetPatientDetialBean){
            GetPatientDetialBean bean = (GetPatientDetialBean) xBaseBean;
            // A first-date value of 0 counts as unset and leaves the button text unchanged. The
            // prefix and pattern match the confirm handler, so that handler can parse this text
            // back.
            if (bean != null && bean.getData() != null && bean.getData().getPatient() != null && bean.getData().getPatient().getFirstTakingDrugDate() != 0){
                String date = DateTime.longToString(bean.getData().getPatient().getFirstTakingDrugDate(), "yyyy年MM月dd日");
                fuyaoRiqiBt.setText("首次服药日期："+date);
            }
        }
    }

    /**
     * 显示日期选取器
     */
    private void showDatePickerDialog() {
        Calendar c = Calendar.getInstance();
        // The dialog opens on today's date, taken from Calendar.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mThisActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are 0-based, hence month + 1. Month and day are
                        // written without zero padding.
                        fuyaoRiqiBt.setText("首次服药日期：" + year + "年" + (month + 1) + "月" + day + "日");
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

        datePickerDialog.show();
    }
}
