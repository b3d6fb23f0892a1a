/*
 * Previews one material image and, in download mode, saves it to external storage when the button
 * is pressed. In download mode, URL_PATH is a remote image and name builds the target file name.
 * Each press starts a worker thread that fetches the image through Glide's cache, copies it to
 * that file, has the media scanner index it and records the path in a saved string array. Progress
 * is reported through handler. In preview mode, opened from the downloaded list with a saved path,
 * the button is hidden.
 */
package com.privotia.sutent.ui.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.privotia.sutent.R;
import com.privotia.xxllibrary.myUtils.SPUtils;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CaiLiaoXiaZaiActivity extends XBaseActivity {

    private ImageView imageView;
    private Button xiazaiBt;
    /**
     * These are message codes for handler. The failure code is the literal 3 used below.
     */
    private int MSG_VISIBLE = 1;
    private int MSG_DONE = 2;
    /**
     * Starts as the storage root plus a slash. onCreate appends the file name in download mode.
     */
    private String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    /**
     * What values: 1 starts the loading dialog, MSG_DONE (2) shows the success toast, 3 shows the
     * failure toast. Both 2 and 3 close the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created while the activity is built on the main thread, so these
            // branches run there. This lets the worker thread drive the toasts and the dialog.
            if (msg.what == MSG_VISIBLE) {
                myToastShort("开始下载");
                mThisActivity.showDialogLoading();
            }
            if (msg.what == MSG_DONE) {
                myToastShort("下载成功,请前往图库查看！");
                mThisActivity.cacelDialogLoading();
            }
            if (msg.what == 3) {
                myToastShort("下载失败");
                mThisActivity.cacelDialogLoading();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundleData = getBundleData();
        // The flag defaults to true, so a bundle without it is treated as a download request.
        if (bundleData.getBoolean("isXiaZai", true)) {
            String name = bundleData.getString("name");
            String urlPath = bundleData.getString("URL_PATH");
            Glide.with(mThisActivity).load(urlPath).placeholder(R.drawable.loding).error(R.drawable.error).into(imageView);
            // For example, the name report gives <storage root>/索坦_report.png. The downloaded list
            // later shows the part between the last underscore and the last dot.
            imagePath = imagePath + "索坦_" + name + ".png";
            // This only wires the button; nothing is saved until the button is pressed.
            onDownLoad(urlPath);
        } else {
            String urlPath = bundleData.getString("URL_PATH");
            Glide.with(mThisActivity).load(urlPath).placeholder(R.drawable.loding).error(R.drawable.error).into(imageView);
            // Here URL_PATH is a saved file path, so there is nothing to download.
            xiazaiBt.setVisibility(View.GONE);
        }
        setMyTitleBar("材料预览", getString(R.string.fa_angle_left));
        setMyTitleBarLeftIcon();
        setmTitleLeftTextOnclickFinish();
    }

    @Override
    protected void findView() {
        imageView = (ImageView) findViewById(R.id.image_view);
        xiazaiBt = (Button) findViewById(R.id.xiazai_bt);
    }

    /**
     * Asks for read permission when it is missing, without waiting for the answer. It then sets a
     * click handler that starts a new thread for each press.
     */
    private void onDownLoad(final String url) {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }

        Glide.with(mThisActivity).load(url).placeholder(R.drawable.loding).error(R.drawable.error).into(imageView);
        xiazaiBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sent first so that the dialog opens before the blocking fetch.
                        handler.sendEmptyMessage(MSG_VISIBLE);
                        boolean saved = false;
                        try {
                            // getImagePath blocks until Glide has the file, which is why this runs
                            // off the main thread.
                            copyFile(getImagePath(url), imagePath);

                            // Lets the gallery index the new file, as the success toast suggests.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(imagePath)));
                            sendBroadcast(intent);
                            //保存数组
                            List<String> strSValues = SPUtils.loadArray(mThisActivity, new ArrayList<String>());
                            // The code copies the saved paths and appends this path only if it is
                            // absent. Saving the same name twice therefore keeps a single entry.
                            List<String> strSValueTemp = new ArrayList<>();
                            strSValueTemp.addAll(strSValues);

                            boolean stored = false;
                            if (strSValues.size() > 0) {
                                for (String strSValue : strSValues) {
                                    if (imagePath.equals(strSValue)) {
                                        stored = true;
                                    }
                                }
                            }
                            if (!stored) {
                                strSValueTemp.add(imagePath);
                            }
                            SPUtils.saveArray(mThisActivity, strSValueTemp);
                            // This is reached only when every step above returned. Any exception
                            // skips it and sends 3 instead, so exactly one of the two result
                            // messages is sent.
                            saved = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(3);
                        }

                        if (saved) {
                            handler.sendEmptyMessage(MSG_DONE);
                        }

                    }
                }).start();
            }
        });

    }

    /**
     * Fetches the source image at its original size into Glide's cache and returns that file's
     * absolute path; get() blocks the calling thread. On interruption or a failed load, it prints
     * the error and returns null.
     */
    private String getImagePath(String imageUrl) {
        FutureTarget<File> target = Glide.with(this)
                .load(imageUrl)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            File imageFile = target.get();
            return imageFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when oldPath does not exist. An existing file at newPath is overwritten, since
     * FileOutputStream truncates it. Errors are printed and thrown on, so the caller reports the
     * failure; a null oldPath (a failed download, see getImagePath) throws too.
     */
    public void copyFile(String oldPath, String newPath) throws IOException {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    // read returns the number of bytes read, or -1 at the end, and only that many
                    // bytes are written. A short last chunk is therefore copied exactly: a
                    // 3000-byte file goes as 1444, 1444 and 112 bytes.
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    @Override
    public int setRootView() {
        return R.layout.activity_cai_liao_xia_zai;
    }

}
