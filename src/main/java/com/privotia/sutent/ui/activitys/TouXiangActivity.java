/*
 * Shows the patient's saved avatar, lets the user pick a new image from the title bar's right
 * button, previews it and uploads it. The stored icon URL from preferences is loaded with Glide in
 * onCreate. A title-bar click opens the picker with request code CODE. onActivityResult then tells
 * a confirmed pick, which is displayed and uploaded, apart from a return from preview, which is
 * only displayed.
 */
package com.privotia.sutent.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.privotia.sutent.R;
import com.privotia.sutent.mypresenter.ImageUpload;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.io.File;
import java.util.ArrayList;

public class TouXiangActivity extends XBaseActivity implements View.OnClickListener {
	private ImageView imageHead;
	private ImageUpload imageUpload;
	/**
	 * Request code used for the picker. onActivityResult ignores results whose requestCode differs
	 * from it.
	 */
	private int CODE = 1;
	private ArrayList<ImageItem> images;
	private GetPatientDetialNetwork getPatientDetialNetwork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitleBar("头像上传", getString(R.string.fa_angle_left),getString(R.string.fa_ellipsis_h));
		setMyTitleBarRightIcon();
		setMyTitleBarLeftIcon();
		setmTitleLeftTextOnclickFinish();
		myTitleBar.setmTitleRightTextOnClick(this);
		// Defaults to an empty string when no icon has been saved.
		String patientIcon = (String) SPUtils.get(mThisActivity, "patientIcon", "");
		Glide.with(mThisActivity).load(patientIcon).into(imageHead);
	}

	@Override
	protected void findView() {
		imageHead = findViewById(R.id.image_head);
		imageUpload = new ImageUpload(mThisActivity, true);
	}

	@Override
	public void onClick(View view) {
		// The only click source registered for this listener is the title bar's right text, so any
		// click opens the picker.
		imageUpload.xuanzetupian(CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A confirmed selection arrives under extra_result_items. Only the first image is used,
		// even when several are returned.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			//添加图片返回
			if (data != null && requestCode == CODE) {
				images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
				if (images != null && images.size() > 0) {
					ImagePicker.getInstance().getImageLoader().displayImage(mThisActivity, images.get(0).path, imageHead, 0, 0);
					// Created lazily on the first upload and reused for later uploads in the same
					// activity.
					if (getPatientDetialNetwork == null) {
						getPatientDetialNetwork = new GetPatientDetialNetwork(mThisActivity);
					}
					// Falls back to 0 when no patient id is stored, which sends the id string "0".
					Object patientId = SPUtils.get(mThisActivity, "patientId", 0);
					getPatientDetialNetwork.uploadIcon("png", patientId + "", "0", new File(images.get(0).path));
				}
			}
		} else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
			//预览图片返回
			if (data != null && requestCode == CODE) {
				// A return from preview arrives under extra_image_items. It updates only the
				// displayed image and sends no upload.
				images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
				if (images != null && images.size() > 0) {
					ImagePicker.getInstance().getImageLoader().displayImage(mThisActivity, images.get(0).path, imageHead, 0, 0);
				}
			}
		}
	}

	@Override
	public int setRootView() {
		return R.layout.activity_tou_xiang;
	}
}
