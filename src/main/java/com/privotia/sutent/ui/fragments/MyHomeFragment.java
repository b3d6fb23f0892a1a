/*
 * Shows the patient's personal page and sends each tap on it to a screen or a toast. init binds
 * every view from the layout, gives the icon TextViews the icon typeface and registers this
 * fragment as the click listener for each row. It then hands the display views to a MyHome
 * presenter, which fills them. Host code later pushes patient details through initViewData(bean)
 * and pill-box data through setXiaoYaoXiang. onClick gates several rows on static status fields
 * read from GetPatientDetialNetwork and MyHome, and a single Bundle field is reused for every
 * launch, so keys put by one tap remain for later ones.
 */
package com.privotia.sutent.ui.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetPatientDetialBean;
import com.privotia.sutent.myBean.XiaoYaoXiangBean;
import com.privotia.sutent.mypresenter.MyHome;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.ui.activitys.CaiLiaoListActivity;
import com.privotia.sutent.ui.activitys.DoctorInformationActivity;
import com.privotia.sutent.ui.activitys.HotlineAndMailboxActivity;
import com.privotia.sutent.ui.activitys.JianJieShuoMingActivity;
import com.privotia.sutent.ui.activitys.LncomingGroupListActivity;
import com.privotia.sutent.ui.activitys.MyInformationActivity;
import com.privotia.sutent.ui.activitys.SettingActivity;
import com.privotia.sutent.ui.activitys.XiaoYaoXiangActivity;
import com.privotia.sutent.ui.activitys.XieGuanZhuanYuanActivity;
import com.privotia.sutent.ui.activitys.YaoFangActivity;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseApplication;
import com.privotia.xxllibrary.xbase.XBaseFragment;

/**
 * 我的界面
 */

public class MyHomeFragment extends XBaseFragment implements View.OnClickListener {
    /**
     * View references filled by findView. They stay null until init runs, so every method that
     * touches them needs init to have run first.
     */
    private RelativeLayout myHomeUserRl;
    private ImageView myHomeUserRlHeadImage;
    private TextView myHomeUserRlNameTv;
    private TextView myHomeUserRlPhoneIcon;
    private TextView myHomeUserRlPhoneText;
    private TextView myHomeUserRlJibingText;
    private TextView myHomeUserRlStateText;
    private TextView myHomeUserRlGoIcon;
    private LinearLayout myHomeLlYaofangLl;
    private TextView myHomeLlYaofangText;
    private LinearLayout myHomeLlDoctorLl;
    private TextView myHomeLlDoctorText;
    private LinearLayout myHomeLlXieguanyuanLl;
    private TextView myHomeLlXieguanyuanText;
    private LinearLayout myHomeItemWoyaoshenqingLl;
    private TextView myHomeLlLeftWoyaoshenqingIcon;
    private TextView myHomeLlCenterWoyaoshenqingText;
    private LinearLayout myHomeItemWoyaolingyaoLl;
    private TextView myHomeLlLeftWoyaolingyaoIcon;
    private TextView myHomeLlCenterWoyaolingyaoText;
    private TextView myHomeLlRightWoyaolingyaoIcon;
    private LinearLayout myHomeItemXiaoyaoxiangLl;
    private TextView myHomeLlLeftXiaoyaoxiangIcon;
    private TextView myHomeLlCenterXiaoyaoxiangText;
    private TextView myHomeLlRightXiaoyaoxiangIcon;
    private LinearLayout myHomeItemZhuanzhenLl;
    private TextView myHomeLlLeftZhuanzhenIcon;
    private TextView myHomeLlCenterZhuanzhenText;
    private LinearLayout myHomeItemChaxunLl;
    private TextView myHomeLlLeftChaxunIcon;
    private TextView myHomeLlCenterChaxunText;
    private LinearLayout myHomeItemJianjieLl;
    private TextView myHomeLlLeftJianjieIcon;
    private TextView myHomeLlCenterJianjieText;
    private LinearLayout myHomeItemLiuchengLl;
    private TextView myHomeLlLeftLiuchengIcon;
    private TextView myHomeLlCenterLiuchengText;
    private LinearLayout myHomeItemShuomingLl;
    private TextView myHomeLlLeftShuomingIcon;
    private TextView myHomeLlCenterShuomingText;
    private LinearLayout myHomeItemCailiaoLl;
    private TextView myHomeLlLeftCailiaoIcon;
    private TextView myHomeLlCenterCailiaoText;
    private LinearLayout myHomeItemRexianLl;
    private TextView myHomeLlLeftRexianIcon;
    private TextView myHomeLlCenterRexianText;
    private LinearLayout myHomeItemShezhiLl;
    private TextView myHomeLlLeftShezhiIcon;
    private TextView myHomeLlCenterShezhiText;

