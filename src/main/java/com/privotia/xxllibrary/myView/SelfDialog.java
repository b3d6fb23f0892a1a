/*
 * Two-button dialog whose views are found once in the constructor; afterwards the setters only
 * change text or store a listener. Neither button dismisses the dialog by itself, so each listener
 * must call dismiss if the dialog should close, and a button with no listener does nothing. Taps
 * outside do not close it.
 */
package com.privotia.xxllibrary.myView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privotia.xxllibrary.R;

/**
 * 提示框：标题、内容、“取消”和“确定”两个按钮
 */
public class SelfDialog extends Dialog {

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    private TextView mTitleTv;
    /**
     * Protected so SelfDialogDan can recolor the message text.
     */
    protected TextView mMessageTv;
    private TextView mNoTv;
    private TextView mYesTv;
    private onNoOnclickListener mNoOnclickListener;
    private onYesOnclickListener mYesOnclickListener;

    public SelfDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android throws when a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.x_self_dialog);
        setCanceledOnTouchOutside(false);
        mTitleTv = (TextView) findViewById(R.id.x_self_dialog_title);
        mMessageTv = (TextView) findViewById(R.id.x_self_dialog_message);
        mNoTv = (TextView) findViewById(R.id.x_self_dialog_no);
        mYesTv = (TextView) findViewById(R.id.x_self_dialog_yes);
        // Both click handlers check for null at click time, so a listener set after construction
        // or after show still takes effect.
        mNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNoOnclickListener != null) {
                    mNoOnclickListener.onNoClick();
                }
            }
        });
        mYesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mYesOnclickListener != null) {
                    mYesOnclickListener.onYesClick();
                }
            }
        });
    }

    /**
     * Overload rather than override: a call with a CharSequence argument resolves to
     * Dialog.setTitle instead and never reaches this text view.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    /**
     * A null str keeps the button's current text; a null listener makes the button do nothing.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            mNoTv.setText(str);
        }
        mNoOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            mYesTv.setText(str);
        }
        mYesOnclickListener = onYesOnclickListener;
    }
}
