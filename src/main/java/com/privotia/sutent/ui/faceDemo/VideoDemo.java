/*
 * Runs a face liveness challenge on the camera preview and then sends a still photo for face
 * verification. The camera's preview callback copies each NV21 frame into a shared array. A
 * tracking thread started in onResume copies that array, runs the face detector on it, draws face
 * boxes, checks the face size and works through a random run of open-mouth and head-shake actions.
 * Results go to the main thread through a Handler as arg1 codes. Once every action is flagged, the
 * handler takes a picture; the picture callback downsamples and compresses it and sends it as a
 * verify request. The request listener shows the outcome in a dialog whose button finishes the
 * activity.
 */
package com.privotia.sutent.ui.faceDemo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.FaceDetector;
import com.iflytek.cloud.FaceRequest;
import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.util.Accelerometer;
import com.privotia.sutent.R;
import com.privotia.xxllibrary.myView.SelfDialogDan;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own dialog listener, so dismissing the result dialog goes through onYesClick.
 */
public class VideoDemo extends XBaseActivity implements SelfDialogDan.onYesOnclickListener {
    private final static String TAG = VideoDemo.class.getSimpleName();
    /**
     * 相机参数
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;//默认前置
    /**
     * Null whenever no camera is open; openCamera, closeCamera and the handler's picture step all
     * test it.
     */
    private Camera mCamera;

    private SurfaceView mPreviewSurface;//原视频
    private SurfaceView mFaceSurface;//绘制人脸框
    private Matrix mScaleMatrix = new Matrix();//缩放矩阵

    /**
     * Set on ACTION_DOWN and read on ACTION_UP to measure how long the press lasted.
     */
    private long mLastClickTime;
    /**
     * Loop condition for the tracking thread; onPause and a failed permission check set it, and
     * onResume clears it before starting a new thread.
     */
    private boolean mStopTrack;
    private Bitmap mImage;
    private Toast mToast;
    /* 预览尺寸 */
    private int PREVIEW_WIDTH = 640;
    /**
     * Preview size that is requested from the camera and passed to the detector; the rotated
     * drawing and the scale matrix also assume these values.
     */
    private int PREVIEW_HEIGHT = 480;
    /* 人脸检测的对齐参数 */
    private int isAlign = 1;
    /**
     * Can be null when creation fails; openCamera only warns then, and the tracking thread shows a
     * tip and leaves its loop.
     */
    private FaceDetector mFaceDetector;
    private Accelerometer mAcc;
    /**
     * Latest preview frame, written by the camera callback; it is also the lock that both copies
     * hold.
     */
    private byte[] nv21;
    /**
     * Private copy for the tracking thread, so the detector reads a frame the camera callback is
     * not overwriting.
     */
    private byte[] buffer;
    /**
     * Identity sent as auth_id; yanzheng refuses to send a request when it is empty.
     */
    private String mAuthid;
    private FaceRequest mFaceRequest;
    private ProgressDialog mProDialog;
    /**
     * Last JPEG bytes passed to yanzheng, from either the picture callback or the crop result.
     */
    private byte[] mImageData;
    /**
     * Raw JPEG written by the picture callback; onDestroy deletes it and the requestCode 2 branch
     * crops it.
     */
    private File mPictureFile;
    private boolean mSurfaceCreated;//预览 surface 是否存在


    //-----------------------------------
    private Random random;
    private int count;//需要完成的动作总个数 3~6
    /**
     * One slot per required action; setIndex sets them in order and isChecked needs all of them to
     * be true.
     */
    private boolean[] flags;
    /**
     * checkde runs the shake-head detector for 0 and the open-mouth detector for 1.
     */
    private int actionType;//0或1（是张嘴还是摇头）
    private TextView textTest;
    private SelfDialogDan selfDialogDan;
    private int upperY;//上
    private int lowerY;//下
    private int leftX;//左
    private int rightX;//右
    private boolean isJudgeMouth;//是否判定张嘴
    private int index, index2;//index=记录完成了几次，index2记录是否切换了模式（张嘴or摇头）
    private int mouthWidthF, mouthHeightF;//记录第一次人脸所占比例的 嘴巴的宽高
    private int mouthWidth, mouthHeight;//人脸所占比例的 嘴巴的宽高
    /**
     * Shake-head state: the first, highest and lowest mouth-middle Y seen; bigNumber == 0 means no
     * sample has been taken yet.
     */
    private int smallNumber, bigNumber, firstNumber;
    private boolean isShakeHead;//是否判定摇头
    /**
     * Open-mouth sample count; it sets when the baseline is taken again and when the challenge
     * resets.
     */
    private int number;
    private int takePhotoNumber;//记录拍摄照片的次数
    private boolean canTakePicture = true;//防止拍照接口回调发太快了

