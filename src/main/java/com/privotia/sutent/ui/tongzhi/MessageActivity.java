/*
 * Shows one notification message handed over as a serialized MessageDataBean under the key
 * "MessageDataBean", and offers a button whose action depends on the message's transTo code.
 * onCreate reads the bean, sets the title bar, fills the views, and then wires the button. On a
 * click, the button adds extras such as ACTIVITY_NAME or DrugPeriod to a reused Bundle. It then
 * opens another screen, or for code 2 passes the Bundle to LingYaoNetwork's system-file request.
 */
package com.privotia.sutent.ui.tongzhi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.mypresenter.MyHome;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.ui.activitys.DoctorInformationActivity;
import com.privotia.sutent.ui.activitys.FuYaoSJActivity;
import com.privotia.sutent.ui.activitys.LncomingGroupListActivity;
import com.privotia.sutent.ui.activitys.YaoFangActivity;
import com.privotia.xxllibrary.myFragment.MessageDataBean;
import com.privotia.xxllibrary.myUtils.DateTime;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class MessageActivity extends XBaseActivity {
    /**
     * onCreate reads the incoming data into a local variable with the same name, so this field
     * stays null until the first button click creates it.
     */
    private Bundle bundle;
    private TextView TitleCenterText, TitleLeftText, TitleRightText;
    private MessageDataBean messageDataBean;
    private TextView messageTitle;
    private TextView messageTitleTime;
    private TextView messageContent;
    private Button messageButton;
    /**
     * These constants are compared against the message's transTo code. Codes 2, 4, 5, 6, 9, 10, 11
     * and 13 have branches in the click handler, and code 0 hides the button.
     */
    private final int transTo_0 = 0;
    private final int transTo_1 = 1;
    private final int transTo_2 = 2;
    private final int transTo_3 = 3;
    private final int transTo_4 = 4;
    private final int transTo_5 = 5;
    private final int transTo_6 = 6;
    private final int transTo_7 = 7;
    private final int transTo_8 = 8;
    private final int transTo_9 = 9;
    private final int transTo_10 = 10;
    private final int transTo_11 = 11;
    private final int transTo_12 = 12;
    private final int transTo_13 = 13;

    /**
     * Created on the first click with code 2 and reused for later clicks.
     */
    private LingYaoNetwork lingYaoNetwork;

    @Override
    public int setRootView() {
        return R.layout.activity_message;
    }

    @Override
    protected void findView() {
        // initViewData and tiaozhuan dereference these views, so they must be bound before
        // onCreate reaches those calls.
        messageTitle = (TextView) findViewById(R.id.message_title);
        messageTitleTime = (TextView) findViewById(R.id.message_title_time);
        messageContent = (TextView) findViewById(R.id.message_content);
        messageButton = (Button) findViewById(R.id.message_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getBundleData();
        // Without extras, messageDataBean stays null, and initViewData leaves the views at their
        // layout defaults.
        if (bundle != null) {
            messageDataBean = (MessageDataBean) bundle.getSerializable("MessageDataBean");
        }

        setMyTitleBar("消息详情", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        initViewData(messageDataBean);
        tiaozhuan();
    }

    private void tiaozhuan() {
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same Bundle is kept across clicks, so keys such as ACTIVITY_NAME set on an
                // earlier click are still present on later ones.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The checks are separate ifs rather than else-ifs, but a code matches at most one
                // branch, so one click triggers at most one action.
                if (messageDataBean.getTransTo() == transTo_2) {
                    bundle.putString("ACTIVITY_NAME", "二期申请");
                    if (lingYaoNetwork == null) {
                        lingYaoNetwork = new LingYaoNetwork(mThisActivity);
                    }
                    // The patient id comes from Constant, and "10" is sent as a fixed argument.
                    // The Bundle goes to the network call instead of being used to start an
                    // activity here.
                    lingYaoNetwork.getSystemFileList(Constant.getPatientId(mThisActivity), "10", bundle);
                }
                if (messageDataBean.getTransTo() == transTo_4) {
                    myStartActivity(FuYaoSJActivity.class, bundle);
                }
                if (messageDataBean.getTransTo() == transTo_5) {
                    bundle.putString("ACTIVITY_NAME", "复审材料上传");
                    myStartActivity(LncomingGroupListActivity.class, bundle);
                }
                if (messageDataBean.getTransTo() == transTo_6 || messageDataBean.getTransTo() == transTo_9) {
                    bundle.putString("ACTIVITY_NAME", "随访领药");
                    // The drug period is read from MyHome's static state at click time, not when
                    // the message was loaded.
                    bundle.putInt("DrugPeriod", MyHome.getDrugPeriod());
                    myStartActivity(LncomingGroupListActivity.class, bundle);
                }
                if (messageDataBean.getTransTo() == transTo_10||messageDataBean.getTransTo() == transTo_13) {
                    // Codes 10 and 13, like code 11 below, open their screen without the Bundle.
                    myStartActivity(DoctorInformationActivity.class);
                }
                if(messageDataBean.getTransTo()==transTo_11){
                    myStartActivity(YaoFangActivity.class);
                }

            }
        });

    }

    private void initViewData(MessageDataBean messageDataBean) {
        if (messageDataBean != null) {
            messageTitle.setText(messageDataBean.getTitle());
            // The creation date is stored as a long and shown as, for example, 2020-01-05
            // 14:03:09.
            messageTitleTime.setText(DateTime.longToString(messageDataBean.getCreationDate(), "yyyy-MM-dd HH:mm:ss"));
            messageContent.setText(messageDataBean.getMessage());
            // Only code 0 hides the button. Any other value shows it, including codes that have no
            // branch in the click handler.
            if (messageDataBean.getTransTo() == 0) {
                messageButton.setVisibility(View.GONE);
            } else {
                messageButton.setVisibility(View.VISIBLE);
            }
        }

    }
}
