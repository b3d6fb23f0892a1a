/*
 * Wraps the left, center and right text views of a title bar inside an activity. The constructor
 * looks them up once, and the methods then set text, the icon font or click listeners on them.
 */
package com.privotia.xxllibrary.control;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.privotia.xxllibrary.R;
import com.privotia.xxllibrary.xbase.XBaseApplication;

/**
 * 标题栏：布局 x_title_bar 中的左、中、右三个文本
 */
public class MyTitleBar {

    private TextView mTitleLeftText;
    private TextView mTitleCenterText;
    private TextView mTitleRightText;

    /**
     * The activity's content must already hold these ids, so build this after setContentView;
     * otherwise the fields are null and every setter throws.
     */
    public MyTitleBar(Activity activity) {
        mTitleLeftText = (TextView) activity.findViewById(R.id.TitleLeftText);
        mTitleCenterText = (TextView) activity.findViewById(R.id.TitleCenterText);
        mTitleRightText = (TextView) activity.findViewById(R.id.TitleRightText);
    }

    public void setmTitleLeftText(String text) {
        mTitleLeftText.setText(text);
    }

    public void setTitleCenterText(String text) {
        mTitleCenterText.setText(text);
    }

    public String getTitleCenterText() {
        return mTitleCenterText.getText().toString();
    }

    public void setmTitleRightText(String text) {
        mTitleRightText.setText(text);
    }

    /**
     * 左侧文本使用图标字体（文本为 R.string.fa_* 图标）
     */
    public void setTitleLeftIcon() {
        // Changes only the font; the text must still be set to an icon glyph string for an icon to
        // show.
        mTitleLeftText.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
    }

    public void setTitleRightIcon() {
        mTitleRightText.setTypeface(XBaseApplication.getInstance().getIconTypeFace());
    }

    public void setmTitleLeftTextOnclick(View.OnClickListener onClickListener) {
        mTitleLeftText.setOnClickListener(onClickListener);
    }

    /**
     * A shortcut that makes the left text close the given activity.
     */
    public void setmTitleLeftTextOnclickFinish(final Activity activity) {
        mTitleLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    public void setmTitleRightTextOnClick(View.OnClickListener onClickListener) {
        mTitleRightText.setOnClickListener(onClickListener);
    }
}
