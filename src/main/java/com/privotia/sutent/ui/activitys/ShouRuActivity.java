/*
 * Shows an income form for either the patient (type "0") or a relative (type "1") and submits it
 * through LncomingGroupNetwork.addPatientEconomic. onCreate picks the mode. When a
 * ChaXunYiYuanYiSheng.DataBean arrives in the bundle, onCreate prefills the form and the button
 * submits at once. Otherwise the button opens a SelfDialog whose 跳过 and 继续 choices submit with
 * different final arguments. nextOk checks the visible fields in a fixed order. gotoNext then
 * copies them into the shared fields, which both gotoNext and the dialog listeners pass to the
 * network call.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.ChaXunYiYuanYiSheng;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.network.LncomingGroupNetwork;
import com.privotia.xxllibrary.myUtils.IdcardUtils;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.myView.SelfDialog;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.ArrayList;

public class ShouRuActivity extends XBaseActivity implements View.OnClickListener{

    private TextView jiashuNameShouruTv;//家属姓名
    private EditText jishuNameShouruEdt;//家属姓名输入框
    private Spinner guanxiShouruSpinner;//关系选择spinner
    private TextView guanxiShouruTv;//关系tv
    private Spinner gongzuoqingkuangShouruSpinner;//工作情况
    private EditText gongzuoqingkuangShouruQitaEdt;//工作情况其他输入框
    private EditText shangnianduShouruEdt;//上年度收入
    private Button shouruNextButton;//下一步

    private ArrayList<String> relationList2;//关系list

    private ArrayList<String> workList;//工作情况list

    private String patientId;//患者id
    /**
     * Holds "0" or "1"; gotoNext branches on "1", and the same string is sent as the type argument
     * of addPatientEconomic.
     */
    private String type;//关系类型 0 本人 1 家属
    /**
     * Code from Constant.getWork; 5 is the code this activity pairs with the 其他 entry.
     */
    private int workSituation;//工作情况
    private String otherWork;//其他工作情况
    private String lastYearTotalIncome;//上年度收入
    private String organization;//组织
    private String position;//岗位
    private String contactName;//联系人
    private String contactRela;//与患者关系
    private String idNum;//身份证号码
    private String phone;//电话

    /**
     * Bundle from the launching screen, or null; its extras are read only in onCreate, because
     * gotoNext and the dialog listeners clear or recreate it before passing it on.
     */
    private Bundle bundleData;

    /**
     * Built by initDialog; relative mode builds it in onCreate, while self mode builds a new one
     * on each button press in gotoNext.
     */
    private SelfDialog selfDialog;
    private LncomingGroupNetwork lncomingGroupNetwork;
    private TextView shoujihaoTv;
    private EditText shoujihaoEdt;
    private TextView idcardTv;
    private EditText idcardEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundleData = getBundleData();
        // initData attaches the click listener and fills both spinners, so it must run before the
        // setSelection calls below; it needs the views already bound by findView.
        initData();
        if (bundleData != null) {
            // A DataBean means an existing entry is being edited; ShouRuListActivity.initData puts
            // the name in yisheng, the income in phone, the contact phone in dizhi, the credential
            // number in yiyuan and the work text in work.
            ChaXunYiYuanYiSheng.DataBean chaXunYiYuanYiSheng = (ChaXunYiYuanYiSheng.DataBean) bundleData.getSerializable("chaXunYiYuanYiSheng");
            if (chaXunYiYuanYiSheng != null) {
                // Renaming the button is what moves gotoNext from the dialog path to direct
                // submission with final argument 0.
                shouruNextButton.setText("提交");
                // With a bean present, the mode comes from its shouquan label and not from
                // ACTIVITY_FAMILY_KEY; only 本人 selects self mode.
                if ("本人".equals(chaXunYiYuanYiSheng.getShouquan())) {
                    type = "0";
                    setMyTitleBar("患者本人收入信息", getString(R.string.fa_angle_left));
                    shoujihaoEdt.setText(GetPatientDetialNetwork.mPatientPhone);
                    idcardEdt.setText(GetPatientDetialNetwork.idNum);
                } else {
                    setMyTitleBar("患者家属收入信息", getString(R.string.fa_angle_left));
                    initDialog();
                    initView();
                    type = "1";
                    // getRelation turns the label back into a numeric string that is used directly
                    // as the spinner position, so relationList2's order must line up with those
                    // codes.
                    guanxiShouruSpinner.setSelection(Integer.parseInt(Constant.getRelation(chaXunYiYuanYiSheng.getShouquan())));
                    shoujihaoEdt.setText(chaXunYiYuanYiSheng.getDizhi());
                    idcardEdt.setText(chaXunYiYuanYiSheng.getYiyuan());
                }
                jishuNameShouruEdt.setText(chaXunYiYuanYiSheng.getYisheng());
                shangnianduShouruEdt.setText(chaXunYiYuanYiSheng.getPhone());
                // For code 5 the list screen stores the free-form otherWork text in work, so that
                // text goes back into the other-work box.
                if (Constant.getWork(chaXunYiYuanYiSheng.getWork()) == 5) {
                    gongzuoqingkuangShouruQitaEdt.setText(chaXunYiYuanYiSheng.getWork());
                }
                // Positions are offset by one because index 0 of workList is the prompt. For
                // example, code 0 selects index 1, "在职".
                int selection = Constant.getWork(chaXunYiYuanYiSheng.getWork()) + 1;

                gongzuoqingkuangShouruSpinner.setSelection(selection);
            } else {
                // Without a bean, any value under ACTIVITY_FAMILY_KEY, even an empty string,
                // selects relative mode; only its absence gives self mode.
                if (bundleData.getString("ACTIVITY_FAMILY_KEY") != null) {
                    setMyTitleBar("患者家属收入信息", getString(R.string.fa_angle_left));
                    initDialog();
                    initView();
                    type = "1";
                } else {
                    type = "0";
                    setMyTitleBar("患者本人收入信息", getString(R.string.fa_angle_left));
                    shoujihaoEdt.setText(GetPatientDetialNetwork.mPatientPhone);
                    idcardEdt.setText(GetPatientDetialNetwork.idNum);
                }

            }

        } else {
            // No bundle at all defaults to self mode, with phone and ID prefilled from the static
            // values held on GetPatientDetialNetwork.
            type = "0";
            setMyTitleBar("患者本人收入信息", getString(R.string.fa_angle_left));
            shoujihaoEdt.setText(GetPatientDetialNetwork.mPatientPhone);
            idcardEdt.setText(GetPatientDetialNetwork.idNum);
        }
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
    }

    /**
     * Turns every input, label and the button on or off together; disabling also hides the button,
     * but enabling leaves its visibility as it was.
     */
    private void enableView(boolean enable) {
        gongzuoqingkuangShouruSpinner.setEnabled(enable);
        gongzuoqingkuangShouruQitaEdt.setEnabled(enable);
        shangnianduShouruEdt.setEnabled(enable);
        jishuNameShouruEdt.setEnabled(enable);
        guanxiShouruSpinner.setEnabled(enable);
        jiashuNameShouruTv.setEnabled(enable);
        guanxiShouruTv.setEnabled(enable);
        shoujihaoTv.setEnabled(enable);
        shoujihaoEdt.setEnabled(enable);
        idcardTv.setEnabled(enable);
        idcardEdt.setEnabled(enable);
        shouruNextButton.setEnabled(enable);
        if (!enable) {
            shouruNextButton.setVisibility(View.GONE);
        }

    }

    /**
     * nextOk checks the name and relation only while the name box is visible, so showing these
     * views is what makes relative mode require them.
     */
    private void initView() {
        //关系请选择spinner可见
        jishuNameShouruEdt.setVisibility(View.VISIBLE);
        guanxiShouruSpinner.setVisibility(View.VISIBLE);
        jiashuNameShouruTv.setVisibility(View.VISIBLE);
        guanxiShouruTv.setVisibility(View.VISIBLE);
    }

    private void initData() {
        setOnClick();
        inintGongzuoqingkuangShouruSpinner();
        inintGuanxiShouruSpinner();
    }

    /**
     * 初始化关系spinner
     */
    private void inintGuanxiShouruSpinner() {
        // Index 0 is a prompt that nextOk rejects; onCreate selects an entry by its numeric
        // relation code, so positions must match those codes.
        relationList2 = new ArrayList<>();
        relationList2.add("请选择与患者关系");
        relationList2.add("父亲");
        relationList2.add("母亲");
        relationList2.add("配偶");
        relationList2.add("女儿");
        relationList2.add("儿子");
        relationList2.add("其他");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mThisActivity, android.R.layout.simple_spinner_item, relationList2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        guanxiShouruSpinner.setAdapter(adapter);
    }

    /**
     * 初始化工作情况spinner
     */
    private void inintGongzuoqingkuangShouruSpinner() {
        // Index 0 is a prompt that nextOk rejects; the other entries sit one position above their
        // Constant.getWork codes, as onCreate's selection step assumes.
        workList = new ArrayList<>();
        workList.add("请选择工作情况");
        workList.add("在职");
        workList.add("无业");
        workList.add("退休");
        workList.add("务农");
        workList.add("个体经营");
        workList.add("其他");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mThisActivity, android.R.layout.simple_spinner_item, workList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gongzuoqingkuangShouruSpinner.setAdapter(adapter);

        gongzuoqingkuangShouruSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matching on the text keeps the other-work box tied to the 其他 entry, visible only
                // while it is selected, including when onCreate sets the selection.
                if ("其他".equals(workList.get(position))) {
                    gongzuoqingkuangShouruQitaEdt.setVisibility(View.VISIBLE);
                } else {
                    gongzuoqingkuangShouruQitaEdt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setOnClick() {
        shouruNextButton.setOnClickListener(this);
    }

    @Override
    protected void findView() {
        jishuNameShouruEdt = (EditText) findViewById(R.id.jishu_name_shouru_edt);
        guanxiShouruSpinner = (Spinner) findViewById(R.id.guanxi_shouru_spinner);
        jiashuNameShouruTv = (TextView) findViewById(R.id.jiashu_name_shouru_tv);
        guanxiShouruTv = (TextView) findViewById(R.id.guanxi_shouru_tv);
        gongzuoqingkuangShouruSpinner = (Spinner) findViewById(R.id.gongzuoqingkuang_shouru_spinner);
        gongzuoqingkuangShouruQitaEdt = (EditText) findViewById(R.id.gongzuoqingkuang_shouru_qita_edt);
        shangnianduShouruEdt = (EditText) findViewById(R.id.shangniandu_shouru_edt);
        shouruNextButton = (Button) findViewById(R.id.shouru_next_button);
        shoujihaoTv = (TextView) findViewById(R.id.shoujihao_tv);
        shoujihaoEdt = (EditText) findViewById(R.id.shoujihao_edt);
        idcardTv = (TextView) findViewById(R.id.idcard_tv);
        idcardEdt = (EditText) findViewById(R.id.idcard_edt);

        // Phone and ID are forced visible in both modes, so nextOk always validates them.
        shoujihaoTv.setVisibility(View.VISIBLE);
        shoujihaoEdt.setVisibility(View.VISIBLE);
        idcardTv.setVisibility(View.VISIBLE);
        idcardEdt.setVisibility(View.VISIBLE);

        // The stored value is joined with "" to make a string; 0 is the default passed to SPUtils.
        patientId = SPUtils.get(mThisActivity, "patientId", 0) + "";

        lncomingGroupNetwork = new LncomingGroupNetwork(mThisActivity);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shouru_next_button://下一步
                // nextOk returns "OK" or the first failing message, and that message is shown as a
                // short toast.
                if ("OK".equals(nextOk())) {
                    gotoNext();
                } else {
                    myToastShort(nextOk());
                }
                break;
        }
    }

    private void gotoNext() {
        // otherWork is refreshed only on the "其他" path, which also sets workSituation to 5.
        if ("其他".equals(gongzuoqingkuangShouruSpinner.getSelectedItem().toString())) {
            otherWork = gongzuoqingkuangShouruQitaEdt.getText().toString();
            workSituation = Constant.getWork(Constant.WORK_5);
        } else {
            // Other entries map their trimmed label straight to a code; otherWork keeps whatever
            // value it already had.
            workSituation = Constant.getWork(gongzuoqingkuangShouruSpinner.getSelectedItem().toString().trim());
        }
        lastYearTotalIncome = shangnianduShouruEdt.getText().toString().trim();
        phone = shoujihaoEdt.getText().toString().trim();
        idNum = idcardEdt.getText().toString().trim();

        // Only relative mode fills the contact name and the relation code, which it takes from the
        // spinner label.
        if ("1".equals(type)) {
            contactName = jishuNameShouruEdt.getText().toString();
            contactRela = Constant.getRelation(guanxiShouruSpinner.getSelectedItem().toString());
            if ("提交".equals(shouruNextButton.getText())) {
                lncomingGroupNetwork.addPatientEconomic(patientId, type, workSituation, lastYearTotalIncome, organization, position, contactName, contactRela, otherWork, idNum, phone, bundleData, 0);
            } else {
                // selfDialog exists only when initDialog ran, which onCreate does only in relative mode.
                if (selfDialog != null)
                    selfDialog.show();
            }
        } else {
            if (bundleData == null) {
                bundleData = new Bundle();
            }
            // Self mode empties the bundle, including any bean extras read in onCreate, before it
            // reaches the network call.
            bundleData.clear();
            if ("提交".equals(shouruNextButton.getText())) {
                lncomingGroupNetwork.addPatientEconomic(patientId, type, workSituation, lastYearTotalIncome, organization, position, contactName, contactRela, otherWork, idNum, phone, bundleData, 0);
            } else {
                initDialog();
                selfDialog.show();
            }
        }
    }

    private String nextOk() {
        // Checks run in this order, and the first failure is returned; text equal to the hint
        // string counts as empty.
        if (jishuNameShouruEdt.getVisibility() == View.VISIBLE) {
            if ("".equals(jishuNameShouruEdt.getText().toString()) || getString(R.string.shurujiashuxingming).equals(jishuNameShouruEdt.getText().toString())) {
                return getString(R.string.shurujiashuxingming);
            }
            if (guanxiShouruSpinner.getSelectedItemPosition() == 0) {
                return "请选择联系人与患者关系";
            }
        }
        if (shoujihaoEdt.getVisibility() == View.VISIBLE && ("请输入手机号".equals(shoujihaoEdt.getText().toString()) || shoujihaoEdt.getText().toString().equals(""))) {
            return "请输入手机号";
        }
        if (idcardEdt.getVisibility() == View.VISIBLE && ("请输入身份证号码".equals(idcardEdt.getText().toString()) || idcardEdt.getText().toString().equals(""))) {
            return "请输入身份证号码";
        }
        // Runs only after the empty check above and uses the trimmed text.
        if (idcardEdt.getVisibility() == View.VISIBLE && !IdcardUtils.validateCard(idcardEdt.getText().toString().trim())) {
            return "身份证号码非法";
        }
        if (gongzuoqingkuangShouruSpinner.getSelectedItemPosition() == 0) {
            return "请选择工作情况";
        }
        // The other-work box is required only for 其他; whitespace alone passes because this text is
        // not trimmed.
        if ("其他".equals(gongzuoqingkuangShouruSpinner.getSelectedItem().toString()) && "".equals(gongzuoqingkuangShouruQitaEdt.getText().toString())) {
            return "请输入工作情况";
        }
        // Income only has to be present; it is not parsed as a number here, and gotoNext trims it
        // later.
        if (getString(R.string.shangniandushouru).equals(shangnianduShouruEdt.getText().toString()) || shangnianduShouruEdt.getText().toString().equals("")) {
            return getString(R.string.shangniandushouru);
        }
        return "OK";
    }

    /**
     * Both choices replace bundleData with an empty bundle and submit the current shared fields;
     * they differ in the final argument, 3 for 跳过 and 1 for 继续.
     */
    private void initDialog() {
        selfDialog = new SelfDialog(mThisActivity);
        selfDialog.setTitle("提示");
        selfDialog.setMessage("是否继续添加亲属收入信息，点击继续则继续添加亲属收入信息！");
        selfDialog.setNoOnclickListener("跳过", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                LingYaoNetwork lingYaoNetwork = new LingYaoNetwork(mThisActivity);
                // 跳过 also requests the system file list for the patient id from Constant, passing
                // bundleData before it is cleared below.
                lingYaoNetwork.getSystemFileList(Constant.getPatientId(mThisActivity), null, bundleData);
                if (bundleData == null) {
                    bundleData = new Bundle();
                }
                bundleData.clear();
                lncomingGroupNetwork.addPatientEconomic(patientId, type, workSituation, lastYearTotalIncome, organization, position, contactName, contactRela, otherWork, idNum, phone, bundleData, 3);
                selfDialog.cancel();
            }

        });
        selfDialog.setYesOnclickListener("继续", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (bundleData == null) {
                    bundleData = new Bundle();
                }
                bundleData.clear();
                lncomingGroupNetwork.addPatientEconomic(patientId, type, workSituation, lastYearTotalIncome, organization, position, contactName, contactRela, otherWork, idNum, phone, bundleData, 1);
                selfDialog.cancel();
            }
        });
    }

    /**
     * Base-class hook for loaded data; this screen does nothing with it.
     */
    @Override
    public void initData(XBaseBean xBaseBean) {

    }

    @Override
    public int setRootView() {
        return R.layout.activity_shou_ru;
    }
}
