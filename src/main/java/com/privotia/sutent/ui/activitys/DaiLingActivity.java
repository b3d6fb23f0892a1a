/*
 * Manages up to three pickup agents for the patient whose id is stored under "patientId". onCreate
 * requests a system file list once, and onResume reloads the agent list each time the screen is
 * shown. Both replies arrive in initData: a CaiLiaoBean is stored in bundleData, and a
 * DaiLingRenBean fills the three rows. Toggling a row's switch sends setAgent with that row's cid
 * and records the row in postion. The reply then makes setCheck uncheck the other switches.
 * Tapping an empty row's add text opens DaiLingActivity2 with bundleData.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.CaiLiaoBean;
import com.privotia.sutent.myBean.DaiLingRenBean;
import com.privotia.sutent.myBean.TiJiaoBean;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaiLingActivity extends XBaseActivity implements View.OnClickListener {

    /**
     * Shows how many agents the last DaiLingRenBean returned.
     */
    private TextView dailingZigeYiyoushu;
    private TextView dailingName;
    private TextView addDailingren1Text;
    private TextView dailingren1Name;
    private TextView dailingren1Idcard;
    private TextView addDailingren2Text;
    private TextView dailingren2Name;
    private TextView dailingren2Idcard;
    private TextView addDailingren3Text;
    private TextView dailingren3Name;
    private TextView dailingren3Idcard;
    private Bundle bundleData;
    /**
     * These five lists are filled in initList and indexed by row: entry i of each list belongs to
     * agent i, and each list holds three entries.
     */
    private List<TextView> addList;
    private List<TextView> nameList;
    private List<TextView> idCardList;
    private List<CheckBox> switchList;
    private CheckBox dailingren1Switch;
    private CheckBox dailingren2Switch;
    private CheckBox dailingren3Switch;
    private LingYaoNetwork lingYaoNetwork;
    /**
     * Row of the switch last clicked. setCheck reads it when the setAgent reply arrives.
     */
    private int postion;
    private List<TextView> zhuangtaiList;
    private TextView dailingren1Zhuangtai;
    private TextView dailingren2Zhuangtai;
    private TextView dailingren3Zhuangtai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("设置代领人信息",getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        // Uses the add texts that findView has already assigned.
        setViewClick();
        lingYaoNetwork = new LingYaoNetwork(mThisActivity);
        // The patient id comes from SPUtils with 0 as the default and is sent as a string; a
        // missing id is therefore sent as "0".
        lingYaoNetwork.getSystemFileList(SPUtils.get(mThisActivity, "patientId", 0)+"","25",null);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means that returning from DaiLingActivity2 shows the current
        // agent list.
        super.onResume();
        if(lingYaoNetwork!= null){
            lingYaoNetwork.getPatientAgentList(SPUtils.get(mThisActivity, "patientId", 0)+"");
        }
    }

    @Override
    public void initData(XBaseBean xBaseBean) {
        // A TiJiaoBean is the switch's reply, after which only the switched row stays checked. Every
        // other bean goes to both handlers, and each handler checks its own type.
        if(!(xBaseBean instanceof TiJiaoBean)){
            initCaiLiaoDate(xBaseBean);
            initDaiLingRen(xBaseBean);
        }else{
            setCheck();
        }
    }
  /**
   * Row index to agent cid, created on first use and filled by initDaiLingRen. The switch
   * listeners look up their own index. Entries are overwritten by index, so keys beyond a later,
   * shorter list keep their old values.
   */
  private Map<Integer,String> idString;
    /**
     * For each agent i, row i gets its add text blanked and disabled and its name and ID shown.
     * With three rows, data must have at most three entries. Rows beyond the list size are not
     * reset and keep what an earlier load set.
     */
    private void initDaiLingRen(XBaseBean xBaseBean) {
        if(xBaseBean instanceof DaiLingRenBean){
            DaiLingRenBean daiLingRenBean= (DaiLingRenBean)xBaseBean;
            if(daiLingRenBean.getData() !=null){
                dailingZigeYiyoushu.setText(""+daiLingRenBean.getData().size());
                for(int i = 0;i<daiLingRenBean.getData().size();i++){
                    addList.get(i).setText("");
                    addList.get(i).setEnabled(false);
                    nameList.get(i).setText("代领人："+daiLingRenBean.getData().get(i).getContactName());
                    nameList.get(i).setVisibility(View.VISIBLE);
                    if(idString == null){
                        idString = new HashMap<>();
                    }
                    idString.put(i,daiLingRenBean.getData().get(i).getCid());
                    idCardList.get(i).setVisibility(View.VISIBLE);
                    idCardList.get(i).setText("身份证："+daiLingRenBean.getData().get(i).getIdNum());
                    // For agentState: "0" shows red 审核不通过; "1" shows the switch unchecked; null or
                    // "" shows green 审核中; "3" shows the switch checked and copies the name to
                    // dailingName. "1" and "3" hide the status. Any other value leaves the status
                    // and switch as they were.
                    if("0".equals(daiLingRenBean.getData().get(i).getAgentState())){ // 审核不通过
                        zhuangtaiList.get(i).setText("审核不通过");
                        zhuangtaiList.get(i).setVisibility(View.VISIBLE);
                        zhuangtaiList.get(i).setTextColor(ContextCompat.getColor(this,R.color.myred));
                    }
                    if("1".equals(daiLingRenBean.getData().get(i).getAgentState())){
                        switchList.get(i).setVisibility(View.VISIBLE);
                        switchList.get(i).setChecked(false);
                        zhuangtaiList.get(i).setVisibility(View.GONE);
                    }

                    if(daiLingRenBean.getData().get(i).getAgentState() == null || "".equals(daiLingRenBean.getData().get(i).getAgentState())){ // 审核中
                        zhuangtaiList.get(i).setText("审核中");
                        zhuangtaiList.get(i).setVisibility(View.VISIBLE);
                        zhuangtaiList.get(i).setTextColor(ContextCompat.getColor(this,R.color.mygreen));
                    }
                    if("3".equals(daiLingRenBean.getData().get(i).getAgentState())){
                        switchList.get(i).setVisibility(View.VISIBLE);
                        switchList.get(i).setChecked(true);
                        zhuangtaiList.get(i).setVisibility(View.GONE);
                        dailingName.setText(daiLingRenBean.getData().get(i).getContactName());
                    }
                }
            }
        }
    }

    /**
     * Stores the bean under the key from R.string.cailiao and creates the bundle on first use.
     * Until a CaiLiaoBean arrives, bundleData stays null, so onClick then passes null to
     * DaiLingActivity2.
     */
    private void initCaiLiaoDate(XBaseBean xBaseBean) {
        if(xBaseBean instanceof CaiLiaoBean){
            CaiLiaoBean caiLiaoBean = (CaiLiaoBean)xBaseBean;
            if(bundleData == null){
                bundleData = new Bundle();
            }
            bundleData.putSerializable(getString(R.string.cailiao),caiLiaoBean);
        }
    }

    private void setViewClick() {
        addDailingren1Text.setOnClickListener(this);
        addDailingren2Text.setOnClickListener(this);
        addDailingren3Text.setOnClickListener(this);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_dai_ling;
    }

    @Override
    protected void findView() {
        dailingZigeYiyoushu = (TextView) findViewById(R.id.dailing_zige_yiyoushu);
        dailingName = (TextView) findViewById(R.id.dailing_name);
        addDailingren1Text = (TextView) findViewById(R.id.add_dailingren1_text);
        dailingren1Name = (TextView) findViewById(R.id.dailingren1_name);
        dailingren1Idcard = (TextView) findViewById(R.id.dailingren1_idcard);
        addDailingren2Text = (TextView) findViewById(R.id.add_dailingren2_text);
        dailingren2Name = (TextView) findViewById(R.id.dailingren2_name);
        dailingren2Idcard = (TextView) findViewById(R.id.dailingren2_idcard);
        addDailingren3Text = (TextView) findViewById(R.id.add_dailingren3_text);
        dailingren3Name = (TextView) findViewById(R.id.dailingren3_name);
        dailingren3Idcard = (TextView) findViewById(R.id.dailingren3_idcard);
        dailingren1Switch = (CheckBox) findViewById(R.id.dailingren1_switch);
        dailingren2Switch = (CheckBox) findViewById(R.id.dailingren2_switch);
        dailingren3Switch = (CheckBox) findViewById(R.id.dailingren3_switch);
        dailingren1Zhuangtai = (TextView) findViewById(R.id.dailingren1_zhuangtai);
        dailingren2Zhuangtai = (TextView) findViewById(R.id.dailingren2_zhuangtai);
        dailingren3Zhuangtai = (TextView) findViewById(R.id.dailingren3_zhuangtai);
        initList();
    }

    private void initList() {
        addList = new ArrayList<>();
        addList.add(addDailingren1Text);
        addList.add(addDailingren2Text);
        addList.add(addDailingren3Text);

        nameList = new ArrayList<>();
        nameList.add(dailingren1Name);
        nameList.add(dailingren2Name);
        nameList.add(dailingren3Name);


        idCardList = new ArrayList<>();
        idCardList.add(dailingren1Idcard);
        idCardList.add(dailingren2Idcard);
        idCardList.add(dailingren3Idcard);

        switchList = new ArrayList<>();
        switchList.add(dailingren1Switch);
        switchList.add(dailingren2Switch);
        switchList.add(dailingren3Switch);

        zhuangtaiList = new ArrayList<>();
        zhuangtaiList.add(dailingren1Zhuangtai);
        zhuangtaiList.add(dailingren2Zhuangtai);
        zhuangtaiList.add(dailingren3Zhuangtai);

        // By the time this runs the CheckBox has already toggled, so isChecked is the new state:
        // checked sends "1", unchecked sends "0". The cid comes from idString, which
        // initDaiLingRen must have filled for row 0. The second and third switches do the same for
        // rows 1 and 2.
        dailingren1Switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 0;
                lingYaoNetwork.setAgent(Constant.getPatientId(mThisActivity),idString.get(0),dailingren1Switch.isChecked()?"1":"0");
            }
        });

        dailingren2Switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 1;
                lingYaoNetwork.setAgent(Constant.getPatientId(mThisActivity),idString.get(1),dailingren2Switch.isChecked()?"1":"0");
            }
        });

        dailingren3Switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 2;
                lingYaoNetwork.setAgent(Constant.getPatientId(mThisActivity),idString.get(2),dailingren3Switch.isChecked()?"1":"0");
            }
        });
    }
    /**
     * Unchecks every switch except the one at postion. For example, with postion 1, switches 0 and
     * 2 are unchecked and switch 1 keeps the state the user gave it, so at most one switch stays
     * checked.
     */
    private void setCheck(){
        for(int i =0;i< switchList.size();i++){
            if(i != postion){
                switchList.get(i).setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
      myStartActivity(DaiLingActivity2.class,bundleData);
    }
}
