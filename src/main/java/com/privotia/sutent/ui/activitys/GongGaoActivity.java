/*
 * Shows a list of unread announcements one at a time, taken from the Serializable stored under
 * "gonggao" in the bundle, with postion as the current index. A level-1 announcement locks the
 * next button behind a countdown driven by mHandler; other levels make the button look ready at
 * once. Pressing next reports the current announcement as read. The response arriving in initData
 * then advances postion and shows the next one. Once postion passes the end, or the list is
 * missing, the activity finishes.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.GetUnReadAnnounce;
import com.privotia.sutent.network.GongGaoNetwork;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

public class GongGaoActivity extends XBaseActivity {

    /**
     * Counts from 30 down to 0 one second per tick, so the button stays disabled for about 31 s.
     * It is reset for each announcement.
     */
    private int COUNT_DOWN = 30; //30s 倒计时
    private TextView questionTitle;
    private TextView questionContent;
    private Button nextButton;
    private int postion;
    /**
     * Each message 1 runs one countdown tick, and count_down posts the next message 1 a second
     * later. The handler and count_down loop this way until COUNT_DOWN drops below 0.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count_down(nextButton, mHandler);
                    break;
            }
        }
    };
    private GetUnReadAnnounce getUnReadAnnounce;
    private GongGaoNetwork gongGaoNetwork;
    private boolean countingDown;

    @Override
    protected void findView() {
        questionTitle = (TextView) findViewById(R.id.question_title);
        questionContent = (TextView) findViewById(R.id.question_content);
        nextButton = (Button) findViewById(R.id.next_button);


        getUnReadAnnounce = (GetUnReadAnnounce) getBundleData().getSerializable("gonggao");
        // The views above must be found first, because initdata writes into them straight away.
        initdata();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gongGaoNetwork == null) {
                    gongGaoNetwork = new GongGaoNetwork(mThisActivity);
                }
                if (getUnReadAnnounce != null && getUnReadAnnounce.getData() != null) {
                    if (postion < getUnReadAnnounce.getData().size() && getUnReadAnnounce.getData().get(postion) != null) {
                        // Only the read report is sent here. Moving to the next announcement waits
                        // for the response in initData.
                        gongGaoNetwork.hasReadAnnounce(Constant.getPatientId(mThisActivity), "1", "" + getUnReadAnnounce.getData().get(postion).getId());
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

    }


    @Override
    public int setRootView() {
        return R.layout.activity_gong_gao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("公告", null);
        setMyTitleBarLeftIcon();
    }

    @Override
    public void initData(XBaseBean xBaseBean) {
        // No type check is made, so each bean delivered here moves one announcement ahead, and the
        // countdown restarts at 30 for the new item.
        postion = postion + 1;
        COUNT_DOWN = 30;
        initdata();
    }

    private void initdata() {
        if (getUnReadAnnounce != null && getUnReadAnnounce.getData() != null) {
            if (postion < getUnReadAnnounce.getData().size() && getUnReadAnnounce.getData().get(postion) != null) {
                questionTitle.setText(getUnReadAnnounce.getData().get(postion).getTitle());
                // The announcement's context is HTML and is rendered through Html.fromHtml.
                questionContent.setText(Html.fromHtml(getUnReadAnnounce.getData().get(postion).getContext()));
                if (getUnReadAnnounce.getData().get(postion).getLevel() == 1) { //level 1重要  30s
                    count_down(nextButton, mHandler);
                } else { //0 不重要 直接下一条
                    nextButton.setBackgroundResource(R.drawable.backgroud_shadow_blue);
                    nextButton.setText("下一项");
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 下一项 倒计时 30s, 到时间 才可以点
     */
    public void count_down(Button button, Handler handler) {
        if (COUNT_DOWN >= 0) {
            button.setEnabled(false);
            // While countingDown is true, onBackPressed ignores back presses, so the countdown cannot be
            // skipped.
            countingDown = true;
            button.setText("下一项(剩余" + COUNT_DOWN + "秒)");
            button.setBackgroundResource(R.drawable.backgroud_shadow_gray);
            COUNT_DOWN--;
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
        } else {
            // Reached on the tick after COUNT_DOWN was shown as 0, once it has dropped to -1. The
            // button then becomes usable and back presses work again.
            button.setEnabled(true);
            countingDown = false;
            button.setBackgroundResource(R.drawable.backgroud_shadow_blue);
            button.setText("下一项");
        }
    }

    @Override
    public void onBackPressed() {
        if(countingDown){
            return;
        }
        super.onBackPressed();
    }
}
