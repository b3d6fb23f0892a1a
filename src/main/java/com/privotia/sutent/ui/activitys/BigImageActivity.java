/*
 * Shows one image full-screen in a zoomable PhotoView: onCreate reads "path" from the incoming
 * bundle and Glide loads it, showing a loading drawable first and an error drawable if loading
 * fails.
 */
package com.privotia.sutent.ui.activitys;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.privotia.sutent.R;
import com.privotia.xxllibrary.myView.zoomImage.PhotoView;
import com.privotia.xxllibrary.xbase.XBaseActivity;

public class BigImageActivity extends XBaseActivity {


    private PhotoView myImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("查看大图", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        String path = getBundleData().getString("path");
        // myImage must already be bound by findView when this runs.
        Glide.with(mThisActivity).load(path)
                .placeholder(R.drawable.loding)
                .error(R.drawable.error)
                .into(myImage);
    }

    @Override
    protected void findView() {
        myImage = (PhotoView) findViewById(R.id.myImage);
    }

    @Override
    public int setRootView() {
        return R.layout.activity_big_image;
    }


}