    /**
     * Created in init. The initViewData overloads check it for null, which is how calls that
     * arrive before init are dropped.
     */
    private MyHome myHome;
    /**
     * One Bundle shared by all launches. Keys are only ever added, so after a "我要领药" tap puts
     * DrugPeriod, a later "转诊" launch still carries DrugPeriod and the last ACTIVITY_NAME written.
     */
    private Bundle bundle;
    /**
     * Set by setXiaoYaoXiang and passed unchanged, possibly null, to XiaoYaoXiangActivity when its
     * row is tapped.
     */
    private XiaoYaoXiangBean mXiaoYaoXiang;//消药箱的信息
    /**
     * Built on the first second-phase tap and reused on later taps.
     */
    private LingYaoNetwork lingYaoNetwork;

    /**
     * Order matters: findView must run first because setTextTypeface, setOnClick and
     * myHome.initView all use the bound fields. The presenter is built last, once the views it
     * receives exist, and then fills them with the no-argument initViewData.
     */
    @Override
    protected void init() {
        findView();
        bundle = new Bundle();
        setTextTypeface();
        setOnClick();
        myHome = new MyHome(mThisActivity);
        // MyHome gets the head image and ten TextViews to fill. The apply row's icon and text are
        // not passed here; they are handed over later in initViewData(bean).
        myHome.initView(myHomeUserRlNameTv, myHomeUserRlPhoneText, myHomeUserRlJibingText, myHomeUserRlStateText, myHomeLlYaofangText,
                myHomeLlDoctorText, myHomeLlXieguanyuanText, myHomeLlRightWoyaolingyaoIcon, myHomeLlCenterXiaoyaoxiangText,
                myHomeLlRightXiaoyaoxiangIcon, myHomeUserRlHeadImage);
        initViewData(); //初始化UI
    }

    //根据首页获取的病人基本信息，初始化UI
    public void initViewData(GetPatientDetialBean detialBean) {
        // Before init, myHome is null and the call does nothing. The bean is not stored, so
        // patient details that arrive early are not shown until this method is called again.
        if (myHome != null) {
            myHome.initViewData(detialBean);
            // Only this overload refreshes the apply row, so that row's icon and text change only
            // when patient details arrive.
            myHome.setRuZuText(myHomeLlLeftWoyaoshenqingIcon, myHomeLlCenterWoyaoshenqingText);
        }
    }

    //初始化UI
    public void initViewData() {
        // Called at the end of init. Unlike the overload above, it takes no bean and leaves the
        // apply row alone.
        if (myHome != null) {
            myHome.initViewData();
        }
    }

    //设置TextView的图标字体
    private void setTextTypeface() {
        // Thirteen icon views get the application's icon typeface. The name, phone, status and
        // centre-label texts keep their default font.
        myHomeUserRlPhoneIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeUserRlGoIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftWoyaoshenqingIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftWoyaolingyaoIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftXiaoyaoxiangIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftZhuanzhenIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftChaxunIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftJianjieIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftLiuchengIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftShuomingIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftCailiaoIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftRexianIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        myHomeLlLeftShezhiIcon.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
    }

    //设置点击监听器
    private void setOnClick() {
        // Fifteen rows share this fragment as their listener. A row left out here never reaches
        // its case in onClick.
        myHomeItemWoyaoshenqingLl.setOnClickListener(this);
        myHomeUserRl.setOnClickListener(this);
        myHomeLlYaofangLl.setOnClickListener(this);
        myHomeLlDoctorLl.setOnClickListener(this);
        myHomeLlXieguanyuanLl.setOnClickListener(this);
        myHomeItemWoyaolingyaoLl.setOnClickListener(this);
        myHomeItemXiaoyaoxiangLl.setOnClickListener(this);
        myHomeItemZhuanzhenLl.setOnClickListener(this);
        myHomeItemChaxunLl.setOnClickListener(this);
        myHomeItemJianjieLl.setOnClickListener(this);
        myHomeItemLiuchengLl.setOnClickListener(this);
        myHomeItemShuomingLl.setOnClickListener(this);
        myHomeItemCailiaoLl.setOnClickListener(this);
        myHomeItemRexianLl.setOnClickListener(this);
        myHomeItemShezhiLl.setOnClickListener(this);
    }

