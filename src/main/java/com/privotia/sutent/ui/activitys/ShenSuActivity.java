/*
 * Form with a reason field, an optional picture and a submit button. Tapping the picture label
 * asks ImageUpload to pick images with request code CODE. onActivityResult then previews the first
 * image and uploads it through LncomingGroupNetwork.commonUpload. initData stores the data of any
 * TiJiaoBean it receives in icon. Submit sends the patient id, the reason text, icon and "0"
 * through addAppeal. One lazily created LncomingGroupNetwork serves both the upload and the
 * submit.
 */
package com.privotia.sutent.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.TiJiaoBean;
import com.privotia.sutent.mypresenter.ImageUpload;
import com.privotia.sutent.network.LncomingGroupNetwork;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.File;
import java.util.ArrayList;

public class ShenSuActivity extends XBaseActivity {
    private EditText yuanyingEdt;
    private TextView tupianTv;
    private ImageView tupianImage;
    private Button okButton;
    private LncomingGroupNetwork lncomingGroupNetwork;
    private String icon;
    private ImageUpload imageUpload;
    /**
     * Request code 1, which links the picker launch in findView to the requestCode check in
     * onActivityResult.
     */
    private int CODE = 1;
    private ArrayList<ImageItem> images;

    @Override
    public int setRootView() {
        return R.layout.activity_shen_su;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("申诉", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on first use and shared with the upload path in onActivityResult, so
                // whichever of the two runs first creates it.
                if (lncomingGroupNetwork == null) {
                    lncomingGroupNetwork = new LncomingGroupNetwork(mThisActivity);
                }
                // If no upload reply has arrived yet, icon is still null when the appeal is sent.
                lncomingGroupNetwork.addAppeal(Constant.getPatientId(mThisActivity), yuanyingEdt.getText().toString(), icon, "0");
            }
        });
    }


    @Override
    protected void findView() {
        yuanyingEdt = (EditText) findViewById(R.id.yuanying_edt);
        tupianTv = (TextView) findViewById(R.id.tupian_tv);
        tupianImage = (ImageView) findViewById(R.id.tupian_image);
        okButton = (Button) findViewById(R.id.ok_button);
        imageUpload = new ImageUpload(mThisActivity);
        tupianTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUpload.xuanzetupian(CODE);
            }
        });
    }

    @Override
    public void initData(XBaseBean datas) {
        // Only TiJiaoBean replies set icon, and other beans are ignored. A later upload reply
        // overwrites the earlier value.
        if (datas instanceof TiJiaoBean) {
            icon = ((TiJiaoBean) datas).getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS brings a new selection under "extra_result_items", which is shown and
        // uploaded. RESULT_CODE_BACK reads "extra_image_items" and only redraws the preview: it
        // does not upload and does not change visibility.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == CODE) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() > 0) {
                    tupianImage.setVisibility(View.VISIBLE);
                    // Only the first selected image is used, both for the preview and for the
                    // upload.
                    ImagePicker.getInstance().getImageLoader().displayImage(mThisActivity, images.get(0).path, tupianImage, 0, 0);
                    if (lncomingGroupNetwork == null){
                        lncomingGroupNetwork = new LncomingGroupNetwork(mThisActivity);
                    }
                    lncomingGroupNetwork.commonUpload(new File(images.get(0).path));
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == CODE) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null && images.size() > 0) {
                    ImagePicker.getInstance().getImageLoader().displayImage(mThisActivity, images.get(0).path, tupianImage, 0, 0);
                }
            }
        }
    }

}
