/*
 * Lets the user enter or edit one contact of the patient: a name, a mobile number and a relation
 * picked from a fixed spinner list. The fields are prefilled from the incoming bundle's
 * contactName, contactPhone and contactRela values. Pressing save runs verifyData, which returns
 * either the literal "OK" or the message to show. Only on "OK" does putData write the entries back
 * into the same bundle under Chinese keys and finish with result code 1. initSpinner must run
 * before the prefill, because setSelection indexes into the adapter it installs.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.privotia.sutent.R;
import com.privotia.xxllibrary.myUtils.ValidatorUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddLinkmanActivity extends XBaseActivity {

    //RootView
    private EditText activityAddLinkmanLianxirenNameEdt;
    private EditText activityAddLinkmanLianxirenPhoneEdt;
    private Spinner activityAddLinkmanLianxirenRelationSpinner;
    private Button saveButton;


    /**
     * Same text that verifyData returns when the name field is empty.
     */
    public static final String NAME_NO_NULL = "姓名为空，请重新输入！";
    /**
     * Position 0 is the placeholder prompt, so real relations start at index 1; both the prefill
     * offset and the placeholder check in verifyData depend on this order.
     */
    private List<String> relationList;

    //bundle
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("添加联系人", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        initSpinner();
        // This bundle is kept so that putData can add the edited values to it and send it back as
        // the result.
        mBundle = getDataBundle();
        String contactName = mBundle.getString("contactName");
        String contactPhone = mBundle.getString("contactPhone");
        String contactRela = mBundle.getString("contactRela");
        activityAddLinkmanLianxirenNameEdt.setText(contactName);
        activityAddLinkmanLianxirenPhoneEdt.setText(contactPhone);
        try {
            // The relation code is shifted by one to skip the placeholder: "0" selects index 1,
            // the first real relation. A code past the last entry is not range-checked here.
            activityAddLinkmanLianxirenRelationSpinner.setSelection(Integer.parseInt(contactRela)+1);
        } catch (NumberFormatException e) {
            // A new contact arrives with an empty contactRela, so parsing fails and the spinner
            // stays on the placeholder.
            e.printStackTrace();
        }
        buttonOnclick();

    }


    private void buttonOnclick() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String verify = verifyData();
                // Anything other than the exact string "OK" is treated as an error message and
                // shown as a toast, so the screen stays open.
                if (!"OK".equals(verify)) {
                    myToastShort(verify + "");
                } else {
                    putData();
                }
            }
        });
    }

    /**
     * 验证已填写的数据
     *
     * @return 校验通过返回"OK"，否则返回需要提示的信息
     */
    private String verifyData() {

        //姓名不能为空
        if ("".equals(activityAddLinkmanLianxirenNameEdt.getText().toString())) {
            // Checks run in order and stop at the first failure, so an empty name is reported
            // before any phone problem. Only the empty string is rejected; a name of spaces
            // passes.
            return "姓名为空，请重新输入！";
        }
        //手机号码不能为空
        if ("".equals(activityAddLinkmanLianxirenPhoneEdt.getText().toString())) {
            return "手机号码为空，请重新输入！";
        }
        //手机号码需要合法
        if (!ValidatorUtils.isMobile(activityAddLinkmanLianxirenPhoneEdt.getText().toString())) {
            return "手机号码非法，请重新核对输入！";
        }
        //选择关系
        if ("请选择与患者关系".equals(activityAddLinkmanLianxirenRelationSpinner.getSelectedItem().toString())) {
            return "请选择与患者关系";
        }

        //所有条件校验通过
        return "OK";
    }


    //这里创建方法，通过bundle传值机制，把新的联系人信息传递到上一个Activity界面中。

    private void putData() {
        // AddLinkmanListActivity.setLianxiren reads these exact keys, so they must change
        // together. The relation is stored as the spinner's display text, not as a code.
        mBundle.putString("联系人姓名", activityAddLinkmanLianxirenNameEdt.getText().toString());
        mBundle.putString("联系人手机", activityAddLinkmanLianxirenPhoneEdt.getText().toString());
        mBundle.putString("联系人关系", activityAddLinkmanLianxirenRelationSpinner.getSelectedItem().toString());
        // The list screen acts only on result code 1 and ignores every other code.
        mySetResult(1, mBundle);
        mThisActivity.finish();
    }

    private void initSpinner() {

        relationList = new ArrayList<>();
        // The placeholder text must stay identical to the string compared in verifyData, or an
        // unchosen relation would pass validation.
        relationList.add("请选择与患者关系");
        relationList.add("本人");
        relationList.add("父亲");
        relationList.add("母亲");
        relationList.add("配偶");
        relationList.add("女儿");
        relationList.add("儿子");
        relationList.add("其他");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mThisActivity, android.R.layout.simple_spinner_item, relationList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activityAddLinkmanLianxirenRelationSpinner.setAdapter(adapter);

    }



    @Override
    public int setRootView() {
        return R.layout.activity_add_linkman;
    }

    @Override
    protected void findView() {

        activityAddLinkmanLianxirenNameEdt = (EditText) findViewById(R.id.activity_add_linkman_lianxiren_name_edt);
        activityAddLinkmanLianxirenPhoneEdt = (EditText) findViewById(R.id.activity_add_linkman_lianxiren_phone_edt);
        activityAddLinkmanLianxirenRelationSpinner = (Spinner) findViewById(R.id.activity_add_linkman_lianxiren_relation_spinner);
        saveButton = (Button) findViewById(R.id.save_button);

    }

}
