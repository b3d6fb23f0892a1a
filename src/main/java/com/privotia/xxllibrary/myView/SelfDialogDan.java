/*
 * Single-button variant: the no button is set to GONE, so it takes no space and only the yes
 * listener matters.
 */
package com.privotia.xxllibrary.myView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.privotia.xxllibrary.R;

/**
 * 单按钮提示框：标题、内容（可设红/绿色）和一个确认按钮
 */
public class SelfDialogDan extends SelfDialog {

    public SelfDialogDan(Context context) {
        super(context);
        findViewById(R.id.x_self_dialog_no).setVisibility(View.GONE);
    }

    /**
     * The color is looked up from resources against the dialog's context on each call, and the
     * last call wins.
     */
    public void setMessageTvColorRed() {
        mMessageTv.setTextColor(ContextCompat.getColor(getContext(), R.color.myred));
    }

    public void setMessageTvColorgreend() {
        mMessageTv.setTextColor(ContextCompat.getColor(getContext(), R.color.mygreen));
    }
}
