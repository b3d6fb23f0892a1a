/*
 * Gathers a chosen contact, an ID card number and two photos for the patient, then registers a
 * face image with the face service and uploads the photos once the follow-up screen returns
 * successfully. Control runs as a chain of callbacks. The next button validates the input and asks
 * the server for the patient's type-1 file. initData receives that file and loads its image
 * through Glide, and the image is shrunk, rotated and sent for registration. A successful
 * registration opens VideoDemo, and its RESULT_OK return uploads the photos. The drug list from
 * the incoming bundle, the contact list, mImage and mAuthid are state shared across these steps.
 */
package com.privotia.sutent.ui.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.iflytek.cloud.FaceRequest;
import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;
import com.lzy.imagepicker.bean.ImageItem;
import com.privotia.sutent.Constant;
import com.privotia.sutent.R;
import com.privotia.sutent.myBean.CaiLiaoBean;
import com.privotia.sutent.myBean.CaiLiaoByTypeBean;
import com.privotia.sutent.myBean.LianXiRenBean;
import com.privotia.sutent.network.GetPatientDetialNetwork;
import com.privotia.sutent.network.LingYaoNetwork;
import com.privotia.sutent.network.LncomingGroupNetwork;
import com.privotia.sutent.ui.adapter.IncludeTupianShangchuan1Adapter;
import com.privotia.sutent.ui.faceDemo.FaceUtil;
import com.privotia.sutent.ui.faceDemo.VideoDemo;
import com.privotia.xxllibrary.myUtils.IdcardUtils;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.myView.MyListView;
import com.privotia.xxllibrary.xbase.XBaseActivity;
import com.privotia.xxllibrary.xbase.XBaseBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaiLingActivity2 extends XBaseActivity {
    /**
     * Holds the photo slots; its image list is what checkData counts and its index-to-image map is
     * what shangChuan uploads from.
     */
    private IncludeTupianShangchuan1Adapter includeTupianShangchuan1Adapter;
    private Bundle bundleData;
    private CaiLiaoBean caiLiaoBean;
    private LingYaoNetwork lingYaoNetwork;
    /**
     * Drug entries from the incoming CaiLiaoBean; stays null when the bundle or its data is
     * missing, and then shangChuan uploads nothing. Entries 0 and 1 supply the two upload types.
     */
    private List<CaiLiaoBean.DataBean.EconomicsBean> drug;
    private MyListView imageListView;
    private Spinner spinnerLianxirenName;
    private Button buttonNext;
    private EditText idCardEdt;
    private String faceImageUrl;
    /**
     * Contacts in server order, matching spinner rows 1..n, because row 0 is the placeholder.
     */
    private List<LianXiRenBean.DataBean> data;
    private ProgressDialog mProDialog;
    private FaceRequest mFaceRequest;
    /**
     * Id sent with the registration and handed to VideoDemo; built from the saved image's file
     * name.
     */
    private String mAuthid;
    /**
     * Decoded face image; detect and align read it and replace it with an annotated copy.
     */
    private Bitmap mImage;
    /**
     * JPEG bytes of mImage, used as the registration payload.
     */
    private byte[] mImageData;
    /**
     * Receives face-service replies; the sst field of each reply picks the handler, and the
     * progress dialog shown before sending is dismissed on a reply and again on completion.
     */
    private RequestListener mRequestListener = new RequestListener() {

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            if (null != mProDialog) {
                mProDialog.dismiss();
            }
            String result;
            try {
                result = new String(buffer, "utf-8");
                Log.d("FaceDemo", result);
                JSONObject object = new JSONObject(result);
                String sst = object.optString("sst");
                if ("reg".equals(sst)) {
                    register(object);
                } else if ("verify".equals(sst)) {
                    verify(object);
                } else if ("detect".equals(sst)) {
                    detect(object);
                } else if ("align".equals(sst)) {
                    align(object);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                // Only registration is sent from this screen, so a reply that can't be read fails it.
                myToastShort("注册失败");
            }
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (null != mProDialog) {
                mProDialog.dismiss();
            }
            if (null != error) {
                // Error 10121 gets its own message; any other error shows the SDK's plain
                // description.
                if (error.getErrorCode() != 10121) {
                    myToastShort(error.getPlainDescription(true));
                } else {
                    myToastShort("authid已经被注册，请更换后再试");
                }
            }
        }

        // Draws every landmark point of every returned face in blue onto a copy of mImage and
        // keeps the copy. Stroke width is 1% of the longer side, so a 1024x768 image gets 10.24 px
        // points. mImage must already be decoded.
        private void align(JSONObject object) throws JSONException {
            int ret = object.getInt("ret");
            if (ret != 0) {
                myToastShort("聚焦失败");
                return;
            }
            if ("success".equals(object.get("rst"))) {
                Paint paint = new Paint();
                paint.setColor(Color.BLUE);
                paint.setStrokeWidth(Math.max(mImage.getWidth(), mImage.getHeight()) / 100f);
                Bitmap bitmap = Bitmap.createBitmap(mImage.getWidth(),
                        mImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(mImage, new Matrix(), null);
                JSONArray result = object.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject landmark = result.getJSONObject(i).getJSONObject("landmark");
                    // Each landmark name maps to an object holding x and y in image pixels.
                    for (Iterator iter = landmark.keys(); iter.hasNext(); ) {
                        String key = (String) iter.next();
                        JSONObject position = landmark.getJSONObject(key);
                        float x = (float) position.getDouble("x");
                        float y = (float) position.getDouble("y");
                        canvas.drawPoint(x, y, paint);
                    }
                }
                mImage = bitmap;
            } else {
                myToastShort("聚焦失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitleBar("代领人信息", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();

        bundleData = getBundleData();
        if (null != bundleData) {
            caiLiaoBean = (CaiLiaoBean) bundleData.getSerializable(getString(R.string.cailiao));
            if (null != caiLiaoBean && null != caiLiaoBean.getData()) {
                drug = caiLiaoBean.getData().getDrug();
            }
        }

        includeTupianShangchuan1Adapter = new IncludeTupianShangchuan1Adapter(mThisActivity);
        // drug may still be null here when the bundle lacked it.
        includeTupianShangchuan1Adapter.setDrug(drug, 1);

        // imageListView must already be bound by findView at this point.
        imageListView.setAdapter(includeTupianShangchuan1Adapter);
        // Asks for the patient's contacts, using patient id 0 when none is stored; the reply
        // arrives in initData as a LianXiRenBean and fills the spinner.
        new GetPatientDetialNetwork(mThisActivity).getContactList(SPUtils.get(mThisActivity, "patientId", 0) + "");
        mProDialog = new ProgressDialog(this);
        mProDialog.setCancelable(true);
        mProDialog.setTitle("请稍后");
        // Cancelling the dialog also cancels the running face request, so no reply arrives for an
        // abandoned registration.
        mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != mFaceRequest) {
                    //Cancel current session
                    mFaceRequest.cancel();
                }
            }
        });
        // Created once and reused for every registration request.
        mFaceRequest = new FaceRequest(this);
    }

    @Override
    protected void findView() {
        spinnerLianxirenName = (Spinner) findViewById(R.id.spinner_lianxiren_name);
        buttonNext = (Button) findViewById(R.id.button_next);
        idCardEdt = (EditText) findViewById(R.id.idCardEdt);
        imageListView = (MyListView) findViewById(R.id.image_listView);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String string = checkData();
                if ("OK".equals(string)) {
                    if (null == lingYaoNetwork) {
                        lingYaoNetwork = new LingYaoNetwork(mThisActivity);
                    }
                    // Asks for the patient's files of type "1"; the reply comes back through
                    // initData as a CaiLiaoByTypeBean and starts face registration.
                    lingYaoNetwork.getPatientFileByFileType(Constant.getPatientId(mThisActivity), "1");

                } else {
                    myToastShort(string);
                }
            }
        });
    }

    /**
     * Returns "OK" or the message to toast. Checks run in order, so the first failing one decides
     * the message. Before the contact list is in (or when the patient has none) nothing is selected.
     */
    private String checkData() {
        // The placeholder row carries this same text, so row 0 counts as nothing chosen.
        if (null == spinnerLianxirenName.getSelectedItem() || spinnerLianxirenName.getSelectedItem().toString().equals("请选择联系人")) {
            return "请选择联系人";
        }
        if (!IdcardUtils.validateCard(idCardEdt.getText().toString())) {
            return "身份证输入不合法！";
        }
        // At least two photos are needed because shangChuan uploads map entries 0 and 1.
        if (null == includeTupianShangchuan1Adapter.getImageItemList() || includeTupianShangchuan1Adapter.getImageItemList().size() < 2) {
            return "请选择照片！";
        }
        return "OK";
    }

    @Override
    public void initData(XBaseBean xBaseBean) {
        if (xBaseBean instanceof CaiLiaoByTypeBean) {
            CaiLiaoByTypeBean caiLiaoByTypeBean = (CaiLiaoByTypeBean) xBaseBean;

            if (null != caiLiaoByTypeBean && null != caiLiaoByTypeBean.getData() && caiLiaoByTypeBean.getData().size() > 0) {
                // Only the first returned file is used as the face image.
                faceImageUrl = caiLiaoByTypeBean.getData().get(0).getPath();
                zhucetupian();
            } else {
                myToastShort("获取人脸图片失败！");
            }
        }
        if (xBaseBean instanceof LianXiRenBean) {
            LianXiRenBean lianXiRenBean = (LianXiRenBean) xBaseBean;

            if (null != lianXiRenBean && null != lianXiRenBean.getData() && lianXiRenBean.getData().size() > 0) {
                data = lianXiRenBean.getData();
                // Row 0 is the placeholder, so contact k of the list sits at spinner position k+1;
                // shangChuan relies on this offset.
                List<String> list = new ArrayList<>();
                list.add("请选择联系人");
                for (LianXiRenBean.DataBean dataBean : data) {
                    list.add(dataBean.getContactName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mThisActivity, android.R.layout.simple_spinner_item, list);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // With no contacts the spinner is never filled, and checkData keeps rejecting the
                // next button.
                spinnerLianxirenName.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uploads on any RESULT_OK return. The adapter still receives every result afterwards so
        // it can place picked images.
        if (resultCode == RESULT_OK) {
            shangChuan();
        }
        includeTupianShangchuan1Adapter.setmPostion(requestCode, resultCode, data);
        includeTupianShangchuan1Adapter.notifyDataSetChanged();
    }

    private void shangChuan() {
        try {
            LncomingGroupNetwork lncomingGroupNetwork = new LncomingGroupNetwork(mThisActivity);
            Map<Integer, ImageItem> imageItemMap = includeTupianShangchuan1Adapter.getImageItemMap();
            String idString = idCardEdt.getText().toString();
            // Maps the spinner position back to the list. After checkData position p is 1..n,
            // giving data[p-1], so position 2 yields the second contact's id. The id is empty when
            // contacts never arrived.
            String contactId = data != null ? (spinnerLianxirenName.getSelectedItemPosition() <= data.size() ? (data.get(spinnerLianxirenName.getSelectedItemPosition() - 1).getId() + "") : "") : "";
            List<File> file = new ArrayList<>();

            // Uploads the photos one request at a time: photo 0 with drug 0's type, then photo 1
            // with drug 1's type. The list is cleared between calls so each request carries one
            // file. A missing map entry or fewer than two drugs throws and ends in the catch.
            if (null != drug) {
                String type = drug.get(0).getType();
                file.add(new File(imageItemMap.get(0).path));
                lncomingGroupNetwork.uploadPatientFile(file, "png", type, Constant.getPatientId(mThisActivity), type, "25", contactId, null, type, bundleData, 0, idString, -1, null);
                file.clear();
                file.add(new File(imageItemMap.get(1).path));
                type = drug.get(1).getType();
                lncomingGroupNetwork.uploadPatientFile(file, "png", type, Constant.getPatientId(mThisActivity), type, "25", contactId, null, type, bundleData, 0, idString, -1, null);

            }

        } catch (Exception e) {
            mThisActivity.myToastShort("上传带领材料错误!");
            e.printStackTrace();
        }
    }

    /**
     * Runs a blocking GET with a 5 s connect timeout and returns the decoded image on HTTP 200,
     * null otherwise. Being network I/O, it cannot run on Android's main thread.
     */
    public static Bitmap getBitmap(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            // Closing the stream hands the connection back.
            try (InputStream inputStream = conn.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }
        }
        return null;
    }

    private void zhucetupian() {
        // Loads the face image at full size without animation. A failed load has no handler here,
        // so registration simply does not start.
        Glide.with(mThisActivity).load(faceImageUrl).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                renLianTuPian(resource);
            }
        });
    }

    /**
     * Saves the downloaded bitmap through FaceUtil, reads it back from FaceUtil's image path at
     * reduced size, corrects its rotation and sends it as a registration request. When resource is
     * null, whatever file already sits at that path is used.
     */
    private void renLianTuPian(Bitmap resource) {
        if (null != resource) {
            FaceUtil.saveBitmapToFile(mThisActivity, resource);
        }
        String filePath = FaceUtil.getImagePath(mThisActivity);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 置为true只读取图像大小，不为图像申请内存空间
        options.inJustDecodeBounds = true;
        mImage = BitmapFactory.decodeFile(filePath, options);
        int hh = 1024;// 这里设置高度为1024
        int ww = 1024;// 这里设置宽度为1024

        // The sample size is the larger side ratio to 1024, rounded up. A 3000x2000 image gives
        // max(2.93, 1.95) = 2.93, so 3. Images within 1024 keep 1.
        double widthScale = options.outWidth / (double) ww;
        double heightScale = options.outHeight / (double) hh;
        double scale = Math.max(widthScale, heightScale);
        options.inSampleSize = Math.max(1, (int) Math.ceil(scale));// 只能取整数倍数。0或1均不缩放
        options.inJustDecodeBounds = false;

        // 重新读取图片
        mImage = BitmapFactory.decodeFile(filePath, options);

        if (null == mImage) {
            myToastShort("图片信息无法正常获取！");
            return;
        }
        // Rotation is read from the file's EXIF data, so the bytes sent are upright.
        int degree = FaceUtil.readPictureDegree(filePath);
        if (degree != 0) {
            mImage = FaceUtil.rotateImage(degree, mImage);
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        mImage.compress(CompressFormat.JPEG, 80, output);
        mImageData = output.toByteArray();
        // The id is the file name without folder or extension, padded and clipped to the 6 to 18
        // characters the service takes. A name like "abc" gets the millisecond timestamp appended,
        // and anything past 18 characters is cut.
        mAuthid = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
        if (mAuthid.length() < 6) {
            mAuthid = mAuthid + System.currentTimeMillis();
        }
        if (mAuthid.length() > 18) {
            mAuthid = mAuthid.substring(0, 18);
        }
        if (null != mImageData) {
            // If authid is registered, you will get error code 10121!
            mProDialog.setMessage("注册中...");
            mProDialog.show();
            // 设置用户标识，格式为6-18个字符
            mFaceRequest.setParameter("auth_id", mAuthid);
            // 设置注册命令
            mFaceRequest.setParameter("sst", "reg");
            // 发送请求
            mFaceRequest.sendRequest(mImageData, mRequestListener);
        }
    }

    /**
     * Success needs ret 0 and rst "success". VideoDemo then opens with the same authid under
     * request code 1, and its RESULT_OK return triggers the upload.
     */
    private void register(JSONObject obj) throws JSONException {
        int ret = obj.getInt("ret");
        if (ret != 0) {
            myToastShort("注册失败");
            return;
        }
        if ("success".equals(obj.get("rst"))) {
            myToastShort("注册成功");
            Intent intent = new Intent(mThisActivity, VideoDemo.class);
            intent.putExtra("mAuthid", mAuthid);
            startActivityForResult(intent, 1);
        } else {
            myToastShort("注册失败");
        }
    }

    /**
     * Only reports the verf flag; no state changes.
     */
    private void verify(JSONObject object) throws JSONException {
        int ret = object.getInt("ret");
        if (ret != 0) {
            myToastShort("验证失败");
            return;
        }
        if ("success".equals(object.get("rst"))) {
            if (object.getBoolean("verf")) {
                myToastShort("通过验证，欢迎回来！");
            } else {
                myToastShort("验证不通过");
            }
        } else {
            myToastShort("验证失败");
        }
    }

    /**
     * Outlines each returned face in red on a copy of mImage; the coordinates are truncated to
     * whole pixels before drawing.
     */
    private void detect(JSONObject object) throws JSONException {
        int ret = object.getInt("ret");
        if (ret != 0) {
            myToastShort("检测失败");
            return;
        }
        if ("success".equals(object.get("rst"))) {
            JSONArray faces = object.getJSONArray("face");
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStrokeWidth(Math.max(mImage.getWidth(), mImage.getHeight()) / 100f);
            Bitmap bitmap = Bitmap.createBitmap(mImage.getWidth(),
                    mImage.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(mImage, new Matrix(), null);
            for (int i = 0; i < faces.length(); i++) {
                float left = (float) faces.getJSONObject(i).getJSONObject("position").getDouble("left");
                float top = (float) faces.getJSONObject(i).getJSONObject("position").getDouble("top");
                float right = (float) faces.getJSONObject(i).getJSONObject("position").getDouble("right");
                float bottom = (float) faces.getJSONObject(i).getJSONObject("position").getDouble("bottom");
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(new Rect((int) left, (int) top, (int) right, (int) bottom), paint);
            }
            mImage = bitmap;
        } else {
            myToastShort("检测失败");
        }
    }

    @Override
    public int setRootView() {
        return R.layout.activity_dai_ling2;
    }
}