    //绑定View
    private void findView() {
        // Each id must exist in fragment_my_home with the matching view type. A missing id returns
        // null and fails at the first setTypeface or setOnClickListener, and a type mismatch fails
        // at the cast.
        myHomeUserRl = (RelativeLayout) mRootView.findViewById(R.id.my_home_user_rl);
        myHomeUserRlHeadImage = (ImageView) mRootView.findViewById(R.id.my_home_user_rl_head_image);
        myHomeUserRlNameTv = (TextView) mRootView.findViewById(R.id.my_home_user_rl_name_tv);
        myHomeUserRlPhoneIcon = (TextView) mRootView.findViewById(R.id.my_home_user_rl_phone_icon);
        myHomeUserRlPhoneText = (TextView) mRootView.findViewById(R.id.my_home_user_rl_phone_text);
        myHomeUserRlJibingText = (TextView) mRootView.findViewById(R.id.my_home_user_rl_jibing_text);
        myHomeUserRlStateText = (TextView) mRootView.findViewById(R.id.my_home_user_rl_state_text);
        myHomeUserRlGoIcon = (TextView) mRootView.findViewById(R.id.my_home_user_rl_go_icon);
        myHomeLlYaofangLl = (LinearLayout) mRootView.findViewById(R.id.my_home_ll_yaofang_ll);
        myHomeLlYaofangText = (TextView) mRootView.findViewById(R.id.my_home_ll_yaofang_text);
        myHomeLlDoctorLl = (LinearLayout) mRootView.findViewById(R.id.my_home_ll_doctor_ll);
        myHomeLlDoctorText = (TextView) mRootView.findViewById(R.id.my_home_ll_doctor_text);
        myHomeLlXieguanyuanLl = (LinearLayout) mRootView.findViewById(R.id.my_home_ll_xieguanyuan_ll);
        myHomeLlXieguanyuanText = (TextView) mRootView.findViewById(R.id.my_home_ll_xieguanyuan_text);
        myHomeItemWoyaoshenqingLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_woyaoshenqing_ll);
        myHomeLlLeftWoyaoshenqingIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_woyaoshenqing_icon);
        myHomeLlCenterWoyaoshenqingText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_woyaoshenqing_text);
        myHomeItemWoyaolingyaoLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_woyaolingyao_ll);
        myHomeLlLeftWoyaolingyaoIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_woyaolingyao_icon);
        myHomeLlCenterWoyaolingyaoText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_woyaolingyao_text);
        myHomeLlRightWoyaolingyaoIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_right_woyaolingyao_icon);
        myHomeItemXiaoyaoxiangLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_xiaoyaoxiang_ll);
        myHomeLlLeftXiaoyaoxiangIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_xiaoyaoxiang_icon);
        myHomeLlCenterXiaoyaoxiangText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_xiaoyaoxiang_text);
        myHomeLlRightXiaoyaoxiangIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_right_xiaoyaoxiang_icon);
        myHomeItemZhuanzhenLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_zhuanzhen_ll);
        myHomeLlLeftZhuanzhenIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_zhuanzhen_icon);
        myHomeLlCenterZhuanzhenText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_zhuanzhen_text);
        myHomeItemChaxunLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_chaxun_ll);
        myHomeLlLeftChaxunIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_chaxun_icon);
        myHomeLlCenterChaxunText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_chaxun_text);
        myHomeItemJianjieLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_jianjie_ll);
        myHomeLlLeftJianjieIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_jianjie_icon);
        myHomeLlCenterJianjieText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_jianjie_text);
        myHomeItemLiuchengLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_liucheng_ll);
        myHomeLlLeftLiuchengIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_liucheng_icon);
        myHomeLlCenterLiuchengText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_liucheng_text);
        myHomeItemShuomingLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_shuoming_ll);
        myHomeLlLeftShuomingIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_shuoming_icon);
        myHomeLlCenterShuomingText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_shuoming_text);
        myHomeItemCailiaoLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_cailiao_ll);
        myHomeLlLeftCailiaoIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_cailiao_icon);
        myHomeLlCenterCailiaoText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_cailiao_text);
        myHomeItemRexianLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_rexian_ll);
        myHomeLlLeftRexianIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_rexian_icon);
        myHomeLlCenterRexianText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_rexian_text);
        myHomeItemShezhiLl = (LinearLayout) mRootView.findViewById(R.id.my_home_item_shezhi_ll);
        myHomeLlLeftShezhiIcon = (TextView) mRootView.findViewById(R.id.my_home_ll_left_shezhi_icon);
        myHomeLlCenterShezhiText = (TextView) mRootView.findViewById(R.id.my_home_ll_center_shezhi_text);
    }

    @Override
    public void onClick(View v) {
        // Sends the tap by view id. Ids with no case fall through silently.
        switch (v.getId()) {
            case R.id.my_home_user_rl://我的基本信息
                myStartActivity(MyInformationActivity.class);
                break;
            case R.id.my_home_ll_yaofang_ll://我的药方
                myStartActivity(YaoFangActivity.class);
                break;
            case R.id.my_home_ll_doctor_ll://我的医生
                myStartActivity(DoctorInformationActivity.class);
                break;
            case R.id.my_home_ll_xieguanyuan_ll://协管专员
                myStartActivity(XieGuanZhuanYuanActivity.class);
                break;
            case R.id.my_home_item_woyaoshenqing_ll://申请/晋级二期
                // The second-phase branch runs only when status equals STATE_PERIOD_END and
                // teamPeriod is 2. For example, STATE_PERIOD_END with teamPeriod 1 goes to the
                // inner checks below instead.
                if (GetPatientDetialNetwork.patientStatus != Constant.STATE_PERIOD_END || GetPatientDetialNetwork.teamPeriod != 2) {
                    // The enrolled range [STATE_ENTER, STATE_REFUSE_TEAM) is tested first, so
                    // isOffline only matters for statuses outside that range.
                    if (GetPatientDetialNetwork.patientStatus >= Constant.STATE_ENTER && GetPatientDetialNetwork.patientStatus < Constant.STATE_REFUSE_TEAM) {
                        myToastShort("已入组！");
                    } else if (GetPatientDetialNetwork.isOffline == 1) {
                        myToastShort("请耐心等待项目办入组审核，如有疑问请联系协管专员！");
                    } else if (GetPatientDetialNetwork.patientStatus == Constant.STATE_OUT_TEAM) {//已出组，可以重新入组
                        myToastShort("已出组，请联系项目办申请重新入组！");
                    } else {//未入组，可以申请
                        // LncomingGroupListActivity serves several rows, and ACTIVITY_NAME is what
                        // tells it which one launched it.
                        bundle.putString("ACTIVITY_NAME", getString(R.string.woyaoshenqing));
                        myStartActivity(LncomingGroupListActivity.class, bundle);//进入入组
                    }
                } else {//晋级二期申请
                    // This branch starts no activity itself. The bundle is handed to
                    // LingYaoNetwork along with the request.
                    bundle.putString("ACTIVITY_NAME", "二期申请");
                    if (lingYaoNetwork == null) {
                        lingYaoNetwork = new LingYaoNetwork(mThisActivity);
                    }
                    // Asks for the system file list for the current patient id with the fixed
                    // argument "10", passing the shared bundle along.
                    lingYaoNetwork.getSystemFileList(Constant.getPatientId(mThisActivity), "10", bundle);
                }
                break;
            case R.id.my_home_item_woyaolingyao_ll://我要领药
                // All three must hold: not locked, status at least STATE_ENTER and freezeDrugType
                // 0. Unlike the transfer row, there is no upper bound, so a status at or above
                // STATE_REFUSE_TEAM still passes.
                if (MyHome.isLocked == 0 && GetPatientDetialNetwork.patientStatus >= Constant.STATE_ENTER && GetPatientDetialNetwork.freezeDrugType == 0) {
                    bundle.putString("ACTIVITY_NAME", getString(R.string.suifanglingyao));
                    // The drug period is read from MyHome at tap time, not stored in this
                    // fragment.
                    bundle.putInt("DrugPeriod", MyHome.getDrugPeriod());
                    myStartActivity(LncomingGroupListActivity.class, bundle);
                } else {
                    myToastShort("当前状态不可领药！");
                }
                break;
            case R.id.my_home_item_xiaoyaoxiang_ll://消药箱
                // Only this case re-creates the bundle when it is null; the other cases use it
                // directly.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // If setXiaoYaoXiang has not been called yet, a null entry is stored under
                // "xiaoyaoxiang".
                bundle.putSerializable("xiaoyaoxiang", mXiaoYaoXiang);
                myStartActivity(XiaoYaoXiangActivity.class, bundle);
                break;
            case R.id.my_home_item_zhuanzhen_ll://转诊
                // Uses the same enrolled range as the apply row, so only statuses from STATE_ENTER
                // up to but not including STATE_REFUSE_TEAM may transfer.
                if (GetPatientDetialNetwork.patientStatus >= Constant.STATE_ENTER && GetPatientDetialNetwork.patientStatus < Constant.STATE_REFUSE_TEAM) {
                    bundle.putString("ACTIVITY_NAME", getString(R.string.zhuanzhen));
                    myStartActivity(LncomingGroupListActivity.class, bundle);
                } else {
                    myToastShort("未入组不能进行转诊！");
                }
                break;
            case R.id.my_home_item_chaxun_ll://帮助与查询
                bundle.putString("ACTIVITY_NAME", getString(R.string.bangzhuchaxun));
                myStartActivity(LncomingGroupListActivity.class, bundle);
                break;
            case R.id.my_home_item_jianjie_ll://项目简介
                // The three intro rows open the same activity, told apart only by the title put
                // under ACTIVITY_NAME.
                bundle.putString("ACTIVITY_NAME", "项目简介");
                myStartActivity(JianJieShuoMingActivity.class, bundle);
                break;
            case R.id.my_home_item_liucheng_ll://项目流程
                bundle.putString("ACTIVITY_NAME", "项目流程");
                myStartActivity(JianJieShuoMingActivity.class, bundle);
                break;
            case R.id.my_home_item_shuoming_ll://申请说明
                bundle.putString("ACTIVITY_NAME", "申请说明");
                myStartActivity(JianJieShuoMingActivity.class, bundle);
                break;
            case R.id.my_home_item_cailiao_ll://材料清单
                // Starts without the shared bundle, so none of its accumulated keys are sent.
                myStartActivity(CaiLiaoListActivity.class);
                break;
            case R.id.my_home_item_rexian_ll://热线和邮箱
                myStartActivity(HotlineAndMailboxActivity.class);
                break;
            case R.id.my_home_item_shezhi_ll://设置
                myStartActivity(SettingActivity.class);
                break;
        }
    }

    //设置消药箱的数据
    public void setXiaoYaoXiang(XiaoYaoXiangBean xiaoYaoXiang) {
        // The bean is stored even when it or its data is null. In that case the label below keeps
        // its previous text and colour, while the click handler still passes the new bean on.
        this.mXiaoYaoXiang = xiaoYaoXiang;
        if (mXiaoYaoXiang != null && mXiaoYaoXiang.getData() != null) {
            // The label is built as "剩余" + rest_day + "天"; for example, a rest_day of 5 gives
            // "剩余5天".
            myHomeLlRightXiaoyaoxiangIcon.setText("剩余" + mXiaoYaoXiang.getData().getRest_day() + "天");
            // The same string is persisted under the key "myHomeLlRightXiaoyaoxiangIcon", so
            // anything reading that key gets the last label shown.
            SPUtils.put(mThisActivity, "myHomeLlRightXiaoyaoxiangIcon", "剩余" + mXiaoYaoXiang.getData().getRest_day() + "天");
            // 7 days or fewer turns the text red: 7 is red, 8 is blue.
            if (mXiaoYaoXiang.getData().getRest_day() <= 7) {
                myHomeLlRightXiaoyaoxiangIcon.setTextColor(ContextCompat.getColor(mThisActivity, R.color.myred));
            } else {
                myHomeLlRightXiaoyaoxiangIcon.setTextColor(ContextCompat.getColor(mThisActivity, R.color.myblue));
            }
        }
    }

    @Override
    public int setRootView() {
        return R.layout.fragment_my_home;
    }
}
