/*
 * Dialog shown with a caller-chosen theme and a fixed layout; taps outside do not close it, though
 * the back key still cancels it by default.
 */
package com.privotia.xxllibrary.myUtils;

import android.app.Dialog;
import android.content.Context;

import com.privotia.xxllibrary.R;

/**
 * 加载中对话框
 */
public class MyDialogLoading extends Dialog {

    public MyDialogLoading(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.x_dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
