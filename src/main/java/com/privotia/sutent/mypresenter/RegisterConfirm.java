/*
 * Runs the cascading selection form of the registration and referral screens: disease, province,
 * city, hospital and doctor spinners. Each spinner has a hint entry at position 0, so position p
 * refers to data index p-1. Province data arrive through initData, and picking a province rebuilds
 * the city spinner. Picking a city requests that city's hospitals and doctors through
 * RegisterOkNetwork, and a bean passed to setGetCityAllHospAndDoctorBean rebuilds the hospital
 * spinner, whose choice rebuilds the doctor spinner. When mZhiDing is set, the doctor record mData
 * preselects city, hospital and doctor. The next buttons validate the form, returning the first
 * missing step's hint or "OK", then open RegisterActivity_OK, submit a referral, or toast the
 * message through a Handler.
 */
package com.privotia.sutent.mypresenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.privotia.sutent.Constant;
import com.privotia.sutent.myBean.GetAllProvinceCityBean;
import com.privotia.sutent.myBean.GetCityAllHospAndDoctorBean;
import com.privotia.sutent.myBean.GetDoctorBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.network.RegisterOkNetwork;
import com.privotia.sutent.network.ZhuanZhenNetwork;
import com.privotia.sutent.ui.activitys.RegisterActivity_OK;
import com.privotia.sutent.ui.activitys.YuanZhuMoShiActivity;
import com.privotia.xxllibrary.myUtils.IdcardUtils;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.myView.SelfDialogDan;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * RegisterActivity中的逻辑
 */

public class RegisterConfirm {

    /**
     * Each mDefault string is added at position 0 of its spinner as a hint, and the validation
     * methods return that same string while the spinner still sits there, so the caller can show
     * it as the error.
     */
    private String mDefaultDisease = "请选择适应症";     //弹框请选择适应症
    private String mDefaultProvince = "请选择所在省";     //弹框请选择所在省
    private String mDefaultCityMedicare = "请选择医保城市";     //弹框请选择医保城市
    private String mDefaultProvinceMedicare = "请选择医保省份";     //弹框请选择医保省份
    private String mDefaultCity = "请选择所在城市";     //弹框请选择所在城市
    private String mDefaultHospital = "请选择所在医院";     //弹框请选择所在医院
    private String mDefaultDoctor = "请选择医生";     //弹框请选择医生
    /**
     * Fixed error messages returned by the register validation; callers compare the result with
     * "OK" and toast anything else.
     */
    private final String IDCARD_NULL = "身份证号码为空，请重新输入！";
    private final String IDCARD_ILLEGAL = "身份证号码非法，请重新核对输入！";
    private final String NAME_NULL = "患者姓名为空，请重新输入！";

    /**
     * Starts true and is cleared only in the hospital listener once mData's doctor has been found;
     * the doctor listener shows the confirmation dialog only after that, so outside mZhiDing mode
     * the dialog never appears.
     */
    private boolean isFirst = true;  //判断是否是第一次
    /**
     * Hospitals and doctors of the selected city; used to list doctors per hospital and to turn
     * the displayed hospital and doctor names into ids.
     */
    private GetCityAllHospAndDoctorBean mGetCityAllHospAndDoctorBean;  //数据进行模糊匹配
    /**
     * Saved ids from setSelectProvinceAndCityId; 0 means none, and both must be non-zero before
     * the saved province and city are reselected.
     */
    private int provinceId, cityId;  //省份，城市id
    /**
     * Name of the saved province; the province listener compares it with the chosen item to decide
     * whether to restore the saved city.
     */
    private String provinceNmae;    //省份名字
    private Button mYuanzhuMoshiBt;   //援助模式
    /**
     * Last positions seen by the listeners; the aid-mode button text is reset only when a
     * different position is reported, and the reselect methods update these so a programmatic
     * selection counts as no change.
     */
    private int spinnerProvincepos, spinnerCitypos;   //spinner省份，城市位置

    private Spinner spinnerDisease;     //适应症
    private Spinner spinnerProvince;    //省份
    private Spinner spinnerCity;    //城市
    private Spinner spinnerHospital;    //医院
    private Spinner spinnerDoctor;       //医生
    /**
     * mSpinnerYibaoCity is compared by reference with spinnerCity in the city listener to decide
     * which of the two city behaviours applies.
     */
    private Spinner mShifoudabing, mSpinnerYibaoCity;       //城市，是否已经打过青岛那个已收费的医保，用于选援助模式判断
    private ArrayList<String> spinnerDiseaseArrayList;
    private ArrayList<String> spinnerProvinceArrayList;
    private ArrayList<String> spinnerProvinceMedicareArrayList;
    private ArrayList<String> citySpinnerArrayList;
    private ArrayList<String> citySpinnerArrayMedicareList;
    private ArrayList<String> hospitalSpinnerArrayList;
    private ArrayList<String> doctorSpinnerArrayList;
    private XBaseActivity mXBaseActivity;
    private RegisterOkNetwork mRegisterOkNetwork;
    /**
     * Disease id as text, either set by the caller or copied from the disease spinner position
     * when a city is chosen; used in place of the spinner when there is none.
     */
    private String shiyingzheng;
    /**
     * Only the one-argument constructor sets this; it is sent as the disease id when there is
     * neither a disease spinner nor a shiyingzheng value.
     */
    private String mShiYingZhengId;//默认适应症id
    /**
     * Province and city bean stored by initData; the city lists and every city-id lookup read it,
     * so those paths need initData to have run.
     */
    private GetAllProvinceCityBean allProvinceCitySuccess;
    /**
     * Doctor record set by setData; its hospital id, province and city ids and name drive the
     * preselection when mZhiDing is true.
     */
    private GetDoctorBean.DataBean.DoctorBean mData;
    /**
     * Set only by the two-argument initProVinceCity; when true, initData requests the patient's
     * doctor and the city and hospital steps preselect from mData.
     */
    private boolean mZhiDing;
    /**
     * Result of the last validation; the Handler toasts it when it is not "OK".
     */
    private String mMessagestr;
    private List<CheckBox> mCheckBoxs;
    private ZhuanZhenNetwork zhuanZhenNetwork;


