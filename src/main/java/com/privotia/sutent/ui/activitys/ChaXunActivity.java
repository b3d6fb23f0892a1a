/*
 * Lets the user pick a city and then runs one of three lookups for it, chosen by the ACTIVITY_NAME
 * string in the starting bundle. The city comes from one of nine city check boxes or from the
 * province and city spinners, and all of these are handed to a RegisterConfirm. The query button
 * sends the city id through a ChaXunNetwork, whose reply arrives in initData. initData stores the
 * reply in the same bundle and opens ChaXunXieGuanYuanActivity, which reads the name and the bean
 * back out. Picking a check box resets both spinners to their first entry.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.privotia.sutent.R;
import com.privotia.sutent.myBean.ChaXunXieGuanYuanBean;
import com.privotia.sutent.myBean.ChaXunYaoFangBean;
import com.privotia.sutent.myBean.ChaXunYiYuan;
import com.privotia.sutent.myBean.ChaXunYiYuanYiSheng;
import com.privotia.sutent.mypresenter.BangZhuChaXunList;
import com.privotia.sutent.mypresenter.RegisterConfirm;
import com.privotia.sutent.network.ChaXunNetwork;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ChaXunActivity extends XBaseActivity implements View.OnClickListener {
    /**
     * Starting bundle, kept so initData can add a result bean and forward it; the ACTIVITY_NAME
     * entry rides along to the next screen.
     */
    private Bundle bundleData;
    private String mActivityNmae;

    private CheckBox city1Tv1;
    private CheckBox city1Tv2;
    private CheckBox city1Tv3;
    private CheckBox city2Tv1;
    private CheckBox city2Tv2;
    private CheckBox city2Tv3;
    private CheckBox city3Tv1;
    private CheckBox city3Tv2;
    private CheckBox city3Tv3;
    /**
     * The nine boxes in layout order, filled by findView. getCity scans them in this order,
     * onClick uses them for single choice, and RegisterConfirm receives the same list.
     */
    private List<CheckBox> mCheckBoxes;
    private Spinner spinnerProvince;
    private Spinner spinnerCity;
    private RegisterConfirm registerConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundleData = getBundleData();
        if (bundleData != null) {
            mActivityNmae = bundleData.getString("ACTIVITY_NAME");
        }
        setMyTitleBar(mActivityNmae, getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        // RegisterConfirm is handed the boxes and spinners that findView assigns, so those fields
        // must already be set when these lines run.
        registerConfirm = new RegisterConfirm(mThisActivity);
        registerConfirm.setCheckboxs(mCheckBoxes);
        registerConfirm.initProvinceAndCitySpanner(spinnerProvince,spinnerCity);
        // The name picks the argument: list1 gives 2, list2 gives 1, list3 gives 3. A name that
        // matches none of them skips initProVinceCity entirely.
        if (BangZhuChaXunList.list1.equals(mActivityNmae)) {
            registerConfirm.initProVinceCity(2);
        }
        if (BangZhuChaXunList.list2.equals(mActivityNmae)) {
            registerConfirm.initProVinceCity(1);
        }
        if (BangZhuChaXunList.list3.equals(mActivityNmae)) {
            registerConfirm.initProVinceCity(3);
        }
        // One network object for the screen, captured by the button listener; its results come
        // back through initData rather than as return values.
        ChaXunNetwork chaXunNetwork = new ChaXunNetwork(mThisActivity);
        chaxunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text of the checked box, or null when none is checked, is turned into an id
                // by registerConfirm. A null or empty id stops here with a short toast asking the
                // user to choose a city again. Otherwise the same name mapping as above picks the
                // request: list1 asks by city for assistants, list2 for doctors by hospital, list3
                // for pharmacies.
                String cityId = registerConfirm.getCityId(getCity());
                if (cityId == null || "".equals(cityId)) {
                    myToastShort("您未选择的城市或您选择的城市没有数据，请重新选择城市!");
                    return;
                }
                if (BangZhuChaXunList.list1.equals(mActivityNmae)) {
                    chaXunNetwork.getAssistantByCity(cityId);
                }
                if (BangZhuChaXunList.list2.equals(mActivityNmae)) {
                    chaXunNetwork.getDocByHospital(cityId);
                }
                if (BangZhuChaXunList.list3.equals(mActivityNmae)) {
                    chaXunNetwork.getPhamacyByCity(cityId);
                }
            }
        });
    }

    /**
     * Returns the text of the first checked box in list order, or null when none is checked.
     * onClick keeps at most one box checked, so the order only matters if that rule is bypassed.
     */
    private String getCity() {
        for (CheckBox box : mCheckBoxes) {
            if (box.isChecked()) {
                return box.getText().toString();
            }
        }
        return null;
    }

    @Override
    public void initData(XBaseBean xBaseBean) {
        // Each of the three reply types is stored under its own key and opens the same screen. A
        // ChaXunYiYuan is first converted to rows, so the next screen receives a
        // ChaXunYiYuanYiSheng under "chaXunYiYuanYiSheng", not the raw reply.
        if (xBaseBean instanceof ChaXunXieGuanYuanBean) {
            ChaXunXieGuanYuanBean chaXunXieGuanYuanBean = (ChaXunXieGuanYuanBean) xBaseBean;
            bundleData.putSerializable("chaXunXieGuanYuanBean", chaXunXieGuanYuanBean);
            myStartActivity(ChaXunXieGuanYuanActivity.class, bundleData);
        }
        if (xBaseBean instanceof ChaXunYaoFangBean) {
            ChaXunYaoFangBean chaXunYaoFangBean = (ChaXunYaoFangBean) xBaseBean;
            bundleData.putSerializable("chaXunYaoFangBean", chaXunYaoFangBean);
            myStartActivity(ChaXunXieGuanYuanActivity.class, bundleData);
        }
        if(xBaseBean instanceof ChaXunYiYuan){
            ChaXunYiYuanYiSheng chaXunYiYuanYiSheng = getChaXunYiYuanYiSheng((ChaXunYiYuan)xBaseBean);
            bundleData.putSerializable("chaXunYiYuanYiSheng", chaXunYiYuanYiSheng);
            myStartActivity(ChaXunXieGuanYuanActivity.class, bundleData);
        }
    }

    @NonNull
    private ChaXunYiYuanYiSheng getChaXunYiYuanYiSheng(ChaXunYiYuan xBaseBean) {
        ChaXunYiYuanYiSheng yiYuanYiSheng = new ChaXunYiYuanYiSheng();
        List<ChaXunYiYuanYiSheng.DataBean> dataBeen = new ArrayList<>();
        if (xBaseBean != null) {
            if(xBaseBean.getData() !=null && xBaseBean.getData().size()>0 ){
                for(ChaXunYiYuan.DataBean dataBean: xBaseBean.getData()){
                     ChaXunYiYuanYiSheng.DataBean yiyuanyisheng = new ChaXunYiYuanYiSheng.DataBean();
                    yiyuanyisheng.setYiyuan(dataBean.getHosName());
                    yiyuanyisheng.setDizhi(dataBean.getAddress());
                    yiyuanyisheng.setPhone(dataBean.getMobile());
                    yiyuanyisheng.setShouquan(dataBean.getPerName());
                    yiyuanyisheng.setYisheng(dataBean.getDocName());
                    dataBeen.add(yiyuanyisheng);
                }
            }
        }
        yiYuanYiSheng.setDataBeen(dataBeen);
        return yiYuanYiSheng;
    }

    private Button chaxunButton;

    @Override
    protected void findView() {
        city1Tv1 = (CheckBox) findViewById(R.id.city1_tv1);
        city1Tv2 = (CheckBox) findViewById(R.id.city1_tv2);
        city1Tv3 = (CheckBox) findViewById(R.id.city1_tv3);
        city2Tv1 = (CheckBox) findViewById(R.id.city2_tv1);
        city2Tv2 = (CheckBox) findViewById(R.id.city2_tv2);
        city2Tv3 = (CheckBox) findViewById(R.id.city2_tv3);
        city3Tv1 = (CheckBox) findViewById(R.id.city3_tv1);
        city3Tv2 = (CheckBox) findViewById(R.id.city3_tv2);
        city3Tv3 = (CheckBox) findViewById(R.id.city3_tv3);
        spinnerProvince = (Spinner) findViewById(R.id.spinner_province);
        spinnerCity = (Spinner) findViewById(R.id.spinner_city);
        chaxunButton = (Button) findViewById(R.id.chaxun_button);
        mCheckBoxes = new ArrayList<>();
        mCheckBoxes.add(city1Tv1);
        mCheckBoxes.add(city1Tv2);
        mCheckBoxes.add(city1Tv3);
        mCheckBoxes.add(city2Tv1);
        mCheckBoxes.add(city2Tv2);
        mCheckBoxes.add(city2Tv3);
        mCheckBoxes.add(city3Tv1);
        mCheckBoxes.add(city3Tv2);
        mCheckBoxes.add(city3Tv3);
        city1Tv1.setOnClickListener(this);
        city1Tv2.setOnClickListener(this);
        city1Tv3.setOnClickListener(this);
        city2Tv1.setOnClickListener(this);
        city2Tv2.setOnClickListener(this);
        city2Tv3.setOnClickListener(this);
        city3Tv1.setOnClickListener(this);
        city3Tv2.setOnClickListener(this);
        city3Tv3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        for (CheckBox box : mCheckBoxes) {
            if (v.getId() != box.getId()) {
                box.setChecked(false);
            } else {
                spinnerProvince.setSelection(0);
                spinnerCity.setSelection(0);
            }
        }
    }

    @Override
    public int setRootView() {
        return R.layout.activity_cha_xun;
    }


}
