// Stand-in for iFlytek com.iflytek.cloud.FaceRequest (not served by any registry): face register/verify against a store on the device.
package com.iflytek.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FaceRequest {
    /** Lowest thumbnail correlation at which two faces count as the same person. */
    private static final double SAME_FACE = 0.6;
    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private volatile boolean cancelled;

    public FaceRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    public void cancel() {
        cancelled = true;
    }

    /** "reg" stores the image under auth_id; "verify" compares the image with the stored one. */
    public void sendRequest(final byte[] image, final RequestListener listener) {
        cancelled = false;
        final String sst = params.get("sst");
        final String authId = params.get("auth_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                SpeechError error = null;
                try {
                    result = handle(sst, authId, image);
                } catch (SpeechError e) {
                    error = e;
                } catch (IOException | JSONException e) {
                    error = new SpeechError(11000, e.toString());
                }
                final String r = result;
                final SpeechError err = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) return;
                        if (r != null) listener.onBufferReceived(r.getBytes(StandardCharsets.UTF_8));
                        listener.onCompleted(err);
                    }
                });
            }
        }).start();
    }

    private String handle(String sst, String authId, byte[] image) throws SpeechError, IOException, JSONException {
        if (authId == null || authId.isEmpty()) throw new SpeechError(11000, "缺少auth_id");
        double[] probe = thumbnail(decode(image));
        if (probe == null) throw new SpeechError(11000, "图片无法识别");
        File stored = new File(new File(context.getFilesDir(), "face_auth"), authId + ".jpg");
        if ("reg".equals(sst)) {
            if (stored.exists()) throw new SpeechError(10121, "auth_id已存在");
            stored.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(stored)) {
                os.write(image);
            }
            return new JSONObject().put("ret", 0).put("rst", "success").put("sst", sst).toString();
        }
        if ("verify".equals(sst)) {
            if (!stored.exists()) throw new SpeechError(11000, "auth_id未注册");
            // Verification here correlates 16x16 grey thumbnails against a fixed threshold instead
            // of using the iFlytek cloud's face model. A change in lighting or framing can
            // therefore flip the result, and an unrelated image with a similar tonal layout can
            // pass.
            boolean same = correlation(thumbnail(decode(read(stored))), probe) >= SAME_FACE;
            return new JSONObject().put("ret", 0).put("rst", "success").put("sst", sst).put("verf", same).toString();
        }
        throw new SpeechError(11000, "不支持的sst: " + sst);
    }

    private static byte[] read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            for (int n = 0; n < data.length; ) n += in.read(data, n, data.length - n);
        }
        return data;
    }

    private static Bitmap decode(byte[] image) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 4;
        return BitmapFactory.decodeByteArray(image, 0, image.length, opts);
    }

    /** The image as 16x16 grey levels, or null if it could not be decoded. */
    private static double[] thumbnail(Bitmap b) {
        if (b == null) return null;
        Bitmap s = Bitmap.createScaledBitmap(b, 16, 16, true);
        double[] g = new double[256];
        for (int i = 0; i < 256; i++) {
            int p = s.getPixel(i % 16, i / 16);
            g[i] = 0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff);
        }
        return g;
    }

    private static double correlation(double[] a, double[] b) {
        double ma = 0, mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i] / a.length;
            mb += b[i] / b.length;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
    }
}
