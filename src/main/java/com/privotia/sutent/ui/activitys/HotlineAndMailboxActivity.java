/*
 * Shows contact details and lets the user act on them: dialing the patient's assistant, dialing
 * the program hotline, or composing an email to the program mailbox. onCreate sends two requests,
 * one for the hotline data and one for the assistant of the stored patient. initData fills the
 * text views and the phone, mRexian and mYouXiang fields from whichever response arrives, in any
 * order. The click handlers read those fields at click time. A tap before the matching response
 * finds the field null, and string concatenation turns it into "tel:null" or "mailto:null".
 */
package com.privotia.sutent.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetAssistantBean;
import com.privotia.sutent.myBean.ReXianBean;
import com.privotia.sutent.network.ChaXunNetwork;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseApplication;
import com.privotia.xxllibrary.xbase.XBaseBean;

public class HotlineAndMailboxActivity extends XBaseActivity {

    /**
     * Phone number of the assistant, set in initData from the first entry of the assistant list.
     */
    private String phone;
    /**
     * Mailbox address from the ReXianBean value field; mRexian below holds its code field, the
     * hotline number.
     */
    private String mYouXiang;
    private String mRexian;
    private RelativeLayout activityHotlineAndMailboxCommissioner;
    private ImageView activityHotlineAndMailboxHeadPortrait;
    private TextView activityHotlineAndMailboxCommissionerName;
    private TextView activityHotlineAndMailboxPhoneNo;
    private TextView activityHotlineAndMailboxHotlineIcon0;
    private LinearLayout activityHotlineAndMailboxHotline1;
    private TextView activityHotlineAndMailboxHotline1Text;
    private TextView activityHotlineAndMailboxHotlineIcon1;
    private LinearLayout activityHotlineAndMailboxHotline2;
    private TextView activityHotlineAndMailboxHotline2Text;
    private TextView activityHotlineAndMailboxHotlineIcon2;

    @Override
    protected void findView() {
        activityHotlineAndMailboxCommissioner = (RelativeLayout) findViewById(R.id.activity_hotline_and_mailbox_commissioner);
        activityHotlineAndMailboxHeadPortrait = (ImageView) findViewById(R.id.activity_hotline_and_mailbox_head_portrait);
        activityHotlineAndMailboxCommissionerName = (TextView) findViewById(R.id.activity_hotline_and_mailbox_commissioner_name);
        activityHotlineAndMailboxPhoneNo = (TextView) findViewById(R.id.activity_hotline_and_mailbox_phone_no);
        activityHotlineAndMailboxHotlineIcon0 = (TextView) findViewById(R.id.activity_hotline_and_mailbox_hotline_icon0);
        activityHotlineAndMailboxHotline1 = (LinearLayout) findViewById(R.id.activity_hotline_and_mailbox_hotline1);
        activityHotlineAndMailboxHotline1Text = (TextView) findViewById(R.id.activity_hotline_and_mailbox_hotline1_text);
        activityHotlineAndMailboxHotlineIcon1 = (TextView) findViewById(R.id.activity_hotline_and_mailbox_hotline_icon1);
        activityHotlineAndMailboxHotline2 = (LinearLayout) findViewById(R.id.activity_hotline_and_mailbox_hotline2);
        activityHotlineAndMailboxHotline2Text = (TextView) findViewById(R.id.activity_hotline_and_mailbox_hotline2_text);
        activityHotlineAndMailboxHotlineIcon2 = (TextView) findViewById(R.id.activity_hotline_and_mailbox_hotline_icon2);

        // The three icon views show glyphs from the application's icon font, so they need its
        // typeface rather than the default one.
        activityHotlineAndMailboxHotlineIcon0.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        activityHotlineAndMailboxHotlineIcon1.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
        activityHotlineAndMailboxHotlineIcon2.setTypeface(XBaseApplication.getInstance().getIconTypeFace());

        activityHotlineAndMailboxCommissioner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打 协管专员 电话
                callPhone(phone);
            }
        });
        activityHotlineAndMailboxHotline1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打 热线 电话
                callPhone(mRexian);
            }
        });
        activityHotlineAndMailboxHotline2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送邮件  热线邮箱
                mailbox(mYouXiang);
            }
        });

    }

    /**
     * 给服务中心 邮件
     */
    private void mailbox(String mYouXiang) {
        // A mailto URI with ACTION_SENDTO limits the choice to apps that handle email. The
        // chooser, titled "请选择邮件类应用", lets the user pick one each time.
        Uri uri=Uri.parse("mailto:"+mYouXiang);
        Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
        mThisActivity.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    /**
     * 拨打电话
     */
    private void callPhone(String s) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+s));
        startActivity(intent);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_hotline_and_mailbox;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("咨询热线及邮箱", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

        //        查热线
        new ChaXunNetwork(mThisActivity).getTel(0);

//        查协管专员
        new GetPatientDetialNetwork(mThisActivity).getAssistantByPatientId(""+SPUtils.get(mThisActivity,"patientId",0));

    }


    @Override
    public void initData(XBaseBean xBaseBean) {
        if (xBaseBean instanceof ReXianBean){
            ReXianBean reXianBean = (ReXianBean) xBaseBean;
            // The hotline and the mailbox are set in separate try blocks. A failure reading one,
            // such as null data, still lets the other be shown.
            try {
                 mRexian = reXianBean.getData().getCode();//热线
                activityHotlineAndMailboxHotline1Text.setText("项目办热线：" + mRexian);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                 mYouXiang = reXianBean.getData().getValue();
                activityHotlineAndMailboxHotline2Text.setText("项目办邮箱：" + mYouXiang);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (xBaseBean instanceof GetAssistantBean) {
            GetAssistantBean getAssistantBean = (GetAssistantBean) xBaseBean;
            // Only the first assistant in the list is used. The name, photo and phone are each set
            // separately, each in its own try, so an empty or missing list leaves them as they are.
            try {
                activityHotlineAndMailboxCommissionerName.setText("协管专员：" + getAssistantBean.getData().get(0).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Glide shows the loading drawable while the photo loads and the default portrait
                // if loading fails.
                Glide.with(mThisActivity).load(getAssistantBean.getData().get(0).getIcon())
                        .placeholder(R.drawable.loding).error(R.drawable.touxiang).into(activityHotlineAndMailboxHeadPortrait);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                phone = getAssistantBean.getData().get(0).getPhone();
                activityHotlineAndMailboxPhoneNo.setText("联系方式：" + getAssistantBean.getData().get(0).getPhone());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
