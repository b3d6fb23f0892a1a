/*
 * Offers three fixed choices as buttons. A tap looks up an id from the tapped button's text with
 * Constant.getShiYingZhengIdByName and starts ZhuanZhengActivity2 with that id under
 * "shiYingZhengNameById".
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class ShiYingZhengActivity extends XBaseActivity implements View.OnClickListener {

    private Button shiYingZhengText1;
    private Button shiYingZhengText2;
    private Button shiYingZhengText3;
    private Bundle bundle;

    @Override
    public int setRootView() {
        return R.layout.activity_shi_ying_zheng;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("适应症选择", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
    }


    @Override
    protected void findView() {
        shiYingZhengText1 = (Button) findViewById(R.id.shi_ying_zheng_text1);
        shiYingZhengText2 = (Button) findViewById(R.id.shi_ying_zheng_text2);
        shiYingZhengText3 = (Button) findViewById(R.id.shi_ying_zheng_text3);
        // The button text is the lookup key in onClick, so these labels must match the names that
        // Constant.getShiYingZhengIdByName recognises.
        shiYingZhengText1.setText("肾细胞癌（RCC）");
        shiYingZhengText2.setText("胃肠间质瘤（GIST）");
        shiYingZhengText3.setText("胰腺神经内分泌瘤（pNET）");
        shiYingZhengText1.setOnClickListener(this);
        shiYingZhengText2.setOnClickListener(this);
        shiYingZhengText3.setOnClickListener(this);
        // One bundle is reused, and each click overwrites the same key before starting the next
        // screen.
        bundle = new Bundle();
    }


    @Override
    public void onClick(View v) {
        // The cast holds because only the three buttons above register this activity as their
        // listener.
        Button button = (Button) v;
        String name = button.getText().toString();

        String shiYingZhengIdByName = Constant.getShiYingZhengIdByName(name);

        bundle.putString("shiYingZhengNameById", shiYingZhengIdByName);
        myStartActivity(ZhuanZhengActivity2.class, bundle);
    }
}
