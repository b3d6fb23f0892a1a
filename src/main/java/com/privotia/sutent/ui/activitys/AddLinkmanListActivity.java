/*
 * Shows up to three contact slots for a patient and submits them, together with other patient
 * fields, to the server. A slot is filled in onCreate from the relationship list of a serialized
 * GetPatientDetialBean.DataBean in the incoming bundle, or when AddLinkmanActivity returns result
 * code 1 for request code 1, 2 or 3. A slot counts as filled when its name view is visible. Its
 * values live only in label text of the form "prefix：value", which onResume, onClick and
 * nextActivity recover by cutting after the full-width colon. The shared mBundle carries a slot's
 * current values to the editor, and nextActivity requires the first slot before calling
 * updatePatientRelation.
 */
package com.privotia.sutent.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetPatientDetialBean;
import com.privotia.sutent.network.LncomingGroupNetwork;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class AddLinkmanListActivity extends XBaseActivity implements View.OnClickListener {

    //RootView
    private TextView activityAddLinkmanListYiyoushu;
    private TextView activityAddLinkmanListLianxirenName;

    //联系人
    private TextView addDiyilianxirenText;
    private TextView diyilianxirenName;
    private TextView diyilianxirenPhone;
    private TextView diyilianxirenRelation;
    private TextView addDierlianxirenText;
    private TextView dierlianxirenName;
    private TextView dierlianxirenPhone;
    private TextView dierlianxirenRelation;
    private TextView addDisanlianxirenText;
    private TextView disanlianxirenName;
    private TextView disanlianxirenPhone;
    private TextView disanlianxirenRelation;
    private Button addDisanlianxirenNextButton;


    /**
     * Number of filled slots, recomputed from view visibility on every onResume rather than kept
     * up to date by the add paths.
     */
    private int count;

    //bundle
    private Bundle mBundle;
    /**
     * Patient data passed in by the caller. It is read again in nextActivity for the fields sent
     * along with the contacts.
     */
    private Bundle bundleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("添加联系人", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        initData();
        bundleData = getBundleData();

        // When the caller passes no detail bean, all slots start empty and are filled only through
        // the editor.
        GetPatientDetialBean.DataBean mGetPatientDetialBean = (GetPatientDetialBean.DataBean) bundleData.getSerializable("mGetPatientDetialBean");
        if (mGetPatientDetialBean != null) {
            if (mGetPatientDetialBean.getRelationshipList() != null && mGetPatientDetialBean.getRelationshipList().size() > 0) {
                for (int i = 0; i < mGetPatientDetialBean.getRelationshipList().size(); i++) {
                    // Only the first three relationships have a slot; any further entries in the
                    // list are looped over but never shown.
                    if (i == 0)
                        setLianxiren(diyilianxirenName, diyilianxirenPhone, diyilianxirenRelation, addDiyilianxirenText, mGetPatientDetialBean.getRelationshipList().get(i));
                    if (i == 1)
                        setLianxiren(dierlianxirenName, dierlianxirenPhone, dierlianxirenRelation, addDierlianxirenText, mGetPatientDetialBean.getRelationshipList().get(i));
                    if (i == 2)
                        setLianxiren(disanlianxirenName, disanlianxirenPhone, disanlianxirenRelation, addDisanlianxirenText, mGetPatientDetialBean.getRelationshipList().get(i));

                }
            }
        }

}




    private void initData() {
        // A single bundle is reused for every editor launch; initBundle overwrites all three keys
        // each time, so one slot's values cannot leak into another.
        mBundle =  new Bundle();
        activityAddLinkmanListYiyoushu.setText("0");
        activityAddLinkmanListLianxirenName.setText("无");
        setViewOnClick();

    }



    private void setViewOnClick() {
        addDiyilianxirenText.setOnClickListener(this);
        addDierlianxirenText.setOnClickListener(this);
        addDisanlianxirenText.setOnClickListener(this);
        addDisanlianxirenNextButton.setOnClickListener(this);
    }




    //页面重新显示时，动态检测并更新联系人数量

    @Override
    protected void onResume() {
        super.onResume();
        count = 0;
        // Lifecycle order runs onActivityResult before onResume, so a contact just returned from
        // the editor is already visible and counted here. The summary name is taken from the first
        // slot only.
        if (diyilianxirenName.getVisibility() == View.VISIBLE) {
            count++;
            String text = diyilianxirenName.getText().toString();
            // indexOf returns the position of the full-width colon, so "联系人姓名：" followed by a name
            // yields just the name. If no colon is present, -1 + 1 gives 0 and the whole text is
            // kept.
            String name = text.substring(text.indexOf("：") + 1);
            activityAddLinkmanListLianxirenName.setText(name);
        } else {
            activityAddLinkmanListLianxirenName.setText("无");
        }
        if (dierlianxirenName.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (disanlianxirenName.getVisibility() == View.VISIBLE) {
            count++;
        }
        activityAddLinkmanListYiyoushu.setText(count + "");
    }

    /**
     * 设置样式是否可编辑
     * @param enabled 是否可编辑，不可编辑时隐藏下一步按钮
     */
    private void enableView(Boolean enabled) {
        // Switches every summary and slot view between editable and read-only together.
        activityAddLinkmanListYiyoushu.setEnabled(enabled);
        activityAddLinkmanListLianxirenName.setEnabled(enabled);
        addDiyilianxirenText.setEnabled(enabled);
        diyilianxirenName.setEnabled(enabled);
        diyilianxirenPhone.setEnabled(enabled);
        diyilianxirenRelation.setEnabled(enabled);
        addDierlianxirenText.setEnabled(enabled);
        dierlianxirenName.setEnabled(enabled);
        dierlianxirenPhone.setEnabled(enabled);
        dierlianxirenRelation.setEnabled(enabled);
        addDisanlianxirenText.setEnabled(enabled);
        disanlianxirenName.setEnabled(enabled);
        disanlianxirenPhone.setEnabled(enabled);
        disanlianxirenRelation.setEnabled(enabled);
        // Disabling hides the next button, but enabling again does not make it visible.
        if(!enabled){
            addDisanlianxirenNextButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void findView() {

        activityAddLinkmanListYiyoushu = (TextView) findViewById(R.id.activity_add_linkman_list_yiyoushu);
        activityAddLinkmanListLianxirenName = (TextView) findViewById(R.id.activity_add_linkman_list_lianxiren_name);

        addDiyilianxirenText = (TextView) findViewById(R.id.add_diyilianxiren_text);
        diyilianxirenName = (TextView) findViewById(R.id.diyilianxiren_name);
        diyilianxirenPhone = (TextView) findViewById(R.id.diyilianxiren_phone);
        diyilianxirenRelation = (TextView) findViewById(R.id.diyilianxiren_relation);
        addDierlianxirenText = (TextView) findViewById(R.id.add_dierlianxiren_text);
        dierlianxirenName = (TextView) findViewById(R.id.dierlianxiren_name);
        dierlianxirenPhone = (TextView) findViewById(R.id.dierlianxiren_phone);
        dierlianxirenRelation = (TextView) findViewById(R.id.dierlianxiren_relation);
        addDisanlianxirenText = (TextView) findViewById(R.id.add_disanlianxiren_text);
        disanlianxirenName = (TextView) findViewById(R.id.disanlianxiren_name);
        disanlianxirenPhone = (TextView) findViewById(R.id.disanlianxiren_phone);
        disanlianxirenRelation = (TextView) findViewById(R.id.disanlianxiren_relation);

        addDisanlianxirenNextButton = (Button) findViewById(R.id.add_disanlianxiren_next_button);
    }

    @Override
    public void onClick(View view) {
        String name = "";
        String phone = "";
        String relation = "";
        switch (view.getId()) {
            case R.id.add_diyilianxiren_text://添加第一联系人
                // A filled slot is reopened with its current values so the editor can prefill
                // them. An empty slot sends three empty strings, which the editor shows as blank
                // fields with the placeholder relation.
                if (diyilianxirenName.getVisibility() == View.VISIBLE) {

                    String nameText = diyilianxirenName.getText().toString();
                    name = nameText.substring(nameText.indexOf("：") + 1);
                    String phoneText = diyilianxirenPhone.getText().toString();
                    phone = phoneText.substring(phoneText.indexOf("：") + 1);
                    String relationText = diyilianxirenRelation.getText().toString();
                    // The shown relation text is passed through Constant.getRelation before being
                    // sent; the editor parses the contactRela value as an integer and adds one to
                    // pick the spinner position.
                    relation = Constant.getRelation(relationText.substring(relationText.indexOf("：") + 1));


                }
                // Stores the values in the shared bundle just before launching, so the editor
                // always receives this slot's data.
                initBundle(name, phone, relation);
                // The request code picks which slot onActivityResult fills when the editor
                // returns: 1, 2 or 3.
                myStartActivity(AddLinkmanActivity.class, mBundle, 1);
                break;
            case R.id.add_dierlianxiren_text://添加第二联系人
                if (dierlianxirenName.getVisibility() == View.VISIBLE) {
                    String nameText = dierlianxirenName.getText().toString();
                    name = nameText.substring(nameText.indexOf("：") + 1);
                    String phoneText = dierlianxirenPhone.getText().toString();
                    phone = phoneText.substring(phoneText.indexOf("：") + 1);
                    String relationText = dierlianxirenRelation.getText().toString();
                    relation = Constant.getRelation(relationText.substring(relationText.indexOf("：") + 1));


                }
                initBundle(name, phone, relation);
                myStartActivity(AddLinkmanActivity.class, mBundle, 2);
                break;
            case R.id.add_disanlianxiren_text://添加第三联系人
                if (disanlianxirenName.getVisibility() == View.VISIBLE) {
                    String nameText = disanlianxirenName.getText().toString();
                    name = nameText.substring(nameText.indexOf("：") + 1);
                    String phoneText = disanlianxirenPhone.getText().toString();
                    phone = phoneText.substring(phoneText.indexOf("：") + 1);
                    String relationText = disanlianxirenRelation.getText().toString();
                    relation = Constant.getRelation(relationText.substring(relationText.indexOf("：") + 1));


                }
                initBundle(name, phone, relation);
                myStartActivity(AddLinkmanActivity.class, mBundle, 3);
                break;

            case R.id.add_disanlianxiren_next_button:
                // Has no break of its own and falls into default, which only breaks.
                nextActivity();

            default:
                break;


        }
    }

    /**
     * Writes the keys that AddLinkmanActivity.onCreate reads for its prefill.
     */
    private void initBundle(String name, String phone, String relation) {
        mBundle.putString("contactName", name);
        mBundle.putString("contactPhone", phone);
        mBundle.putString("contactRela", relation);

    }

    private void nextActivity() {

        String linkName1, linkPhone1,linkRelation1 ,linkName2, linkPhone2,linkRelation2 ,linkName3, linkPhone3,linkRelation3  ;
        linkName1 = linkPhone1 = linkRelation1 = linkName2 = linkPhone2 = linkRelation2 = linkName3 = linkPhone3 = linkRelation3 =  "";

        // The first contact is required: without it a toast is shown and nothing is sent. The
        // second and third contacts are optional and are sent as empty strings when absent.
        if (diyilianxirenName.getVisibility() == View.VISIBLE) {
            String nameText = diyilianxirenName.getText().toString();
            linkName1 = nameText.substring(nameText.indexOf("：") + 1);
            String phoneText = diyilianxirenPhone.getText().toString();
            linkPhone1 = phoneText.substring(phoneText.indexOf("：") + 1);
            String relationText = diyilianxirenRelation.getText().toString();
            linkRelation1 = Constant.getRelation(relationText.substring(relationText.indexOf("：") + 1));


        }else {
            myToastShort("请添加联系人！");
            return;
        }
        if (dierlianxirenName.getVisibility() == View.VISIBLE) {
            String nameText = dierlianxirenName.getText().toString();
            linkName2 = nameText.substring(nameText.indexOf("：") + 1);
            String phoneText = dierlianxirenPhone.getText().toString();
            linkPhone2 = phoneText.substring(phoneText.indexOf("：") + 1);
            String relationText = dierlianxirenRelation.getText().toString();
            linkRelation2 = Constant.getRelation(relationText.substring(relationText.indexOf("：") + 1));


        }
        if (disanlianxirenName.getVisibility() == View.VISIBLE) {
            String nameText = disanlianxirenName.getText().toString();
            linkName3 = nameText.substring(nameText.indexOf("：") + 1);
            String phoneText = disanlianxirenPhone.getText().toString();
            linkPhone3 = phoneText.substring(phoneText.indexOf("：") + 1);
            String relationText = disanlianxirenRelation.getText().toString();
            linkRelation3 = Constant.getRelation(relationText.substring(relationText.indexOf("：") + 1));
        }

        //前面的已经获取
        String address      = bundleData.getString("address","");//地址
        // Each of these fields defaults to an empty string when the caller did not supply it.
        String birthday     = bundleData.getString("birthday","");
        String cityId      = bundleData.getString("cityId","");//城市
        String insuranceCity      = bundleData.getString("insuranceCity","");
        String applyType      = bundleData.getString("applyType","");
        String operationDetail     = bundleData.getString("operationDetail","");
        String focus  = bundleData.getString("focus","");
        String focusTrans  = bundleData.getString("focusTrans","");
        String isYLD  = bundleData.getString("isYLD","");
        String isBad  = bundleData.getString("isBad","");
        String focusLevel  = bundleData.getString("focusLevel","");
        // This is the only field read without a default, so it is null when the key is missing.
        String  insuranceType     = bundleData.getString("insuranceType" );

        // The patient id comes from shared preferences with a default of 0, so a missing id is
        // sent as "0". All arguments are positional strings, so their order must follow the
        // parameter list of updatePatientRelation rather than the order in which they were read
        // above.
        new LncomingGroupNetwork(mThisActivity)
                .updatePatientRelation(SPUtils.get(mThisActivity, "patientId", 0)+"",
                        birthday,
                        address,
                        linkName1,
                        cityId,
                        insuranceCity,
                        applyType,
                        insuranceType,
                        operationDetail,
                        focus,
                        focusTrans,
                        focusLevel,
                        isYLD,
                        isBad,
                        linkPhone1,
                        linkRelation1,
                        linkName2,
                        linkPhone2,
                        linkRelation2,
                        linkName3,
                        linkPhone3,
                        linkRelation3
                );

    }


    //处理添加联系人页面返回的结果
    @Override
    protected void onActivityResult(int  requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1, as set by AddLinkmanActivity.putData, fills a slot. A back press
        // leaves the slot and its data untouched.
        if (resultCode == 1 && requestCode == 1) {
            setLianxiren(data, diyilianxirenName, diyilianxirenPhone, diyilianxirenRelation, addDiyilianxirenText);
        }
        if (resultCode == 1 && requestCode == 2) {
            setLianxiren(data, dierlianxirenName, dierlianxirenPhone, dierlianxirenRelation, addDierlianxirenText);
        }
        if (resultCode == 1 && requestCode == 3) {
            setLianxiren(data, disanlianxirenName, disanlianxirenPhone, disanlianxirenRelation, addDisanlianxirenText);
        }
    }
    /**
     * 联系人信息设置方法，从返回的Intent中获取信息。
     *
     * @param data
     * @param nameView
     * @param phoneView
     * @param relation
     * @param textView
     */
    private void setLianxiren(Intent data, TextView nameView, TextView phoneView, TextView relation, TextView textView) {
        // The editor's bundle is looked up under the key named by the DATA string resource.
        Bundle bundle = data.getBundleExtra(getString(R.string.DATA));
        nameView.setVisibility(View.VISIBLE);
        phoneView.setVisibility(View.VISIBLE);
        relation.setVisibility(View.VISIBLE);
        textView.setText("");
        // Every label is written as "prefix：value", and the full-width colon here is what the
        // substring parsing elsewhere cuts on. Making the name visible is what marks the slot as
        // filled for onResume and nextActivity. The add text is cleared once the slot holds a
        // contact.
        nameView.setText("联系人姓名：" + bundle.getString("联系人姓名"));
        phoneView.setText("联系人电话：" + bundle.getString("联系人手机"));
        relation.setText("联系人与患者关系：" + bundle.getString("联系人关系"));
    }



    /**
     * 联系人信息设置方法，从患者详情的联系人数据中获取信息。
     *
     * @param nameView
     * @param phoneView
     * @param relation
     * @param textView
     * @param linkListBean
     */
    private void setLianxiren(TextView nameView, TextView phoneView, TextView relation, TextView textView, GetPatientDetialBean.DataBean.RelationshipListBean linkListBean) {

        // Same display rules as the Intent version, but the values come from a server relationship
        // entry instead of the editor's result.
        nameView.setVisibility(View.VISIBLE);
        phoneView.setVisibility(View.VISIBLE);
        relation.setVisibility(View.VISIBLE);
        textView.setText("");
        nameView.setText("联系人姓名：" + linkListBean.getContactName());
        phoneView.setText("联系人电话：" + linkListBean.getContactPhone());
        // The stored relation type is passed through Constant.getRelation before display, and
        // onClick and nextActivity pass the shown text through the same method when reading it
        // back.
        relation.setText("联系人与患者关系：" + Constant.getRelation(linkListBean.getRelationType()));
    }


    @Override
    public int setRootView() {
        return R.layout.activity_add_linkman_list;
    }
}