    /**
     * For screens that attach their spinners later through initProvinceAndCitySpanner and
     * initHospitalAndDoctor; it also reads the default disease id from Constant.
     */
    public RegisterConfirm(XBaseActivity xBaseActivity) {
        mXBaseActivity = xBaseActivity;
        mRegisterOkNetwork = new RegisterOkNetwork(xBaseActivity);
        mShiYingZhengId = Constant.getShiYingZhengId(mXBaseActivity);

    }

    /**
     * Takes all five spinners at once; mShiYingZhengId is not set by this constructor.
     */
    public RegisterConfirm(XBaseActivity xBaseActivity, Spinner spinnerDisease,
                           Spinner spinnerProvince, Spinner spinnerCity,
                           Spinner spinnerHospital, Spinner spinnerDoctor) {
        this.spinnerDisease = spinnerDisease;
        this.spinnerProvince = spinnerProvince;
        this.spinnerCity = spinnerCity;
        this.spinnerHospital = spinnerHospital;
        this.spinnerDoctor = spinnerDoctor;
        mXBaseActivity = xBaseActivity;
        mRegisterOkNetwork = new RegisterOkNetwork(xBaseActivity);
    }

    /**
     * Presets the remembered province position, so a later listener call at that same position
     * leaves the aid-mode button text alone.
     */
    public void setSpinnerProvincepos(int spinnerProvincepos) {
        this.spinnerProvincepos = spinnerProvincepos;
    }

    public GetAllProvinceCityBean getAllProvinceCitySuccess() {
        return allProvinceCitySuccess;
    }

    public GetCityAllHospAndDoctorBean getGetCityAllHospAndDoctorBean() {
        return mGetCityAllHospAndDoctorBean;
    }

    /**
     * Stores the city's hospital and doctor data and rebuilds the hospital spinner from the
     * hospital names, which also rewires the hospital listener and, in mZhiDing mode, preselects
     * mData's hospital.
     */
    public void setGetCityAllHospAndDoctorBean(GetCityAllHospAndDoctorBean getCityAllHospAndDoctorBean) {
        mGetCityAllHospAndDoctorBean = getCityAllHospAndDoctorBean;
        settingHospitalSpinner(spinnerHospital, getCityAllHospAndDoctorBean.getHospitals());
    }