    /**
     * With false, clears only the per-action sampling so the next action starts fresh; with true,
     * also clears progress, re-derives actionType from count and posts code 6. The flags array is
     * left as it is, but because index goes back to 0, every slot must be set again in order.
     */
    public void delateNumber(boolean isClearShowNumber) {
        number = 0;
        takePhotoNumber = 0;
        mouthWidthF = 0;
        mouthHeightF = 0;
        mouthWidth = 0;
        mouthHeight = 0;
        smallNumber = 0;
        bigNumber = 0;
        firstNumber = 0;
        if (isClearShowNumber) {
            isJudgeMouth = false;
            isShakeHead = false;
            index = 0;
            index2 = 0;
            // Same start rule as onCreate: an odd count begins with open-mouth, an even count with
            // shake-head.
            actionType = count % 2;

            // Code 6 makes the handler show the reposition prompt; after codes 1 or 2 from
            // getCrossBorder, this message comes next and replaces their text.
            android.os.Message message = mHandle.obtainMessage();
            message.arg1 = 6;
            mHandle.sendMessage(message);

        }
    }

    //-----------------------------------
    @Override
    public int setRootView() {
        return R.layout.activity_video_demo;
    }

    @Override
    protected void findView() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the camera request in onCreate; a denial shows a tip and closes the
        // screen.
        if (requestCode == 1) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                myToastShort("请手动设置摄像头权限！");
                finish();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检测权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Runtime camera permission is only requested above API 22; the result arrives in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }

        initUI();
        selfDialogDan = new SelfDialogDan(this);
        selfDialogDan.setYesOnclickListener("知道了！", this);
        // An NV21 frame needs width × height × 1.5 bytes (640 × 480 → 460800), so 2 × 640 × 480 =
        // 614400 holds a full frame.
        nv21 = new byte[2 * PREVIEW_WIDTH * PREVIEW_HEIGHT];
        buffer = new byte[2 * PREVIEW_WIDTH * PREVIEW_HEIGHT];
        /* 加速度感应器，用于获取手机的朝向*/
        mAcc = new Accelerometer(this);
        // May return null; later code checks for that and does not crash.
        mFaceDetector = FaceDetector.createDetector(this, null);

        //------------------------
        textTest = (TextView) findViewById(R.id.textTest);
        /**
         * 随机生成动作个数
         */
        random = new Random();

        // nextInt(6) gives 0–5, % 4 maps it to 0,1,2,3,0,1, and + 3 gives 3,4,5,6,3,4, so 3 and 4
        // actions are twice as likely as 5 or 6.
        count = (random.nextInt(6)) % 4 + 3;
        actionType = (count) % 2;
        // All slots start false, so isChecked stays false until every action is done.
        flags = new boolean[count];

        //-----xunfei----------------------------
        // 初始化识别对象

        mProDialog = new ProgressDialog(this);
        // Cancelling the progress dialog also cancels the face request that is in flight.
        mProDialog.setCancelable(true);
        mProDialog.setTitle("请稍后");

        Intent intent = getIntent();
        mAuthid = intent.getStringExtra("mAuthid");
        // Cancel listener, so a pending verify request is stopped when the user backs out of the
        // wait.
        mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (mFaceRequest != null) {
                    mFaceRequest.cancel();
                }
            }

        });
        // 初始化无UI识别对象
        mFaceRequest = new FaceRequest(this);

    }

    /**
     * 设置预览控件大小，使其铺满屏幕大小。
     */
    private void setSurfaceSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // The preview is shown rotated, so the 640 side runs down the screen; a 1080-pixel-wide
        // screen gives 1080 × 640 / 480 = 1440 pixels of height.
        int height = width * PREVIEW_WIDTH / PREVIEW_HEIGHT;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mPreviewSurface.setLayoutParams(params);
        // Both surfaces get the same size and position, so face boxes drawn on the overlay line up
        // with the video under it.
        mFaceSurface.setLayoutParams(params);
    }

    @SuppressLint("ShowToast")
    private void initUI() {
        mPreviewSurface = (SurfaceView) findViewById(R.id.sfv_preview);
        mFaceSurface = (SurfaceView) findViewById(R.id.sfv_face);

        // Camera opening and closing follow this surface's lifecycle through mPreviewCallback.
        mPreviewSurface.getHolder().addCallback(mPreviewCallback);
        mPreviewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The face surface sits above the preview and is translucent, so only the drawn boxes
        // cover the video.
        mFaceSurface.setZOrderOnTop(true);
        mFaceSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        /* 切换前后摄像头 */
        mFaceSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With one camera there is nothing to switch to, so the open camera is left alone.
                if (Camera.getNumberOfCameras() == 1) {
                    showTip("只有后置摄像头，不能切换");
                    return;
                }
                // The old camera must be released before openCamera; openCamera returns at once
                // while mCamera is not null.
                closeCamera();
                if (Camera.CameraInfo.CAMERA_FACING_FRONT == mCameraId) {
                    mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                } else {
                    mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                }
                openCamera();
            }
        });
        // Touches are timed here and long presses consume the event, so only short taps reach the
        // click listener above.
        mFaceSurface.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastClickTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - mLastClickTime;
                        // Presses longer than 500 ms trigger autofocus (when a camera is open) and
                        // consume the event, so onClick does not switch cameras. Shorter taps return
                        // false and reach the click listener.
                        if (clickDuration > 500) {
                            if (null != mCamera) {
                                mCamera.autoFocus(null);
                            }
                            return true;
                        }
                }
                return false;
            }
        });
        // Sizing needs both surfaces, so it runs after they are looked up.
        setSurfaceSize();
        // A single Toast is reused by showTip, so a new tip replaces the text of the old one.
        mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
    }

    /**
     * Opens the selected camera, sets the NV21 format and preview size, and routes frames into
     * nv21; it does nothing if a camera is already open.
     */
    private void openCamera() {

        if (null != mCamera) {
            return;
        }
        // Without permission the tracking thread is also told to stop, since no frames would
        // arrive.
        if (!checkCameraPermission()) {
            showTip("摄像头权限未打开，请打开后再试");
            mStopTrack = true;
            return;
        }
        // 只有一个摄像头时使用后置摄像头
        if (Camera.getNumberOfCameras() == 1) {
            // Forces the back camera on single-camera devices, whatever the click handler chose.
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        try {
            // Open failures are caught, the camera state is cleared and the method returns before
            // parameters are touched.
            mCamera = Camera.open(mCameraId);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == mCameraId) {
                showTip("前置摄像头已开启，点击可切换");
            } else {
                showTip("后置摄像头已开启，点击可切换");
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        // The detector call and the buffer sizes rely on this exact size; a different preview size
        // would not match PREVIEW_WIDTH and PREVIEW_HEIGHT.
        parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
        mCamera.setParameters(parameters);
        // 旋转90度
        mCamera.setDisplayOrientation(90);
        // set Callback
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Holds the same lock as the tracking thread's copy, so the thread never reads a
                // frame that is half written.
                synchronized (nv21) {
                    System.arraycopy(data, 0, nv21, 0, data.length);
                }
            }
        });
        try {
            // If attaching the surface fails, the exception is only printed and the camera stays
            // open.
            mCamera.setPreviewDisplay(mPreviewSurface.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The detector is created in onCreate; here it is only reported if missing.
        if (null == mFaceDetector) {
            // 创建对象失败
            showTip("创建对象失败，请确认 libmsc.so 放置正确，\n" +
                    " 且有调用 createUtility 进行初始化");
        }
    }

    /**
     * Clears the preview callback before stopping and releasing, then nulls the field so
     * openCamera can open again and the handler can see that no camera is open.
     */
    private void closeCamera() {
        if (null != mCamera) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Checks the CAMERA permission for this process and user id.
     */
    private boolean checkCameraPermission() {
        return checkPermission("android.permission.CAMERA", Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Restarts the accelerometer, the camera if its surface still exists, and a new tracking
     * thread.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (null != mAcc) {
            mAcc.start();
        }

        mStopTrack = false;
        // onPause closed the camera. A surface kept meanwhile (a dialog or the permission request
        // on top) is not created again, so the camera is opened here.
        if (mSurfaceCreated) {
            openCamera();
        }
        // Tracking thread: it runs the detector and the challenge logic off the main thread and
        // hands UI changes to mHandle.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The loop has no sleep; its pace is set by the detector call and by lockCanvas.
                while (!mStopTrack) {
                    if (null == nv21) {
                        continue;
                    }
                    // Copies the latest frame out under the lock so the detector works on a fixed
                    // snapshot.
                    synchronized (nv21) {
                        System.arraycopy(nv21, 0, buffer, 0, nv21.length);
                    }
                    // Orientation from the accelerometer, in quarter turns, that the detector
                    // needs to find upright faces.
                    int direction = Accelerometer.getDirection();
                    boolean frontCamera = (Camera.CameraInfo.CAMERA_FACING_FRONT == mCameraId);
                    if (frontCamera) {
                        /*
                         * 计算从预览数据旋转到检测方向
                         * 因预览数据未旋转，则检测方向为预览数据相对于手机自然方向（手机竖直时）的夹角
                         */
                        direction = (4 - direction) % 4;
                    }
                    // The loop ends for good when there is no detector; only a new onResume starts
                    // tracking again.
                    if (null == mFaceDetector) {
                        // 创建对象失败
                        showTip("创建对象失败，请确认 libmsc.so 放置正确，\n" + " 且有调用 createUtility 进行初始化");
                        break;
                    }
                    // The detector returns its result as a JSON string, using the same preview
                    // size and NV21 layout the camera was set to.
                    String result = mFaceDetector.trackNV21(buffer, PREVIEW_WIDTH, PREVIEW_HEIGHT, isAlign, direction);
                    Log.d(TAG, "result:" + result);

                    // The same JSON is parsed twice: into FaceRect[] to draw boxes and into
                    // JsonBean to read position and landmarks for the challenge.
                    FaceRect[] faces = ParseResult.parseResult(result);
                    JsonBean jsonBean = JSON.parseObject(result, JsonBean.class);
                    // lockCanvas can return null while the overlay surface is not ready; then the
                    // frame is skipped and there is nothing to unlock.
                    Canvas canvas = mFaceSurface.getHolder().lockCanvas();
                    if (null == canvas) {
                        continue;
                    }
                    // 清空canvas
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // Drawing happens in preview coordinates and this matrix, set in
                    // surfaceChanged, scales them to the view.
                    canvas.setMatrix(mScaleMatrix);//预览坐标缩放到控件大小
                    // Frames with no face only clear the overlay; challenge progress is not reset.
                    if (null != faces && faces.length > 0) {
                        // frontCamera was read before detection; if a click switched cameras in
                        // the meantime, the two differ and the challenge resets instead of
                        // drawing.
                        if (null != faces && frontCamera == (Camera.CameraInfo.CAMERA_FACING_FRONT == mCameraId)) {
                            /**
                             *  face.bound 就是人脸框，旋转后绘制，不绘制关键点
                             */
                            for (FaceRect face : faces) {
                                // The frame is not rotated, so each box is turned 90° into the
                                // portrait display space before drawing.
                                face.bound = FaceUtil.RotateDeg90(face.bound, PREVIEW_WIDTH, PREVIEW_HEIGHT);
                                face.point = null;
                                FaceUtil.drawFaceRect(canvas, face, PREVIEW_WIDTH, PREVIEW_HEIGHT, frontCamera, false);

                            }

                            // getCrossBorder runs first because it sets isCrossBorder, which both
                            // action detectors read in checkde.
                            if (jsonBean != null) {

                                /**
                                 * 1、检测人脸是否出框
                                 */
                                getCrossBorder(jsonBean);

                                /**
                                 *  2、获取触发条件（张嘴或摇头），判断是否下一步
                                 */
                                checkde(jsonBean);

                            }
                            /**
                             * 判断有没有做完全部的动作
                             */
                            if (isChecked() && canTakePicture) {

                                // Code 0 asks the handler to take the picture on the main thread.
                                android.os.Message message = mHandle.obtainMessage();
                                message.arg1 = 0;
                                mHandle.sendMessage(message);

                                canTakePicture = false;//防止下面的拍照接口回调被多次接到

                            }

                        } else {
                            // Reached only when the camera facing changed during this frame; the
                            // challenge starts over.
                            delateNumber(true);
                            Log.d(TAG, "faces:" + 0);

                        }
                        // Every canvas that was locked is posted in both branches, so the surface
                        // is not left locked.
                        mFaceSurface.getHolder().unlockCanvasAndPost(canvas);
                    } else {
                        mFaceSurface.getHolder().unlockCanvasAndPost(canvas);
                    }
                }
            }
        }).start();

    }

    private int index3 = 0;

    /**
     * Sends the given JPEG bytes as a verify request for mAuthid; the reply arrives in
     * mRequestListener.
     */
    private void yanzheng(final byte[] data) {

        mImageData = data;
        // Without an identity the request is not sent and the progress dialog is not shown.
        if (TextUtils.isEmpty(mAuthid)) {
            showTip("图片获取失败,请重新进入此界面");
            return;
        }
        if (null != mImageData) {
            mProDialog.setMessage("验证中...");
            mProDialog.show();
            // 设置用户标识
            mFaceRequest.setParameter("auth_id", mAuthid);
            // The verify mode set here is what makes onBufferReceived send the reply to verify.
            mFaceRequest.setParameter("sst", "verify");
            mFaceRequest.sendRequest(mImageData, mRequestListener);
        } else {
            showTip("请选择图片后再验证");
        }
    }

    /**
     * Handles a reply whose sst is "reg": any nonzero ret is a failure, and otherwise only rst
     * equal to "success" counts as registered.
     */
    private void register(JSONObject jsonObject) throws JSONException {
        int ret = jsonObject.getInt("ret");
        if (ret != 0) {
            showTip("注册失败");
            return;
        }

        if ("success".equals(jsonObject.get("rst"))) {
            showTip("注册成功");
        } else {
            showTip("注册失败");
        }

    }

    /**
     * Shows the result of a verify reply in the dialog: nonzero ret or a non-success rst means
     * failure, and otherwise the verf flag decides pass or fail.
     */
    private void verify(JSONObject result) throws JSONException {
        int ret = result.getInt("ret");
        if (ret != 0) {
            showTip("验证失败");

            selfDialogDan.setMessage("验证失败");
            selfDialogDan.setMessageTvColorRed();
            selfDialogDan.show();
            return;
        }

        // 验证通过
        if ("success".equals(result.get("rst"))) {
            boolean verf = result.getBoolean("verf");
            if (verf) {
                showTip("验证通过！");
                selfDialogDan.setMessage("验证通过！");
                selfDialogDan.setMessageTvColorgreend();
                selfDialogDan.show();

                // Only a passed check sets RESULT_OK; the activity finishes when the dialog button
                // is pressed.
                setResult(RESULT_OK,getIntent());
            } else {

                showTip("验证不通过");
                selfDialogDan.setMessage("验证不通过");
                selfDialogDan.setMessageTvColorRed();
                selfDialogDan.show();
            }
        } else {
            selfDialogDan.setMessage("验证失败");
            selfDialogDan.setMessageTvColorRed();
            selfDialogDan.show();
            showTip("验证失败");
        }
    }


    /**
     * Receives the face service reply; it closes the progress dialog and routes the JSON by its
     * sst field.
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
            try {
                // The reply is UTF-8 JSON; sst chooses the handler, and "detect" and "align"
                // replies are ignored.
                String result = new String(buffer, "utf-8");
                Log.d("FaceDemo", result);

                JSONObject object = new JSONObject(result);
                String sst = object.optString("sst");
                if ("reg".equals(sst)) {
                    register(object);
                } else if ("verify".equals(sst)) {
                    verify(object);
                } else if ("detect".equals(sst)) {

                } else if ("align".equals(sst)) {

                }

            } catch (UnsupportedEncodingException e) {
                // A charset failure is only printed; no dialog is shown in that case.
                e.printStackTrace();
            } catch (JSONException e) {
                // An unreadable reply ends as a failed verification.
                selfDialogDan.setMessage("验证失败");
                selfDialogDan.setMessageTvColorRed();
                selfDialogDan.show();
            }
        }

        // Runs when the request ends; it closes the progress dialog again and shows a tip when the
        // request reports an error.
        @Override
        public void onCompleted(SpeechError error) {
            if (null != mProDialog) {
                mProDialog.dismiss();
            }

            // A null error means success, and then no tip is shown here.
            if (error != null) {
                int errorCode = error.getErrorCode();
                // 10121：authid 已存在
                if (errorCode != 10121) {
                    showTip(error.getPlainDescription(true));
                } else {
                    showTip("authid已经被注册，请更换后再试");
                }
            }
        }

    };


    /**
     * Turns the still photo into the verify request: decode, rotate, save, reload at most about
     * 1024 px on the longest side, compress and send.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // The captured JPEG is decoded, then turned −90° about its centre into rotateBitmap.
            Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length);

            Matrix m = new Matrix();
            m.setRotate(-90, (float) bitmap1.getWidth() / 2, (float) bitmap1.getHeight() / 2);
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), m, true);

            // 先保存原始图片, in the app's own storage as FaceUtil keeps its image; onDestroy deletes it
            File dir = getExternalFilesDir(null);
            // Falls back to internal storage when external app storage is not available.
            File file = new File(dir != null ? dir : getFilesDir(), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
            } catch (Exception error) {
                Log.d(TAG, "保存图片失败");
            }


            // Kept so onDestroy can delete the raw file.
            mPictureFile = file;

            // FaceUtil saves the rotated bitmap to the path that getImagePath returns, and the
            // steps below read that file back.
            if (null != rotateBitmap) {
                FaceUtil.saveBitmapToFile(VideoDemo.this, rotateBitmap);
            }
            String strImagePath = FaceUtil.getImagePath(VideoDemo.this);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode reads the size without loading pixels, so the sample size can
            // be chosen first.
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(strImagePath, opts);
            double scaleW = opts.outWidth / 1024.0;
            double scaleH = opts.outHeight / 1024.0;
            // Never below 1, so small images are not scaled; for example, a 1920 × 1080 image
            // gives 1920 / 1024 = 1.875, ceil → 2, so it decodes at 960 × 540.
            double scale = Math.max(1.0, Math.max(scaleW, scaleH));
            opts.inSampleSize = (int) Math.ceil(scale);//按最长边不超过1024缩放
            opts.inJustDecodeBounds = false;

            Bitmap image = BitmapFactory.decodeFile(strImagePath, opts);
            if (null == image) {
                showTip("图片信息无法正常获取！");
                return;
            }

            // The degree read from the file, less one, goes to FaceUtil.rotateImage before
            // compressing.
            int digree = FaceUtil.readPictureDegree(strImagePath);
            Bitmap image2 = FaceUtil.rotateImage(digree - 1, image);

            // 注册、验证等操作可根据实际情况动态调整压缩比
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 80 sets the size of the upload; the existing comment notes this ratio may be
            // changed.
            image2.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] imageData = baos.toByteArray();

            // The media scan only starts here; the verify request does not wait for it.
            updateGallery(strImagePath);

            yanzheng(imageData);
        }
    };

    /**
     * 通知媒体库更新文件
     *
     * @param filename
     */
    private void updateGallery(String filename) {
        // Asks the media scanner to index the file; the completion callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{filename}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {

            }
        });
    }

    /**
     * Releases the camera, stops the accelerometer and ends the tracking thread's loop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released here, so onResume must open it again when the surface still
        // exists.
        closeCamera();

        if (null != mAcc) {
            mAcc.stop();
        }
        mStopTrack = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mFaceDetector) {
            mFaceDetector.destroy();
        }
        // Deletes the raw JPEG written by the picture callback.
        if (null != mPictureFile) {
            mPictureFile.delete();
        }
    }

    private void showTip(final String str) {
        // Reusing the one Toast means a quick run of tips shows only the latest text.
        mToast.setText(str);
        mToast.show();
    }

    /**
     * Ties the camera to the preview surface: opened when it is created, closed when it is
     * destroyed, and the overlay scale updated when its size changes.
     */
    private SurfaceHolder.Callback mPreviewCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The flag is cleared first so onResume does not try to open a camera without a
            // surface.
            mSurfaceCreated = false;
            closeCamera();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The flag lets onResume reopen the camera later without waiting for another create.
            mSurfaceCreated = true;
            openCamera();
        }

        // The rotated preview is PREVIEW_HEIGHT wide and PREVIEW_WIDTH tall, so the axes are
        // divided crosswise; a 1080 × 1440 surface gives a scale of 2.25 on both.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            /**
             * 生成相应的缩放矩阵（预览尺寸 --> 控件大小）
             * 设置该矩阵到Canvas，确保Canvas的坐标系与预览坐标系一致，即Canvas后续的绘制都按照该矩阵变换。
             */
            mScaleMatrix.setScale((float) width / PREVIEW_HEIGHT, (float) height / PREVIEW_WIDTH);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 选择、拍摄、剪切完成
        if (resultCode != Activity.RESULT_OK) {
            // Cancelled or failed results are ignored, and the activity stays open.
            return;
        }
        // Code 1 handles a picked image: its path comes from a file URI or from the MediaStore
        // DATA column, and then the image is cropped.
        if (requestCode == 1) {
            String path = null;
            if ("file".equals(data.getData().getScheme())) {
                // 有些低版本机型返回的Uri模式为file
                path = data.getData().getPath();
            } else {
                // Uri模式为content
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // The path is read from the first row of the query.
                Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                path = cursor.getString(columnIndex);
                cursor.close();
            }
            FaceUtil.cropPicture(this, Uri.fromFile(new File(path)));
        } else if (requestCode == 2) {
            // Code 2 handles a captured photo stored in mPictureFile, which is scanned and then
            // sent to crop.
            if (null == mPictureFile) {
                showTip("拍照失败，请重试");
                return;
            }

            final String path = mPictureFile.getAbsolutePath();

            // 更新媒体库
            updateGallery(path);

            // 剪切照片
            FaceUtil.cropPicture(this, Uri.fromFile(new File(path)));


        } else if (requestCode == FaceUtil.REQUEST_CROP_IMAGE) {
            // 保存裁剪后的图片
            Bitmap bitmap = data.getParcelableExtra("data");
            // The cropped bitmap in the "data" extra is saved to FaceUtil's image path when
            // present; either way the image is read from that path.
            if (null != bitmap) {
                FaceUtil.saveBitmapToFile(this, bitmap);
            }
            String strImagePath = FaceUtil.getImagePath(this);
            // 解析返回图片
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            // Bounds-only pass: it reads the size, and mImage is set again by the full decode
            // below.
            mImage = BitmapFactory.decodeFile(strImagePath, opts);
            double scaleW = opts.outWidth / 1024.0;
            double scaleH = opts.outHeight / 1024.0;
            double scale = Math.max(1.0, Math.max(scaleW, scaleH));
            // Same rule as in the picture callback: the longest side is brought to about 1024 px
            // or less.
            opts.inSampleSize = (int) Math.ceil(scale);//按最长边不超过1024缩放
            opts.inJustDecodeBounds = false;

            mImage = BitmapFactory.decodeFile(strImagePath, opts);
            if (null == mImage) {
                showTip("图片信息无法正常获取！");
                return;
            }

            // Same rotation step as the picture callback before the image is compressed and sent.
            int digree = FaceUtil.readPictureDegree(strImagePath);
            mImage = FaceUtil.rotateImage(digree - 1, mImage);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mImage.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            mImageData = baos.toByteArray();

            yanzheng(mImageData);

        }
        // Every RESULT_OK case that does not return early reaches this line, so the activity
        // finishes after handling it.
        finish();
    }

    @Override
    public void onYesClick() {
        // The dialog shows the verify outcome, and confirming it closes the screen.
        selfDialogDan.dismiss();

        finish();
    }

    public void showToast(String string) {
        // Unlike showTip, each call here creates its own short Toast.
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }


    /**
     * 1、检测人脸是否出框
     */
    private boolean isCrossBorder;

    /**
     * Classifies the first face's box size, sets isCrossBorder and posts the matching prompt code.
     * A box narrower than 250 or shorter than 230 is too far (code 1), one wider or taller than
     * 320 is too close (code 2), and both reset the challenge. For example, 280 × 300 is in range
     * and posts code 3, which the handler ignores.
     */
    public void getCrossBorder(JsonBean jsonBean) {
        isCrossBorder = false;
        // Each link of the chain is checked before use, so a reply without position data leaves
        // isCrossBorder false.
        if (jsonBean != null && jsonBean.getFace() != null && jsonBean.getFace().get(0) != null && jsonBean.getFace().get(0).getPosition() != null) {
            JsonBean.FaceBean.PositionBean positionBean = jsonBean.getFace().get(0).getPosition();
            if (positionBean.getRight() - positionBean.getLeft() < 250 || positionBean.getBottom() - positionBean.getTop() < 230) {
                android.os.Message message = mHandle.obtainMessage();
                message.arg1 = 1;
                mHandle.sendMessage(message);

                // Moving out of range loses all progress, so the user must hold a steady distance
                // for the whole challenge.
                delateNumber(true);
                isCrossBorder = true;

            } else if (positionBean.getRight() - positionBean.getLeft() > 320 || positionBean.getBottom() - positionBean.getTop() > 320) {
                android.os.Message message = mHandle.obtainMessage();
                message.arg1 = 2;
                mHandle.sendMessage(message);
                delateNumber(true);
                isCrossBorder = true;

            } else {
                /**
                 * 正常范围内
                 */
                android.os.Message message = mHandle.obtainMessage();
                // Code 3 has no branch in the handler, so the current prompt stays on screen.
                message.arg1 = 3;
                mHandle.sendMessage(message);

            }
        }
    }

    /**
     * Made during field setup on the main thread, so it runs there and lets the tracking thread
     * change the text and use the camera.
     */
    private Handler mHandle = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0: every action is done, so the picture is taken and mPicture goes on to
            // verification.
            if (msg.arg1 == 0) {

                /**
                 * 动作全部完成，拍照验证
                 */
                textTest.setText("校验结束 ，" + " 等待结果 。。。");

                // The camera may be closed by onPause or surfaceDestroyed between posting and
                // handling. Resetting canTakePicture lets the tracking thread post again.
                if (mCamera == null) {
                    canTakePicture = true;
                } else {
                    mCamera.takePicture(null, null, mPicture);
                }
            }

            // Codes 1, 2, 4, 5 and 6 only change the prompt text.
            if (msg.arg1 == 1) {
                textTest.setText("太远了...");
            }
            if (msg.arg1 == 2) {
                textTest.setText("太近了...");
            }

            if (msg.arg1 == 4) {
                textTest.setText("请张嘴!");
            }
            if (msg.arg1 == 5) {
                textTest.setText("请摇头!");
            }
            if (msg.arg1 == 6) {
                textTest.setText("请重新调整位置!");
            }
        }
    };


    /**
     * 2、获取触发条件（张嘴或摇头），判断是否下一步
     */


    /**
     * 判断张嘴,获取嘴巴的位置
     * upper_lip 上唇
     * lower_lip 下唇
     * left_corner 左嘴角
     * right_corner 右嘴角
     */
    public void identifyYourFaceOpenMouth(JsonBean jsonBean) {

        // The open-mouth prompt is posted on every frame while the face is in range.
        if (!isCrossBorder) {
            android.os.Message mss = mHandle.obtainMessage();
            mss.arg1 = 4;
            mHandle.sendMessage(mss);
        }

        // Measuring only starts with an in-range face and landmark data for the first face.
        if (!isCrossBorder && jsonBean != null && jsonBean.getFace() != null && jsonBean.getFace().get(0) != null && jsonBean.getFace().get(0).getLandmark() != null) {

            JsonBean.FaceBean.LandmarkBean landmarkBean = jsonBean.getFace().get(0).getLandmark();

            // The lip top and bottom are read from X and the corners from Y, so mouthHeight is an
            // X distance and mouthWidth a Y distance.
            if (landmarkBean.getMouth_upper_lip_top() != null) {
                upperY = landmarkBean.getMouth_upper_lip_top().getX();
            }
            if (landmarkBean.getMouth_lower_lip_bottom() != null) {
                lowerY = landmarkBean.getMouth_lower_lip_bottom().getX();
            }
            if (landmarkBean.getMouth_left_corner() != null) {
                leftX = landmarkBean.getMouth_left_corner().getY();

            }
            if (landmarkBean.getMouth_right_corner() != null) {
                rightX = landmarkBean.getMouth_right_corner().getY();
            }
            // These fields are never reset and start at 0, so this waits until every landmark has
            // been seen once.
            if (upperY != 0 && lowerY != 0 && leftX != 0 && rightX != 0) {
                Log.e("bbbbb", System.currentTimeMillis() + "  rightX - leftX = " + (rightX - leftX) + "lowerY - upperY = " + (lowerY - upperY));
                // Feeds the signed corner difference into the rising-trend window; isBioAssay
                // gates the check below.
                bioAssay(rightX - leftX);
                // Counts samples since the last reset; baseline and timeout are keyed to it.
                number++;

                //获取初始比例
                if (number == 1 || number == 300 || number == 600 || number == 900) {
                    // Baseline taken on sample 1 and again on samples 300, 600 and 900.
                    mouthWidthF = (rightX - leftX < 0) ? Math.abs(rightX - leftX) : (rightX - leftX);
                    mouthHeightF = (lowerY - upperY < 0) ? Math.abs(lowerY - upperY) : (lowerY - upperY);

                } else if (number > 1200) {
                    // Past 1200 samples without success the whole challenge restarts.
                    delateNumber(true);
                }
                // Current size for this frame, measured as the baseline is.
                mouthWidth = (rightX - leftX < 0) ? Math.abs(rightX - leftX) : (rightX - leftX);
                mouthHeight = (lowerY - upperY < 0) ? Math.abs(lowerY - upperY) : (lowerY - upperY);

                // The mouth is only checked once bioAssay has seen the corner difference grow.
                if (isBioAssay) {
                    // Height must grow and width shrink by at least 20%; for example, with a
                    // baseline of 50 × 20 and a current 38 × 30, 10 ≥ 6 and 12 ≥ 10, so the action
                    // counts.
                    if (mouthHeight - mouthHeightF >= mouthHeight * 0.2 && mouthWidthF - mouthWidth >= mouthWidthF * 0.2) {


                        // setIndex also calls delateNumber(false), so the next sample takes a new
                        // baseline.
                        setIndex();

                        isJudgeMouth = true;

                        isBioAssay = false;
                    }

                }
            }

        }
    }

    /**
     * True once the latest corner difference is larger than the one before; it stays true until
     * the open-mouth check accepts an action.
     */
    private boolean isBioAssay;
    /**
     * Sliding window of the last 10 corner differences.
     */
    private List<Integer> differenceList = new ArrayList<>();

    /**
     * Updates isBioAssay from the window. Each loop pass overwrites the flag, so only the last
     * pair decides it: previous < new. For example, 40 followed by 45 sets it to true.
     */
    private void bioAssay(Integer integer) {

        // While the flag is true the window is frozen, so it stays true until the open-mouth check
        // clears it.
        if (isBioAssay) {
            return;
        }
        // Fills the window up to 10 values; the call that adds the 10th also passes the next
        // check.
        if (differenceList.size() < 10) {
            differenceList.add(integer);
        }


        // On a full window the oldest value goes and the new one is added. On the call that first
        // fills it, this adds the same value twice, so the last pair is equal and the flag is
        // false.
        if (differenceList.size() >= 10) {
            differenceList.remove(0);
            differenceList.add(integer);
            // Compares each value with the next; no entry can be null because only int values are
            // added.
            for (int i = 0; i < differenceList.size() - 1; i++) {
                Log.e("ccccc", "differenceList.get(i)   " + i + " =" + String.valueOf(differenceList.get(i)));
                if (differenceList.get(i) == null || differenceList.get(i + 1) == null) {
                    isBioAssay = false;
                    break;
                }
                if (differenceList.get(i) < differenceList.get(i + 1)) {
                    isBioAssay = true;
                } else {
                    isBioAssay = false;
                }
            }

        }
        Log.e("ccccc", "isBioAssay  " + isBioAssay);
        index3++;

        if (isBioAssay) {
            index3 = 0;
        }


    }

    /**
     * 判断摇头,记录嘴巴中点的最大值和最小值。
     */
    public void identifyYourFaceShakeHead(JsonBean jsonBean) {

        // The shake-head prompt is posted on every frame while the face is in range.
        if (!isCrossBorder) {
            android.os.Message message = mHandle.obtainMessage();
            message.arg1 = 5;
            mHandle.sendMessage(message);
        }
        // Needs an in-range face with landmarks, as the open-mouth check does.
        if (!isCrossBorder && jsonBean != null && jsonBean.getFace() != null && jsonBean.getFace().get(0) != null && jsonBean.getFace().get(0).getLandmark() != null) {
            JsonBean.FaceBean.LandmarkBean landmarkBean = jsonBean.getFace().get(0).getLandmark();
            // A lip landmark must be present before the mouth middle is read.
            if (landmarkBean.getMouth_upper_lip_top() != null) {

                // The first sample sets the start, maximum and minimum together.
                if (bigNumber == 0) {
                    firstNumber = landmarkBean.getMouth_middle().getY();
                    bigNumber = landmarkBean.getMouth_middle().getY();
                    smallNumber = landmarkBean.getMouth_middle().getY();
                } else {
                    // A new sample can only widen the range, either above the maximum or below the
                    // minimum.
                    if (landmarkBean.getMouth_middle().getY() > bigNumber) {
                        bigNumber = landmarkBean.getMouth_middle().getY();
                    } else if (landmarkBean.getMouth_middle().getY() < smallNumber) {
                        smallNumber = landmarkBean.getMouth_middle().getY();
                    }
                }
                // A sideways swing of more than 60 counts as a shake; for example, a range from
                // 180 to 265 gives 85.
                if (bigNumber - smallNumber > 60) {

                    setIndex();

                    isShakeHead = true;
                }
            }
        }
    }

    /**
     * Marks the current action as done and moves on; past the last slot it does nothing, so extra
     * detections cannot overflow the array.
     */
    private void setIndex() {
        if (flags == null || index >= flags.length) {
            return;
        }
        flags[index] = true;
        index++;
        // Only the sampling is cleared; completed actions are kept.
        delateNumber(false);
    }

    /**
     * 分段判断张嘴或是摇头
     *
     * @param jsonBean
     */
    private void checkde(JsonBean jsonBean) {
        Log.e("aaaaa", "flags.length = " + flags.length);
        Log.e("aaaaa", "index = " + index);
        // On the final action, kinds not yet done this round are required; if neither has been
        // seen, both detectors run and whichever fires first completes it.
        if (index == flags.length - 1) {
            // When both kinds were already done, the final action falls through to a random choice
            // like the others.
            if (!isJudgeMouth || !isShakeHead) {
                if (!isJudgeMouth) {
                    identifyYourFaceOpenMouth(jsonBean);
                }
                if (!isShakeHead) {
                    identifyYourFaceShakeHead(jsonBean);
                }
                return;
            }
        }
        // A new action type is chosen only when index has moved, so the choice holds across frames
        // for one action.
        if (index != index2) {
            // nextInt(3) % 2 gives 0, 1, 0, so shake-head (0) comes up twice as often as
            // open-mouth.
            actionType = (random.nextInt(3)) % 2;//随机生成0或1，标记本次是张嘴还是摇头

            index2 = index;
        }
        // 0 runs the shake-head detector and any other value the open-mouth detector.
        if (actionType == 0) {
            identifyYourFaceShakeHead(jsonBean);
        } else {
            identifyYourFaceOpenMouth(jsonBean);
        }
    }

    /**
     * Reports whether the challenge is complete.
     */
    private boolean isChecked() {
        boolean chek = false;
        // A null or empty array returns false, so an uninitialised challenge never counts as done.
        if (flags != null && flags.length > 0) {

            for (int i = 0; i < flags.length; i++) {

                if (!flags[i]) {
                    return false;
                } else {
                    chek = true;
                }
            }
        }
        // Reached only when every slot is true, or when the array is null or empty, which gives
        // false.
        return chek;
    }
}
