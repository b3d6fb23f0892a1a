/*
 * Shows a patient's stored details for confirmation and collects insurance, aid-mode, address and
 * medical answers before opening the contact list screen. onCreate sets the title bar and calls
 * initData, which starts the patient-detail request and wires two RegisterConfirm helpers: one for
 * the home province and city spinners, one for the insurance province and city spinners and the
 * aid-mode button. The public initViewData fills the views and the remembered spinner positions
 * from a fetched bean. The spinner listeners reset the aid-mode label whenever insurance answers
 * change, and onActivityResult sets it again. The next button runs nextOk and packs the answers
 * into a Bundle.
 */
package com.privotia.sutent.ui.activitys;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetPatientDetialBean;
import com.privotia.sutent.mypresenter.RegisterConfirm;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.xxllibrary.myUtils.DateTime;
import com.privotia.xxllibrary.myUtils.IdcardInfoExtractor;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BasicInformationActivity extends XBaseActivity {

    // 临床诊断
    private TextView mBasicInformationLinchuangzhenduanText;
    // 指定医院
    private TextView mBasicInformationZhidingyiyuanText;
    // 指定医生
    private TextView mBasicInformationZhidingyishengText;
    // 患者姓名
    private TextView mBasicInformationHuanzhexingmingText;
    // 患者性别
    private TextView mBasicInformationHuanzhexingbieText;
    // 患者电话
    private TextView mBasicInformationHuanzhedianhuaText;
    // 身份证号码
    private TextView mBasicInformationShenfenzhengText;
    //生日
    private TextView mBasicInformationChushengriqiText;

    //参保信息
    private TextView mBasicInformationYibaoText;
    //参保类型
    private Spinner mCanbaoliexing;
    //您有参加大病医保吗
    private Spinner mShifoudabing;
    //您医保注册地省份
    private Spinner mSpinnerYibaoProvince;
    //您医保注册地市
    private Spinner mSpinnerYibaoCity;
    //援助模式
    private Button mYuanzhuMoshiBt;
    //是否服用英立达
    private Spinner mShifoufuyongyld;
    //是否有不良反应
    private Spinner mShifoubuliangfanying;
    //肿瘤部位
    private EditText mZhongliubuweiEdt;
    //转移部位
    private EditText mZhuanyibuweiEdt;
    //分级分期
    private EditText mFenjifenqiEdt;
    //手术情况
    private EditText mShoushuqingkuangEdt;

    //患者地址
    private TextView mBasicInformationHuanzhedizhiText;
    //省下拉框
    private Spinner mSpinnerProvince;
    //市下拉框
    private Spinner mSpinnerCity;
    //患者地址编辑框
    private EditText mEditLocation;

    //        下一步
    private Button mNextButton;
    /**
     * Helper for the patient's home province and city spinners; its getCityId supplies "cityId".
     */
    private RegisterConfirm mRegisterConfirm;
    /**
     * Second helper for the insurance province and city spinners; it also drives the aid-mode
     * button and supplies "insuranceCity".
     */
    private RegisterConfirm mRegisterConfirm2;

    /**
     * Aid-mode display name last returned through onActivityResult.
     */
    private String yuanzhumoshi;
    /**
     * Aid-mode id sent as "applyType"; set by initViewData or onActivityResult and null until one
     * of them runs.
     */
    private String yuanzhumoshiid;

    /**
     * Patient data kept from initViewData and passed unchanged to the next screen; null if
     * initViewData has not stored one.
     */
    private GetPatientDetialBean.DataBean mGetPatientDetialBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("患者基本信息确认", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        initData();
    }

    /**
     * Sets every listed input to the same enabled flag, and relabels the next button to view
     * contacts whatever the flag is.
     */
    private void enableView(Boolean enable) {
        mBasicInformationLinchuangzhenduanText.setEnabled(enable);
        mBasicInformationZhidingyiyuanText.setEnabled(enable);
        mBasicInformationZhidingyishengText.setEnabled(enable);
        mBasicInformationHuanzhexingmingText.setEnabled(enable);
        mBasicInformationHuanzhexingbieText.setEnabled(enable);
        mBasicInformationHuanzhedianhuaText.setEnabled(enable);
        mBasicInformationShenfenzhengText.setEnabled(enable);
        mBasicInformationChushengriqiText.setEnabled(enable);
        mBasicInformationYibaoText.setEnabled(enable);
        mSpinnerYibaoProvince.setEnabled(enable);
        mSpinnerYibaoCity.setEnabled(enable);
        mYuanzhuMoshiBt.setEnabled(enable);
        mBasicInformationHuanzhedizhiText.setEnabled(enable);
        mSpinnerProvince.setEnabled(enable);
        mSpinnerCity.setEnabled(enable);
        mEditLocation.setEnabled(enable);
        mCanbaoliexing.setEnabled(enable);
        mShifoudabing.setEnabled(enable);
        mShifoufuyongyld.setEnabled(enable);
        mShifoubuliangfanying.setEnabled(enable);
        mZhongliubuweiEdt.setEnabled(enable);
        mZhuanyibuweiEdt.setEnabled(enable);
        mFenjifenqiEdt.setEnabled(enable);
        mShoushuqingkuangEdt.setEnabled(enable);
        mNextButton.setText("查看联系人信息");
    }

    @Override
    protected void findView() {
        //临床诊断
        mBasicInformationLinchuangzhenduanText = (TextView) findViewById(R.id.basic_information_linchuangzhenduan_text);
        // 指定医院
        mBasicInformationZhidingyiyuanText = (TextView) findViewById(R.id.basic_information_zhidingyiyuan_text);
        // 指定医生
        mBasicInformationZhidingyishengText = (TextView) findViewById(R.id.basic_information_zhidingyisheng_text);
        // 患者姓名
        mBasicInformationHuanzhexingmingText = (TextView) findViewById(R.id.basic_information_huanzhexingming_text);
        // 患者性别
        mBasicInformationHuanzhexingbieText = (TextView) findViewById(R.id.basic_information_huanzhexingbie_text);
        // 患者电话
        mBasicInformationHuanzhedianhuaText = (TextView) findViewById(R.id.basic_information_huanzhedianhua_text);
        // 身份证
        mBasicInformationShenfenzhengText = (TextView) findViewById(R.id.basic_information_shenfenzheng_text);
        //出生日期
        mBasicInformationChushengriqiText = (TextView) findViewById(R.id.basic_information_chushengriqi_text);
        //参保信息
        mBasicInformationYibaoText = (TextView) findViewById(R.id.basic_information_yibao_text);
        //您医保注册地省份
        mSpinnerYibaoProvince = (Spinner) findViewById(R.id.spinner_yibao_province);
        //您医保注册地市
        mSpinnerYibaoCity = (Spinner) findViewById(R.id.spinner_yibao_city);
        //援助模式
        mYuanzhuMoshiBt = (Button) findViewById(R.id.yuanzhu_moshi_bt);
        //      患者地址
        mBasicInformationHuanzhedizhiText = (TextView) findViewById(R.id.basic_information_huanzhedizhi_text);
        //省下拉框
        mSpinnerProvince = (Spinner) findViewById(R.id.spinner_province);
        //市下拉框
        mSpinnerCity = (Spinner) findViewById(R.id.spinner_city);
        //患者地址编辑框
        mEditLocation = (EditText) findViewById(R.id.edit_location);
        //        下一步
        mNextButton = (Button) findViewById(R.id.next_button);
        //参保类型
        mCanbaoliexing = (Spinner) findViewById(R.id.canbaoliexing);
        //您有参加大病医保吗？
        mShifoudabing = (Spinner) findViewById(R.id.shifoudabing);
        //是否服用英立达
        mShifoufuyongyld = (Spinner) findViewById(R.id.shifoufuyongyld);
        //是否有不良反应
        mShifoubuliangfanying = (Spinner) findViewById(R.id.shifoubuliangfanying);
        //肿瘤部位
        mZhongliubuweiEdt = (EditText) findViewById(R.id.zhongliubuwei_edt);
        //转移部位
        mZhuanyibuweiEdt = (EditText) findViewById(R.id.zhuanyibuwei_edt);
        //分级分期
        mFenjifenqiEdt = (EditText) findViewById(R.id.fenjifenqi_edt);
        //手术情况
        mShoushuqingkuangEdt = (EditText) findViewById(R.id.shoushuqingkuang_edt);


        // Both spinners start hidden; the listeners below show critical-illness only for some
        // insurance types and adverse-reaction only when YLD is "是".
        mShifoudabing.setVisibility(View.GONE);
        mShifoubuliangfanying.setVisibility(View.GONE);

        //是否服用英立达
        List<String> liu = new ArrayList<>();
        // Position 0 is a prompt, 1 is "是" and 2 is "否"; the next button and initViewData rely on
        // these positions.
        liu.add("请选择是否服用英立达");
        liu.add("是");
        liu.add("否");
        ArrayAdapter<String> mShifoufuyongyldArrayAdapter = new ArrayAdapter<String>(mThisActivity, android.R.layout.simple_spinner_item, liu);
        mShifoufuyongyldArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mShifoufuyongyld.setAdapter(mShifoufuyongyldArrayAdapter);
        mShifoufuyongyld.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adverse-reaction question appears only for "是" (position 1), so choosing the
                // prompt or "否" hides it again.
                if (position != 1) {
                    mShifoubuliangfanying.setVisibility(View.GONE);
                } else {
                    mShifoubuliangfanying.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //是否有不良反应
        List<String> liu2 = new ArrayList<>();
        liu2.add("请选择是否有不良反应");
        liu2.add("是");
        liu2.add("否");
        ArrayAdapter<String> mShifoubuliangfanyingArrayAdapter = new ArrayAdapter<String>(mThisActivity, android.R.layout.simple_spinner_item, liu2);
        mShifoubuliangfanyingArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mShifoubuliangfanying.setAdapter(mShifoubuliangfanyingArrayAdapter);

        List<String> liuTypes = new ArrayList<>();
        // Position 0 is a prompt; the type is sent as position + 1 and restored as insuranceType -
        // 1, so "城镇居民医疗保险" at position 2 goes out as "3" and type 3 comes back to position 2.
        liuTypes.add("请选择参保类型");
        liuTypes.add("城镇职工（含离退休人员）医疗保险");
        liuTypes.add("城镇居民医疗保险");
        liuTypes.add("新农合医疗保险");
        liuTypes.add("公费医疗");
        liuTypes.add("现役军人医疗体系");
        liuTypes.add("贫困救助");
        liuTypes.add("商业医疗保险");
        liuTypes.add("全自费");
        liuTypes.add("其他社会保险");
        liuTypes.add("其他");
        ArrayAdapter<String> arrayAdapterT = new ArrayAdapter<String>(mThisActivity, android.R.layout.simple_spinner_item, liuTypes);
        arrayAdapterT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCanbaoliexing.setAdapter(arrayAdapterT);
        mCanbaoliexing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt and positions 5 to 10 need no insurance location, so the insurance
                // province and city and the critical-illness question are hidden; positions 1 to 4
                // show the location spinners.
                if (position == 0 || position == 5 || position == 6 || position == 7 || position == 8 || position == 9 || position == 10) {//不显示
                    mSpinnerYibaoProvince.setVisibility(View.GONE);
                    mSpinnerYibaoCity.setVisibility(View.GONE);
                    mShifoudabing.setVisibility(View.GONE);
                } else {
                    mSpinnerYibaoProvince.setVisibility(View.VISIBLE);
                    mSpinnerYibaoCity.setVisibility(View.VISIBLE);
                    // Critical-illness is only revealed here when the chosen insurance city text
                    // contains "青岛"; otherwise this branch leaves its visibility as it was.
                    if (mSpinnerYibaoCity.getSelectedItem() != null) {
                        if (mSpinnerYibaoCity.getSelectedItem().toString().contains("青岛")) {
                            mShifoudabing.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Resets the aid-mode label only on a real change, so the user must choose aid
                // mode again (nextOk rejects the prompt text). The first callback at position 0
                // matches the field's default of 0, and initViewData stores the restored position
                // so restoring does not wipe a loaded aid mode.
                if (canbaoliexingpos != position) {
                    canbaoliexingpos = position;
//                    援助模式
                    mYuanzhuMoshiBt.setText("请选择援助模式");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //您有参加大病医保
        List<String> dabingsliu = new ArrayList<>();
        dabingsliu.add("是否参加大病医保");
        dabingsliu.add("是");
        dabingsliu.add("否");
        ArrayAdapter<String> dabingsliuTypesAdapter = new ArrayAdapter<String>(mThisActivity, android.R.layout.simple_spinner_item, dabingsliu);
        dabingsliuTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mShifoudabing.setAdapter(dabingsliuTypesAdapter);
        mShifoudabing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same change test as the insurance type: a new critical-illness answer clears the
                // aid mode, and a restored value recorded in shifoudabingpos does not.
                if (shifoudabingpos != position) {
                    shifoudabingpos = position;
                    mYuanzhuMoshiBt.setText("请选择援助模式");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Last seen positions of the critical-illness and insurance-type spinners, starting at 0 to
     * match their prompt rows.
     */
    private int shifoudabingpos;
    private int canbaoliexingpos;

    private void initData() {

        // Requests the details of the patient whose id Constant stores for this activity.
        new GetPatientDetialNetwork(mThisActivity).getPatientDetial(Constant.getPatientId(mThisActivity), null, null);
        mRegisterConfirm = new RegisterConfirm(mThisActivity);
        mRegisterConfirm.initProvinceAndCitySpanner(mSpinnerProvince, mSpinnerCity);
        //省市
        mRegisterConfirm.initProVinceCity(0);
//        医保省市

        mRegisterConfirm2 = new RegisterConfirm(mThisActivity);
        // The aid-mode button is handed over before the spinners are set up, and
        // setSpinnerYibaoCity pairs the insurance city with the critical-illness spinner.
        mRegisterConfirm2.setYuanzhuMoshiBt(mYuanzhuMoshiBt);
        mRegisterConfirm2.initProvinceAndCitySpanner(mSpinnerYibaoProvince, mSpinnerYibaoCity);

        mRegisterConfirm2.setSpinnerYibaoCity(mSpinnerYibaoCity, mShifoudabing);

        mRegisterConfirm2.initProVinceCity(4);
        // Gives the helper the three views whose combination the aid-mode choice depends on.
        mRegisterConfirm2.yuanZhuMoShi(mYuanzhuMoshiBt, mShifoudabing, mCanbaoliexing);
        //出生年月日
        mBasicInformationChushengriqiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        //        下一步
//        检查是否有空
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextOk returns "OK" or the first error message, which is shown as a short toast.
                String s = nextOk();
                if ("OK".equals(s)) {

                    Bundle bundle = new Bundle();

                    String s1 = mBasicInformationChushengriqiText.getText().toString();
                    // The birthday text carries the prefix "出生日期：" with a full-width colon, so
                    // "出生日期：1980年3月5日" leaves "1980年3月5日"; with no colon, indexOf gives -1 and the
                    // whole text is kept.
                    int i = s1.indexOf("：");
                    String substring = s1.substring(i + 1);
                    try {
                        // If parsing fails, the exception is printed and the bundle goes out
                        // without a "birthday" key.
                        String time = "" + DateTime.stringToLong(substring, "yyyy年MM月dd日");
                        bundle.putString("birthday", time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    bundle.putString("address", mEditLocation.getText().toString().trim());
                    // The prompt row is not rejected by nextOk, so leaving it selected sends "1".
                    bundle.putString("insuranceType", "" + (mCanbaoliexing.getSelectedItemPosition() + 1));
                    bundle.putString("cityId", mRegisterConfirm.getCityId());
                    bundle.putString("insuranceCity", mRegisterConfirm2.getCityId());

                    bundle.putString("applyType", yuanzhumoshiid);
                    bundle.putString("operationDetail", mShoushuqingkuangEdt.getText().toString().trim());
                    bundle.putString("focus", mZhongliubuweiEdt.getText().toString().trim());
                    bundle.putString("focusTrans", mZhuanyibuweiEdt.getText().toString().trim());
                    bundle.putString("focusLevel", mFenjifenqiEdt.getText().toString().trim());

                    // Only "是" sends "1"; both the prompt and "否" send "0".
                    bundle.putString("isYLD", mShifoufuyongyld.getSelectedItemPosition() == 1 ? "1" : "0");
                    // "isBad" is only added while its spinner is visible, which happens when YLD
                    // is "是".
                    if (mShifoubuliangfanying.getVisibility() == View.VISIBLE) {
                        bundle.putString("isBad", mShifoubuliangfanying.getSelectedItemPosition() == 1 ? "1" : "0");
                    }
                    bundle.putSerializable("mGetPatientDetialBean", mGetPatientDetialBean);
                    myStartActivity(AddLinkmanListActivity.class, bundle);
                } else {
                    mThisActivity.myToastShort(s);
                }

            }
        });
    }

    private String nextOk() {

        // Checks run in order and the first failure is returned: birthday still the placeholder,
        // aid mode empty or the prompt, then home province, city and address.
        if (getResources().getString(R.string.chushengriqi).equals(mBasicInformationChushengriqiText.getText())) {
            return "请选择出生日期！";
        } else if ("".equals(mYuanzhuMoshiBt.getText().toString()) || "请选择援助模式".equals(mYuanzhuMoshiBt.getText().toString())) {
            return "请选择援助模式";
        } else if (mSpinnerProvince.getSelectedItemPosition() <= 0) {
            return "请选择省！";
        } else if (mSpinnerCity.getSelectedItemPosition() <= 0) {
            return "请选择市！";
        } else {
            String heinzhedizhi = mEditLocation.getText().toString();
            // An address equal to the placeholder resource counts as missing.
            if ("".equals(heinzhedizhi) || getResources().getString(R.string.xiangxidizhi).equals(heinzhedizhi)) {
                return "请输入详细地址！";
            }
        }
        return "OK";
    }

    /**
     * Fills the form from fetched data and sets the remembered spinner positions, so listener
     * callbacks from these selections do not clear the restored aid mode. A null bean or null data
     * leaves the form untouched.
     */
    public void initViewData(GetPatientDetialBean getPatientDetialBean) {
        if (getPatientDetialBean != null && getPatientDetialBean.getData() != null) {
            mGetPatientDetialBean = getPatientDetialBean.getData();
            GetPatientDetialBean.DataBean.PatientBean patient = getPatientDetialBean.getData().getPatient();

            //        临床诊断
            mBasicInformationLinchuangzhenduanText.setText("临床诊断：" + Constant.getShiYingZhengNameById(patient.getIndicationType() + ""));

            // 指定医院
            if (getPatientDetialBean.getData().getDoctor() != null) {
                mBasicInformationZhidingyiyuanText.setText("指定医院：" + getPatientDetialBean.getData().getDoctor().getHospital());
                if (getPatientDetialBean.getData().getDoctor().getDoctor() != null) {
                    mBasicInformationZhidingyishengText.setText("指定医生：" + getPatientDetialBean.getData().getDoctor().getDoctor().getName());
                }
            }
//        患者姓名
            mBasicInformationHuanzhexingmingText.setText("患者姓名：" + patient.getName());
//        性别
            mBasicInformationHuanzhexingbieText.setText("患者性别：" + patient.getGender());
//        患者电话
            mBasicInformationHuanzhedianhuaText.setText("患者电话：" + patient.getMobile());
//        身份证号码
            mBasicInformationShenfenzhengText.setText("患者身份证号码：" + patient.getIdnumber());


            // isYLD 0 selects "否" at position 2 and 1 selects "是" at position 1; any other value
            // leaves the prompt.
            if (patient.getIsYLD() == 0) {
                mShifoufuyongyld.setSelection(2);//否
            } else if (patient.getIsYLD() == 1) {
                mShifoufuyongyld.setSelection(1);//是
                try {
                    // As "isBad" is sent, 1 selects "是" and 0 selects "否" (position 2). Any other
                    // value is used directly as the position.
                    mShifoubuliangfanying.setSelection(patient.getIsBad() == 0 ? 2 : patient.getIsBad());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mZhongliubuweiEdt.setText(patient.getFocus());
            mZhuanyibuweiEdt.setText(patient.getFocusTrans());
            mFenjifenqiEdt.setText(patient.getFocusLevel());
            mShoushuqingkuangEdt.setText(patient.getOperationDetail());

            // A birthday of 0 means none is stored, so year, month and day are taken from the ID
            // number instead.
            if (patient.getBirthday() != 0) {
                mBasicInformationChushengriqiText.setText("出生日期：" + DateTime.longToString(patient.getBirthday(), "yyyy年MM月dd日"));
            } else {
                String idnumber = patient.getIdnumber();
                IdcardInfoExtractor idcardInfoExtractor = new IdcardInfoExtractor(idnumber);
                mBasicInformationChushengriqiText.setText("出生日期：" + idcardInfoExtractor.getYear() + "年" + idcardInfoExtractor.getMonth() + "月" + idcardInfoExtractor.getDay() + "日");
            }

            try {
                // Any exception from the selection is caught and printed, and the position is
                // recorded only when setSelection returns normally.
                mCanbaoliexing.setSelection(patient.getInsuranceType() - 1);
                canbaoliexingpos = patient.getInsuranceType() - 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // insuranceStatus 0 maps to "否" (position 2) and 1 to "是" (position 1); other
                // values leave the spinner and the stored position unchanged.
                if (patient.getInsuranceStatus() == 0) {
                    mShifoudabing.setSelection(2);
                    shifoudabingpos = 2;
                } else if (patient.getInsuranceStatus() == 1) {
                    mShifoudabing.setSelection(1);
                    shifoudabingpos = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A saved location is applied only when both ids are non-zero, so a partial location
            // keeps the helper's default.
            if (patient.getCityId() != 0 && patient.getProvinceId() != 0) {
                mRegisterConfirm.setSelectProvinceAndCity(patient.getProvinceId(), patient.getCityId());
            }
            if (patient.getInsuranceCityId() != 0 && patient.getInsuranceProvinceId() != 0) {
                mRegisterConfirm2.setSelectProvinceAndCity(patient.getInsuranceProvinceId(), patient.getInsuranceCityId());
            }
//        患者详细地址

            if (patient.getAddress() != null || "".equals(patient.getAddress())) {
                mEditLocation.setText(patient.getAddress());
            }
//        援助模式

            if (patient.getApplyCode() != null && !"".equals(patient.getApplyCode())) {
                String yuanzhumoshiName = patient.getApplyCode();
                mYuanzhuMoshiBt.setText(yuanzhumoshiName);
                yuanzhumoshiid = "" + patient.getApplyType();
            }

        }
    }

    //    生日
    private void showDatePickerDialog() {

        // The dialog opens on today's date, not on the birthday already shown.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(mThisActivity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dp, int year, int month, int days) {

                // DatePicker months are zero-based, hence month + 1; numbers are not zero-padded,
                // so 5 March 1980 shows as "出生日期：1980年3月5日", which the next button parses back.
                mBasicInformationChushengriqiText.setText("出生日期：" + year + "年" + (month + 1) + "月" + days + "日");

            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

        mDatePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries the chosen aid mode as an id and a name in a bundle stored under
        // the key from R.string.DATA.
        if (resultCode == 2) {
            if (data != null) {
                Bundle bundleExtra = data.getBundleExtra(getString(R.string.DATA));
                if (bundleExtra != null) {
                    yuanzhumoshiid = bundleExtra.getString("yuanzhumoshiid");
                    yuanzhumoshi = bundleExtra.getString("yuanzhumoshi");
                }
            }
            // The label is set even when no bundle came back; it then shows the name kept from the
            // previous result, which may be null.
            mYuanzhuMoshiBt.setText(yuanzhumoshi);
        }

    }


    @Override
    public int setRootView() {
        return R.layout.activity_basic_information;
    }

}
