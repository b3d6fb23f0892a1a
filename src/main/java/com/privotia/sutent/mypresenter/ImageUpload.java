/*
 * Lets a screen pick one image for a slot. Tapping the slot's image or button opens a
 * camera-or-album dialog, which launches the picker grid for a result under the slot's request
 * code. myActivityResult later shows the first returned image and stores it in a map under that
 * code. Settings go to the shared ImagePicker singleton, so the setup chosen by the constructor
 * stays in force for later launches until other code changes it. The caller must forward its
 * activity results to myActivityResult with the same code it gave to init.
 */
package com.privotia.sutent.mypresenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.privotia.sutent.R;
import com.privotia.xxllibrary.myUtils.GlideImageLoader;
import com.privotia.xxllibrary.myUtils.SelectDialog;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageUpload {

    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * Distinct values let one activity tell apart up to three selection slots and the preview when
     * results return. The code that launched a pick is also the key the pick is stored under in
     * the files map.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_SELECT2 = 99;
    public static final int REQUEST_CODE_SELECT3 = 98;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private XBaseActivity mXBaseActivity;
    /**
     * Never changed here, so every pick is single. xuanzetupian writes it back to the singleton
     * before each launch, so a limit left there by other code does not apply.
     */
    private int maxImgCount = 1;

    public ImageUpload(XBaseActivity xBaseActivity) {
        this.mXBaseActivity = xBaseActivity;
        initImagePicker();
    }

    /**
     * The Boolean is unboxed to select the cropping overload, so passing null throws
     * NullPointerException.
     */
    public ImageUpload(XBaseActivity xBaseActivity, Boolean isCamera) {
        this.mXBaseActivity = xBaseActivity;
        initImagePicker(isCamera);
    }

    /**
     * Both views open the same dialog. requestCode must match the REQUEST_CODE_vlue later given to
     * myActivityResult, or the result is ignored.
     */
    public void init(ImageView image, TextView button, final int requestCode) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuanzetupian(requestCode);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuanzetupian(requestCode);
            }
        });
    }

    /**
     * Single-select with no cropping, so the picked image comes back as taken or chosen.
     */
    public void initImagePicker(){
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setMultiMode(false);                      //是否多选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }

    /**
     * Same as the no-argument setup except that cropping is on with the sizes below; cropping
     * applies because multi-select stays off.
     */
    public void initImagePicker(boolean isCamera){
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setMultiMode(false);                      //是否多选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    /**
     * Opens the library's preview-with-delete screen at the first image. It answers with
     * RESULT_CODE_BACK and the remaining list, which myActivityResult only handles when
     * REQUEST_CODE_PREVIEW is passed as REQUEST_CODE_vlue. The extra keys are literal strings that
     * must match what the library reads.
     */
    public void dakaiyulan(ArrayList<ImageItem> images) {
        Intent intent = new Intent(mXBaseActivity, ImagePreviewDelActivity.class);
        intent.putExtra("extra_image_items", images);
        intent.putExtra("selected_image_position", 0);
        intent.putExtra("extra_from_items", true);
        mXBaseActivity.startActivityForResult(intent, REQUEST_CODE_PREVIEW);  //如果是预览，回调的代码与选择时的代码不同
    }

    /**
     * The order of the labels fixes the dialog positions: 0 opens the camera directly and 1 the
     * album grid; any other position does nothing.
     */
    public void xuanzetupian(final int requestCode) {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0: // 直接调起相机
                        ImagePicker.getInstance().setSelectLimit(maxImgCount);
                        Intent intent = new Intent(mXBaseActivity, ImageGridActivity.class);
                        intent.putExtra("TAKE", true);               // 是否是直接打开相机
                        mXBaseActivity.startActivityForResult(intent, requestCode );
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(maxImgCount);
                        Intent intent1 = new Intent(mXBaseActivity, ImageGridActivity.class);
                        mXBaseActivity.startActivityForResult(intent1, requestCode);
                        break;
                    default:
                        break;
                }
            }
        }, list);
    }

    /**
     * The dialog is built either way but only shown while the activity is not finishing, since
     * showing a window for a finishing activity can fail.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(mXBaseActivity, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!mXBaseActivity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Reassigning images only changes the local parameter, so the caller's list is never filled.
     * The picked item reaches the caller only through files, keyed by request code, and through
     * imgView. Only the first returned item is used.
     */
    public void myActivityResult(int REQUEST_CODE, int RESULT_CODE, Intent data, ArrayList<ImageItem> images, ImageView imgView, int REQUEST_CODE_vlue, Map<Integer, ImageItem> files) {
        if (RESULT_CODE == ImagePicker.RESULT_CODE_ITEMS) {
            // Each slot's call passes its own code, so a result only updates the slot that
            // launched it; a null data intent is ignored.
            if (data != null && REQUEST_CODE == REQUEST_CODE_vlue) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() > 0) {
                    imgView.setVisibility(View.VISIBLE);
                    // A new pick replaces any earlier one stored for the same code.
                    files.put(REQUEST_CODE_vlue,images.get(0));

                    ImagePicker.getInstance().getImageLoader().displayImage(mXBaseActivity, images.get(0).path, imgView, 0, 0);
                }
            }
        } else if (RESULT_CODE == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && REQUEST_CODE == REQUEST_CODE_vlue) {
                // The preview returns the list left after deletions, under a different key than a
                // fresh pick.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null && images.size() > 0) {
                    imgView.setVisibility(View.VISIBLE);
                    files.put(REQUEST_CODE_vlue,images.get(0));

                    ImagePicker.getInstance().getImageLoader().displayImage(mXBaseActivity, images.get(0).path, imgView, 0, 0);
                } else if (images != null) {
                    // Every image was deleted in the preview: the slot is empty again.
                    imgView.setVisibility(View.GONE);
                    files.remove(REQUEST_CODE_vlue);
                }
            }
        }
    }
}