    /**
     * 个人资料换医生弹框
     */
    private void showDialog() {
        // Single-button dialog shown when a doctor is picked after the first preselection;
        // confirming only dismisses it, and the chosen doctor stays selected.
        SelfDialogDan dialogDan = new SelfDialogDan(mXBaseActivity);
        dialogDan.setMessage("请确认该医生已经确认过您的资料，" +
                "并且愿意成为您的指定医生");
        dialogDan.setYesOnclickListener("已确认", new SelfDialogDan.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogDan.dismiss();
            }
        });
        dialogDan.show();
    }

    public String getShiyingzheng() {
        return shiyingzheng;
    }

    public void setShiyingzheng(String shiyingzheng) {
        this.shiyingzheng = shiyingzheng;
    }

    /**
     * 设置数据
     *
     * @param allProvinceCitySuccess
     */
    public void initData(GetAllProvinceCityBean allProvinceCitySuccess) {
        // In mZhiDing mode the patient's current doctor is requested, using the patientId saved in
        // SPUtils with 0 as the default.
        if(mZhiDing){
            GetPatientDetialNetwork getPatientDetialNetwork = new GetPatientDetialNetwork(mXBaseActivity);
            getPatientDetialNetwork.getDoctorByPatientId(SPUtils.get(mXBaseActivity,"patientId",0) + "");
        }
        // Stored before the spinners are built because setSelectProvinceAndCity, reached from
        // initProvinceAndCity, selects nothing while this field is null.
        this.allProvinceCitySuccess = allProvinceCitySuccess;
        // The disease spinner is optional; without it the disease id comes from shiyingzheng or
        // mShiYingZhengId.
        if (spinnerDisease != null) {
            settingDiseaseSpinner(spinnerDisease);    //初始化适应症数据
        }
        initProvinceAndCity(allProvinceCitySuccess);
    }

    /**
     * Attaches the province and city spinners; they must be in place before initData, which fills
     * them and attaches their listeners.
     */
    public void initProvinceAndCitySpanner(Spinner spinnerProvince, Spinner spinnerCity) {
        this.spinnerProvince = spinnerProvince;
        this.spinnerCity = spinnerCity;
    }

    /**
     * 医院，医生spinner
     *
     * @param spinnerHospital
     * @param spinnerDoctor
     */
    public void initHospitalAndDoctor(Spinner spinnerHospital, Spinner spinnerDoctor) {
        // Needed before a city is chosen: the city listener requests hospitals only when
        // spinnerHospital is non-null, and the hospital listener fills spinnerDoctor.
        this.spinnerHospital = spinnerHospital;
        this.spinnerDoctor = spinnerDoctor;
    }

    /**
     * 初始化省份，城市数据
     *
     * @param allProvinceCitySuccess
     */
    public void initProvinceAndCity(final GetAllProvinceCityBean allProvinceCitySuccess) {
        // Rebuilding the adapter puts the selection back on the hint, so the saved province is
        // reselected right after whenever both saved ids are set.
        settingProvinceSpinner(spinnerProvince, allProvinceCitySuccess.getProvince());//初始化省份数据
        if (provinceId != 0 && cityId != 0) {
            setSelectProvinceAndCity(provinceId, cityId);
        }

        // Each province choice rebuilds the city list from data index position-1, e.g. position 3
        // loads the cities of getProvince().get(2); position 0 leaves only the city hint.
        spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    if (allProvinceCitySuccess.getProvince().size() > position - 1)
                        settingCitySpinner(spinnerCity, allProvinceCitySuccess.getCity(allProvinceCitySuccess.getProvince().get(position - 1)));
                } else {
                    settingCitySpinner(spinnerCity, null);   //初始化城市
                }
                // Choosing a real province unchecks every checkbox supplied through setCheckboxs.
                if (position != 0 && mCheckBoxs != null) {
                    for (CheckBox checkBox : mCheckBoxs) {
                        checkBox.setChecked(false);
                    }
                }
                // The aid-mode choice depends on location, so the button falls back to its prompt
                // text whenever the province position really changes.
                if (mYuanzhuMoshiBt != null && spinnerProvincepos != position) {
                    spinnerProvincepos = position;
                    mYuanzhuMoshiBt.setText("请选择援助模式");
                }


                // Rewires the city listener for the rebuilt list and, in mZhiDing mode, preselects
                // mData's city within the newly chosen province.
                spinnerCitySetClick(allProvinceCitySuccess);
                // The city spinner was rebuilt just above and lost its selection, so the saved
                // city is reselected whenever the saved province (provinceNmae) is the one chosen.
                if (provinceId != 0 && cityId != 0 && provinceNmae != null && provinceNmae.equals(parent.getItemAtPosition(position))) {
                    setSelectCity(provinceId, cityId, provinceNmae);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 医院点击事件
     */
    private void spinnerHospitalSetClick() {
        // In mZhiDing mode, mData's hospital is found by name in the current list and selected at
        // position i+1 to skip the hint; the count check keeps the index inside the adapter.
        if (mZhiDing && mData != null) {
            if (mGetCityAllHospAndDoctorBean != null) {
                for (int i = 0; i < mGetCityAllHospAndDoctorBean.getHospitals().size(); i++) {
                    if (mGetCityAllHospAndDoctorBean.getHospitals().size() > i &&
                            mGetCityAllHospAndDoctorBean.getHospitals().get(i).equals(mGetCityAllHospAndDoctorBean.getHospitalName(mData.getHospitalid()))) {
                        if (spinnerHospital.getCount() > i + 1) {
                            spinnerHospital.setSelection(i + 1);
                        }
                    }
                }
            }
        }
        spinnerHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real hospital at position p loads the doctors of hospital p-1; the hint
                // position reduces the doctor list to its hint.
                if (position > 0) {
                    if (mGetCityAllHospAndDoctorBean.getHospitals().size() > position - 1)
                        settingDoctorSpinner(spinnerDoctor, mGetCityAllHospAndDoctorBean.
                                getDoctors(mGetCityAllHospAndDoctorBean.getHospitals().get(position - 1)));
                } else {
                    settingDoctorSpinner(spinnerDoctor, null);
                }
                // Runs only while isFirst is set: the doctor matching mData's name in mData's
                // hospital is selected at position i+1, and isFirst is cleared so later doctor
                // choices show the confirmation dialog.
                if (mZhiDing && mData != null && mGetCityAllHospAndDoctorBean != null) {
                    if (isFirst) {
                        for (int i = 0; i < mGetCityAllHospAndDoctorBean.getDoctors(mGetCityAllHospAndDoctorBean.getHospitalName(mData.getHospitalid())).size(); i++) {
                            if (mGetCityAllHospAndDoctorBean.getDoctors(mGetCityAllHospAndDoctorBean.getHospitalName(mData.getHospitalid())).size() > i
                                    && mGetCityAllHospAndDoctorBean.getDoctors(mGetCityAllHospAndDoctorBean.getHospitalName(mData.getHospitalid())).get(i).equals(mData.getName())) {
                                if (spinnerDoctor.getCount() > i + 1) {
                                    spinnerDoctor.setSelection(i + 1);
                                }
                                isFirst = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 城市点击事件
     *
     * @param allProvinceCitySuccess
     */
    private void spinnerCitySetClick(GetAllProvinceCityBean allProvinceCitySuccess) {
        // In mZhiDing mode, the cities of the selected province are searched for mData's city
        // name, which is selected at position i+1.
        if (mZhiDing && mData != null) {
            for (int i = 0; i < allProvinceCitySuccess.getCity(spinnerProvince.getSelectedItem().toString()).size(); i++) {
                if (allProvinceCitySuccess.getCity(spinnerProvince.getSelectedItem().toString()).size() > i &&
                        allProvinceCitySuccess.getCity(spinnerProvince.getSelectedItem().toString()).get(i).equals(allProvinceCitySuccess.getCityNmae(mData.getProvinceid(), mData.getCityid()))) {
                    if (spinnerCity.getCount() > i + 1) {
                        spinnerCity.setSelection(i + 1);
                    }
                }
            }
        }

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // One listener serves two roles: when spinnerCity is the medicare spinner passed
                // to setSpinnerYibaoCity, it only handles the aid-mode text and the extra question
                // spinner.
                if (spinnerCity == mSpinnerYibaoCity) {
                    //现有是否已打青岛医保转诊的
                    if (mYuanzhuMoshiBt != null && spinnerCitypos != position) {
                        spinnerCitypos = position;
                        mYuanzhuMoshiBt.setText("请选择援助模式");
                    }
                    // mShifoudabing is shown only for a city name containing 青岛 and hidden
                    // otherwise; yuanZhuMoShi reads it only while it is visible.
                    if (spinnerCity.getSelectedItem().toString().contains("青岛")) {
                        mShifoudabing.setVisibility(View.VISIBLE);
                    } else {
                        mShifoudabing.setVisibility(View.GONE);
                    }
                } else {
                    // Regular location path: a real city requests its hospitals and doctors,
                    // passing the city id looked up by name and this object.
                    if (spinnerHospital != null) {
                        if (position > 0) {
                            // When there is neither a disease spinner nor a shiyingzheng value,
                            // the default mShiYingZhengId is sent as the disease id.
                            if (spinnerDisease == null && shiyingzheng == null) {
                                mRegisterOkNetwork.getCityAllHospAndDoctor
                                        (allProvinceCitySuccess.getCityId(spinnerCity.getSelectedItem().toString())
                                                , mShiYingZhengId
                                                , "0", RegisterConfirm.this);
                            } else {
                                String diseaseId;
                                // The disease id is the spinner position as text, e.g. position 2
                                // (GIST) sends "2", which is also kept in shiyingzheng; at the
                                // hint position the request is skipped with a toast.
                                if (spinnerDisease != null) {
                                    if (spinnerDisease.getSelectedItemPosition() > 0) {
                                        diseaseId = spinnerDisease.getSelectedItemPosition() + "";
                                        shiyingzheng = diseaseId;
                                    } else {
                                        mXBaseActivity.myToastShort("请选择适应症");
                                        return;
                                    }
                                } else {
                                    // Without a disease spinner, the stored shiyingzheng is used.
                                    diseaseId = shiyingzheng;
                                }
                                mRegisterOkNetwork.getCityAllHospAndDoctor
                                        (allProvinceCitySuccess.getCityId(spinnerCity.getSelectedItem().toString()), diseaseId, "0", RegisterConfirm.this);
                            }
                        } else {
                            // City hint chosen: the hospital spinner is reduced to its hint, and
                            // settingHospitalSpinner rewires the hospital listener as well.
                            settingHospitalSpinner(spinnerHospital, null);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 初始化省份数据
     */
    public void initProVinceCity(int type) {
        // Starts loading all provinces and cities, handing type and this object to
        // RegisterOkNetwork unchanged.
        mRegisterOkNetwork.getAllProvinceCity(this, type);
    }

    /**
     * 转诊
     *
     * @param type
     * @param zhide
     */
    public void initProVinceCity(int type, boolean zhide) {
        // The mode is recorded before loading starts, so it already holds when the province data
        // are applied.
        mZhiDing = zhide;
        mRegisterOkNetwork.getAllProvinceCity(this, type);
    }

    /**
     * 初始化设置适应症
     */
    public void settingDiseaseSpinner(Spinner spinnerDisease) {
        // A fresh list on each call, so repeated calls replace the items rather than append to
        // them.
        spinnerDiseaseArrayList = new ArrayList<String>();
        initDiseaseSpinnerData(spinnerDiseaseArrayList, spinnerDisease);
    }

    /**
     * 初始化适应症数据,这里不是用真实数据，一次性显示三种疾病
     *
     * @param spinnerDiseaseArrayList
     */
    private void initDiseaseSpinnerData(ArrayList<String> spinnerDiseaseArrayList, Spinner spinnerDisease) {
        // Order matters: an item's position is sent as the disease id, so positions 1, 2 and 3
        // stand for these three entries.
        spinnerDiseaseArrayList.add(mDefaultDisease);   //相当于这个spinnerDisease的hint提示
        spinnerDiseaseArrayList.add("肾细胞癌（RCC）");
        spinnerDiseaseArrayList.add("胃肠间质瘤（GIST）");
        spinnerDiseaseArrayList.add("胰腺神经内分泌瘤（pNET）");
        settingSpinnerAdapter(spinnerDiseaseArrayList, spinnerDisease);
        spinnerDiseaseSetClick(spinnerDisease);
    }

    /**
     * 适应症点击事件
     *
     * @param spinnerDisease
     */
    private void spinnerDiseaseSetClick(Spinner spinnerDisease) {

        // A disease change requests hospitals and doctors again, but only when a real city and a
        // real disease are chosen; the id comes from the spinnerDisease field, not the parameter.
        spinnerDisease.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinnerCity.getSelectedItemPosition() > 0) {
                    if (position > 0) {
                        mRegisterOkNetwork.getCityAllHospAndDoctor
                                (allProvinceCitySuccess.getCityId(spinnerCity.getSelectedItem().toString())
                                        , RegisterConfirm.this.spinnerDisease.getSelectedItemPosition() + ""
                                        , "0", RegisterConfirm.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 省份
     */
    public void settingProvinceSpinner(Spinner spinnerProvince, List<String> provinceList) {
        // A new list on each call: the hint, then the names in the given order, so data index i
        // sits at position i+1.
        spinnerProvinceArrayList = new ArrayList<String>();

        initProvinceSpinnerData(spinnerProvinceArrayList, spinnerProvince, provinceList);
    }

    private void initProvinceSpinnerData(ArrayList<String> spinnerProvinceArrayList, Spinner spinnerProvince,
                                         List<String> provinceList) {
        spinnerProvinceArrayList.add(mDefaultProvince);
        spinnerProvinceArrayList.addAll(provinceList);
        settingSpinnerAdapter(spinnerProvinceArrayList, spinnerProvince);
    }

    /**
     * 省份，医保
     */
    public void settingProvinceMedicareSpinner(Spinner spinnerProvinceMedicare, List<String> provinceList) {
        // Same layout as the province spinner but with the medicare hint; no listener is attached
        // here.
        spinnerProvinceMedicareArrayList = new ArrayList<String>();

        initProvinceMedicareSpinnerData(spinnerProvinceMedicareArrayList, spinnerProvinceMedicare, provinceList);
    }

    private void initProvinceMedicareSpinnerData(ArrayList<String> spinnerProvinceMedicareArrayList, Spinner spinnerProvinceMedicare,
                                                 List<String> provinceList) {
        spinnerProvinceMedicareArrayList.add(mDefaultProvinceMedicare);
        spinnerProvinceMedicareArrayList.addAll(provinceList);
        settingSpinnerAdapter(spinnerProvinceMedicareArrayList, spinnerProvinceMedicare);
    }


    /**
     * 设置城市spinner
     */
    public void settingCitySpinner(Spinner spinnerCity, List<String> cityList) {
        // A null cityList yields a spinner holding only the hint.
        citySpinnerArrayList = new ArrayList<String>();
        initCitySpinnerData(citySpinnerArrayList, spinnerCity, cityList);
    }

    /**
     * 初始化城市数据
     */
    private void initCitySpinnerData(ArrayList<String> citySpinnerArrayList, Spinner spinnerCity,
                                     List<String> cityList) {
        citySpinnerArrayList.add(mDefaultCity);
        if (cityList != null) {
            citySpinnerArrayList.addAll(cityList);
        }
        settingSpinnerAdapter(citySpinnerArrayList, spinnerCity);
    }

    /**
     * 设置城市医保spinner
     */
    public void settingCityMedicareSpinner(Spinner spinnerCityMedicare, List<String> cityList) {
        // Medicare city variant with its own hint; no listener is attached here, since the city
        // listener goes only on spinnerCity.
        citySpinnerArrayMedicareList = new ArrayList<String>();
        initCityMedicareSpinnerData(citySpinnerArrayMedicareList, spinnerCityMedicare, cityList);
    }

    /**
     * 初始化城市医保数据
     */
    private void initCityMedicareSpinnerData(ArrayList<String> citySpinnerArrayList, Spinner spinnerCity,
                                             List<String> cityList) {
        citySpinnerArrayList.add(mDefaultCityMedicare);
        if (cityList != null) {
            citySpinnerArrayList.addAll(cityList);
        }
        settingSpinnerAdapter(citySpinnerArrayList, spinnerCity);
    }

    /**
     * 设置医院适配器
     */
    public void settingHospitalSpinner(Spinner spinnerHospital, List<String> hospitalList) {
        // Every rebuild of the hospital list rewires the hospital listener, which rebuilds the
        // doctor spinner when a hospital is chosen.
        hospitalSpinnerArrayList = new ArrayList<String>();
        initHospitalSpinnerData(hospitalSpinnerArrayList, spinnerHospital, hospitalList);
        spinnerHospitalSetClick();
    }

    /**
     * 初始化医院数据
     */
    private void initHospitalSpinnerData(ArrayList<String> hospitalSpinnerArrayList,
                                         Spinner spinnerHospital, List<String> hospitalList) {
        hospitalSpinnerArrayList.add(mDefaultHospital);
        if (hospitalList != null) {
            hospitalSpinnerArrayList.addAll(hospitalList);
        }
        settingSpinnerAdapter(hospitalSpinnerArrayList, spinnerHospital);
    }

    /**
     * 设置医生适配器
     */
    public void settingDoctorSpinner(Spinner spinnerDoctor, List<String> doctorList) {
        doctorSpinnerArrayList = new ArrayList<String>();
        initDoctorSpinnerData(doctorSpinnerArrayList, spinnerDoctor, doctorList);

        spinnerDoctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint; a real doctor shows the confirmation dialog only after
                // isFirst has been cleared.
                if (position > 0) {
                    if (!isFirst) {
                        showDialog();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 初始化设置医生数据
     */
    private void initDoctorSpinnerData(ArrayList<String> doctorSpinnerList,
                                       Spinner spinnerDoctor, List<String> doctorList) {
        doctorSpinnerList.add(mDefaultDoctor);
        if (doctorList != null) {
            doctorSpinnerList.addAll(doctorList);
        }
        settingSpinnerAdapter(doctorSpinnerList, spinnerDoctor);
    }

    /**
     * 设置Spinner适配器
     *
     * @param list    内容
     * @param spinner 控件
     */
    private void settingSpinnerAdapter(ArrayList<String> list, Spinner spinner) {
        // Every spinner uses the same platform item and dropdown layouts; setting a new adapter
        // moves the selection back to position 0, the hint.
        ArrayAdapter<String> ada = new ArrayAdapter<String>(mXBaseActivity,
                android.R.layout.simple_spinner_item, list);
        ada.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(ada);
    }

    /**
     * 注册界面点击下一步按钮操作
     *
     * @param registerEdtIdcard
     * @param registerEdtUserName
     */
    public String settingregisterButtonNextOnClick(EditText registerEdtIdcard, EditText registerEdtUserName) {

        // Checks run in order and the first failure is returned: disease if present, province,
        // city, hospital, doctor, then empty id card, id card validity, and name.
        if (spinnerDisease != null) {
            if (spinnerDisease.getSelectedItemPosition() <= 0) {
                return mDefaultDisease;         //弹框请选择适应症
            }
        }

        String s = checkHospttalAndDoctor();
        if (s != null) return s;     //弹框请选择所在医院

        // An empty id card returns IDCARD_NULL before the validity check, so the user gets the
        // more specific message.
        if (registerEdtIdcard != null) {
            if (registerEdtIdcard.getText() != null) {
                if ("".equals(registerEdtIdcard.getText().toString())) {
                    return IDCARD_NULL;     //弹框身份证为空
                }
            }
        }
        // Only a card accepted by IdcardUtils.validateCard reaches the name check; a blank or
        // whitespace-only name returns NAME_NULL, otherwise "OK".
        if (registerEdtIdcard != null && registerEdtIdcard.getText() != null
                && IdcardUtils.validateCard(registerEdtIdcard.getText().toString())) {
            if (registerEdtUserName != null) {
                if (registerEdtUserName.getText() != null) {
                    if ("".equals(registerEdtUserName.getText().toString().trim())) {
                        return NAME_NULL;    //弹框患者姓名为空
                    }
                }
            }
            return "OK";
        }
        // Every other case, including a null field, ends as IDCARD_ILLEGAL.
        return IDCARD_ILLEGAL;          //弹框身份证非法
    }

    /**
     * 转诊验证
     *
     * @param zhuanZhenReasonEdt
     */
    public String settingregisterButtonNextOnClick(EditText zhuanZhenReasonEdt) {

        // The referral check uses the same disease, location, hospital and doctor steps as
        // registration, then requires a reason instead of id card and name.
        if (spinnerDisease != null) {
            if (spinnerDisease.getSelectedItemPosition() <= 0) {
                return mDefaultDisease;         //弹框请选择适应症
            }
        }

        String s = checkHospttalAndDoctor();
        if (s != null) return s;     //弹框请选择所在医院

        if (zhuanZhenReasonEdt == null && zhuanZhenReasonEdt.getText() == null ||
                "".equals(zhuanZhenReasonEdt.getText().toString())) {
            return "请输入转诊原因！";     //弹框转诊原因为空
        }
        return "OK";
    }

    @Nullable
    private String checkHospttalAndDoctor() {
        // Province and city are checked before hospital and doctor, so the message always names
        // the earliest unfinished step.
        String s = checkProvinceAndCity();
        if (s != null) return s;// 弹框请选择所在城市
        if (spinnerHospital.getSelectedItemPosition() <= 0) {
            return mDefaultHospital;
        }

        if (spinnerDoctor.getSelectedItemPosition() <= 0) {
            return mDefaultDoctor;   //弹框请选择医生
        }
        return null;
    }

    @Nullable
    private String checkProvinceAndCity() {
        // Position 0 (the hint) and -1 (no selection) both count as not chosen.
        if (spinnerProvince.getSelectedItemPosition() <= 0) {
            return mDefaultProvince;
        }

        if (spinnerCity.getSelectedItemPosition() <= 0) {
            return mDefaultCity;
        }
        return null;
    }

    private final int REGISTER_BUTTON_NEXT = 1;
    /**
     * Failed validations are shown through this Handler: message REGISTER_BUTTON_NEXT toasts
     * whatever mMessagestr holds when it is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REGISTER_BUTTON_NEXT:
                    mXBaseActivity.myToastShort(mMessagestr);
                    break;
            }
        }
    };

    /**
     * 点击下一步跳转
     *
     * @param registerButtonNext
     * @param registerEdtIdcard
     * @param registerEdtUserName
     */
    public void registerButtonNextOperation(Button registerButtonNext, final EditText registerEdtIdcard,
                                            final EditText registerEdtUserName) {
        registerButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is kept in mMessagestr so the Handler can toast it.
                mMessagestr = settingregisterButtonNextOnClick(registerEdtIdcard, registerEdtUserName);

                if ("OK".equals(mMessagestr)) {
                    Bundle bundle = new Bundle();
                    // The disease is passed as its spinner position (without a disease spinner, the
                    // stored shiyingzheng), the province by name, and the
                    // city, hospital and doctor as ids looked up from their displayed names.
                    bundle.putString("spinnerDisease", spinnerDisease != null ? spinnerDisease.getSelectedItemPosition() + "" : shiyingzheng);
                    bundle.putString("spinnerProvince", spinnerProvince.getSelectedItem().toString());

                    bundle.putString("spinnerCity", allProvinceCitySuccess.
                            getCityId(spinnerCity.getSelectedItem().toString()));

                    bundle.putString("spinnerHospital", mGetCityAllHospAndDoctorBean.
                            gethospitalId(spinnerHospital.getSelectedItem().toString()));

                    // The doctor id needs both the selected hospital name and the doctor name,
                    // since doctors are looked up per hospital.
                    bundle.putString("spinnerDoctor", mGetCityAllHospAndDoctorBean.getDoctorId(spinnerHospital.getSelectedItem().toString()
                            , spinnerDoctor.getSelectedItem().toString()));


                    // The id card is passed as typed and the name trimmed, matching what was
                    // validated.
                    bundle.putString("registerEdtIdcard", registerEdtIdcard.getText().toString());
                    bundle.putString("registerEdtUserName", registerEdtUserName.getText().toString().trim());
                    mXBaseActivity.myStartActivity(RegisterActivity_OK.class, bundle);
                } else {
                    // Validation failed: the Handler toasts mMessagestr.
                    mHandler.sendEmptyMessage(REGISTER_BUTTON_NEXT);
                }
            }
        });
    }

    /**
     * 转诊申请
     *
     * @param registerButtonNext
     * @param zhuanZhengYaunYingEdtText
     * @param bundle
     */
    public void ButtonNextOperation(Button registerButtonNext, final EditText zhuanZhengYaunYingEdtText, final Bundle bundle) {
        registerButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessagestr = settingregisterButtonNextOnClick(zhuanZhengYaunYingEdtText);

                if ("OK".equals(mMessagestr)) {
                    // The doctor id comes from the selected hospital and doctor names; the disease
                    // object id comes from the screen's own bundle key shiYingZhengNameById, or ""
                    // when the screen has no bundle.
                    String doctorId = mGetCityAllHospAndDoctorBean.getDoctorId(spinnerHospital.getSelectedItem().toString()
                            , spinnerDoctor.getSelectedItem().toString());
                    String zhuanReason = zhuanZhengYaunYingEdtText.getText().toString();
                    Bundle data = mXBaseActivity.getBundleData();
                    String objectId = "";
                    if (data != null) {
                        objectId = data.getString("shiYingZhengNameById", "");
                    }
                    // The referral network helper is created on the first click and reused for
                    // later clicks.
                    if (zhuanZhenNetwork == null) {
                        zhuanZhenNetwork = new ZhuanZhenNetwork(mXBaseActivity);
                    }
                    // Submits with the patientId saved in SPUtils (default 0), and passes the
                    // caller's bundle through unchanged.
                    zhuanZhenNetwork.transApply(SPUtils.get(mXBaseActivity, "patientId", 0) + ""
                            , doctorId, objectId, zhuanReason, bundle);
                } else {
                    mHandler.sendEmptyMessage(REGISTER_BUTTON_NEXT);
                }
            }
        });
    }

    /**
     * 援助模式
     *
     * @param yuanzhuMoshi
     * @param shifoudabing
     */
    public void yuanZhuMoShi(Button yuanzhuMoshi, final Spinner shifoudabing, final Spinner yibaoprovince) {
        yuanzhuMoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city is read at click time; if that read throws, the trace is printed and
                // cityName stays null.
                String cityName = null;
                try {
                    cityName = spinnerCity.getSelectedItem().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                // Flags are 1/1 only when the city contains 青岛, the extra spinner is visible and
                // at position 1; otherwise 2/0, and if this block throws, the bundle goes out
                // without the flags.
                try {
                    if (cityName.contains("青岛") && shifoudabing.getVisibility() == View.VISIBLE) {
                        int shifou = shifoudabing.getSelectedItemPosition();
                        if (shifou == 1) {
                            bundle.putInt("isQingDao", 1);
                            bundle.putInt("isyibao", 1);
                        } else {
                            bundle.putInt("isQingDao", 2);
                            bundle.putInt("isyibao", 0);
                        }
                    } else {
                        bundle.putInt("isQingDao", 2);
                        bundle.putInt("isyibao", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the aid-mode screen with the flags, passing 1 as the third argument.
                mXBaseActivity.myStartActivity(YuanZhuMoShiActivity.class, bundle, 1);
            }
        });
    }

    /**
     * 根据选择的城市，获取相应的cityid
     *
     * @return
     */
    public String getCityId() {
        // Any failure, such as no selection or no province data, returns "".
        try {
            return allProvinceCitySuccess.getCityId(spinnerCity.getSelectedItem().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据城市名称，获取相应的cityid
     *
     * @return
     */
    public String getCityId(String cityName) {
        String result = "";
        // A non-empty name is looked up directly; otherwise the selected city is used, and "" is
        // returned when neither is available.
        if (cityName != null && !"".equals(cityName)) {
            result = allProvinceCitySuccess.getCityId(cityName);
        } else {
            if (spinnerCity != null && spinnerCity.getSelectedItem() != null) {
                result = allProvinceCitySuccess.getCityId(spinnerCity.getSelectedItem().toString());
            }
        }
        return result;
    }

    /**
     * Registers checkboxes that the province listener unchecks whenever a real province is chosen.
     */
    public void setCheckboxs(List<CheckBox> checkboxs) {
        mCheckBoxs = checkboxs;
    }

    /**
     * 在修改资料时用到
     *
     * @param provinceId
     * @param cityId
     */
    public void setSelectProvinceAndCityId(int provinceId, int cityId) {
        // Only stores the ids; initProvinceAndCity and the province listener apply them once data
        // and spinners exist.
        this.provinceId = provinceId;
        this.cityId = cityId;
    }

    /**
     * 在修改资料时用到
     *
     * @param provinceId
     * @param cityId
     */
    public void setSelectProvinceAndCity(int provinceId, int cityId) {
        // The ids are stored first so the province listener can restore the city after it rebuilds
        // the city list.
        setSelectProvinceAndCityId(provinceId, cityId);
        // Without province data nothing is selected; the stored ids are applied later by
        // initProvinceAndCity.
        if (allProvinceCitySuccess != null) {
            String provinceNmae = allProvinceCitySuccess.getProvinceNmae(provinceId);
            List<String> provinces = allProvinceCitySuccess.getProvince();
            // The name for the province id is matched in the list and selected at i+1; setting
            // spinnerProvincepos keeps the province listener from resetting the aid-mode text.
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).equals(provinceNmae)) {
                    if (spinnerProvince.getCount() > i + 1) {
                        spinnerProvince.setSelection(i + 1);
                        spinnerProvincepos = i + 1;
                    }
                    break;
                }
            }
            // Saved so the province listener can reselect the city after it rebuilds the city
            // list.
            this.provinceNmae = provinceNmae;
            // Selects the city in the current city list right away; the province listener applies
            // it again after its rebuild.
            setSelectCity(provinceId, cityId, provinceNmae);
        }
    }

    /**
     * 在修改资料时用到
     *
     * @param provinceId
     * @param cityId
     */
    private void setSelectCity(int provinceId, int cityId, String provinceName) {
        // Same matching for the city within the province's list, e.g. the city at data index 4 is
        // selected at position 5 and stored in spinnerCitypos.
        String cityNmae = allProvinceCitySuccess.getCityNmae(provinceId, cityId);
        List<String> cities = allProvinceCitySuccess.getCity(provinceName);
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).equals(cityNmae)) {
                if (spinnerCity.getCount() > i + 1) {
                    spinnerCity.setSelection(i + 1);
                    spinnerCitypos = i + 1;
                }
                break;
            }
        }
    }

    /**
     * 医保
     *
     * @param spinnerCity
     * @param shifoudabing 是否打过费用，转诊时要加上该字段
     */
    public void setSpinnerYibaoCity(Spinner spinnerCity, Spinner shifoudabing) {
        // Only the reference matters: the city listener compares spinnerCity with
        // mSpinnerYibaoCity to switch to its medicare behaviour.
        mSpinnerYibaoCity = spinnerCity;
        mShifoudabing = shifoudabing;
    }

    /**
     * 转诊
     *
     * @param data
     */
    public void setData(GetDoctorBean.DataBean.DoctorBean data) {
        // Must be set before the city and hospital lists are filled for the mZhiDing preselection
        // to use it.
        mData = data;
    }

    /**
     * 转诊要用到的正常申请时删除，这里多加了一个
     *
     * @param yuanzhuMoshiBt
     */
    public void setYuanzhuMoshiBt(Button yuanzhuMoshiBt) {
        // The province and medicare-city listeners reset this button's text to the aid-mode prompt
        // on a position change; when it is null no reset happens.
        mYuanzhuMoshiBt = yuanzhuMoshiBt;
    }

}
