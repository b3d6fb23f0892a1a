package com.privotia.xxllibrary.myView;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privotia.xxllibrary.R;

/**
 * 单按钮提示框：标题、内容（可设红/绿色）和一个确认按钮
 */
public class SelfDialogDan extends Dialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    private TextView mTitleTv;
    private TextView mMessageTv;
    private TextView mYesTv;
    private onYesOnclickListener mYesOnclickListener;

    public SelfDialogDan(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.x_self_dialog);
        setCanceledOnTouchOutside(false);
        mTitleTv = (TextView) findViewById(R.id.x_self_dialog_title);
        mMessageTv = (TextView) findViewById(R.id.x_self_dialog_message);
        mYesTv = (TextView) findViewById(R.id.x_self_dialog_yes);
        findViewById(R.id.x_self_dialog_no).setVisibility(View.GONE);
        mYesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mYesOnclickListener != null) {
                    mYesOnclickListener.onYesClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    public void setMessageTvColorRed() {
        mMessageTv.setTextColor(ContextCompat.getColor(getContext(), R.color.myred));
    }

    public void setMessageTvColorgreend() {
        mMessageTv.setTextColor(ContextCompat.getColor(getContext(), R.color.mygreen));
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            mYesTv.setText(str);
        }
        mYesOnclickListener = onYesOnclickListener;
    }
}
