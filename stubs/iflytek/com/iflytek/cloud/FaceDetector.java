// Stand-in for iFlytek com.iflytek.cloud.FaceDetector (not served by any registry): finds a face by skin colour in an NV21 frame.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetector {
    private static final String NO_FACE = "{\"ret\":0,\"face\":[]}";

    /**
     * The context and params are ignored, and each call builds a new detector, whereas the iFlytek
     * factory sets up its detection engine from them.
     */
    public static FaceDetector createDetector(Context context, String params) {
        return new FaceDetector();
    }

    /** Classic YCbCr skin range, read from the NV21 luma plane and the interleaved V/U plane. */
    private static boolean skin(byte[] f, int w, int h, int x, int y) {
        int i = w * h + (y >> 1) * w + (x & ~1);
        int cr = f[i] & 0xff;
        int cb = f[i + 1] & 0xff;
        return (f[y * w + x] & 0xff) > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    /**
     * The face box is the skin pixels' mean +- 2 standard deviations. With isAlign 1 the mouth
     * (non-skin pixels in the lower face, "down" being where direction turns the frame's bottom)
     * gives five mouth landmarks. All coordinates are in the frame.
     */
    public String trackNV21(byte[] nv21, int width, int height, int isAlign, int direction) {
        long n = 0, sx = 0, sy = 0, sxx = 0, syy = 0;
        for (int y = 0; y < height; y += 4) {
            for (int x = 0; x < width; x += 4) {
                if (skin(nv21, width, height, x, y)) {
                    n++;
                    sx += x;
                    sy += y;
                    sxx += (long) x * x;
                    syy += (long) y * y;
                }
            }
        }
        if (n < (width / 4) * (height / 4) / 50) return NO_FACE;
        double cx = (double) sx / n, cy = (double) sy / n;
        double hx = 2 * Math.sqrt(Math.max(0, (double) sxx / n - cx * cx));
        double hy = 2 * Math.sqrt(Math.max(0, (double) syy / n - cy * cy));
        try {
            JSONObject face = new JSONObject().put("position", new JSONObject()
                    .put("left", (int) Math.max(0, cx - hx)).put("top", (int) Math.max(0, cy - hy))
                    .put("right", (int) Math.min(width - 1, cx + hx)).put("bottom", (int) Math.min(height - 1, cy + hy)));
            int dx = direction == 1 ? 1 : direction == 3 ? -1 : 0;
            int dy = direction == 0 ? 1 : direction == 2 ? -1 : 0;
            double along = dx != 0 ? hx : hy, across = dx != 0 ? hy : hx;
            double amin = Double.MAX_VALUE, amax = -Double.MAX_VALUE, cmin = Double.MAX_VALUE, cmax = -Double.MAX_VALUE;
            int m = 0;
            for (int y = (int) Math.max(0, cy - hy); isAlign == 1 && y <= Math.min(height - 1, cy + hy); y += 2) {
                for (int x = (int) Math.max(0, cx - hx); x <= Math.min(width - 1, cx + hx); x += 2) {
                    double a = dx * (x - cx) + dy * (y - cy);
                    double c = -dy * (x - cx) + dx * (y - cy);
                    if (a < 0.25 * along || a > 0.85 * along || Math.abs(c) > 0.5 * across || skin(nv21, width, height, x, y)) continue;
                    m++;
                    amin = Math.min(amin, a);
                    amax = Math.max(amax, a);
                    cmin = Math.min(cmin, c);
                    cmax = Math.max(cmax, c);
                }
            }
            if (m >= 3) {
                double am = (amin + amax) / 2, cm = (cmin + cmax) / 2;
                face.put("landmark", new JSONObject()
                        .put("mouth_upper_lip_top", point(cx, cy, dx, dy, amin, cm))
                        .put("mouth_lower_lip_bottom", point(cx, cy, dx, dy, amax, cm))
                        .put("mouth_left_corner", point(cx, cy, dx, dy, am, cmin))
                        .put("mouth_right_corner", point(cx, cy, dx, dy, am, cmax))
                        .put("mouth_middle", point(cx, cy, dx, dy, am, cm)));
            }
            return new JSONObject().put("ret", 0).put("face", new org.json.JSONArray().put(face)).toString();
        } catch (JSONException e) {
            return NO_FACE;
        }
    }

    private static JSONObject point(double cx, double cy, int dx, int dy, double a, double c) throws JSONException {
        return new JSONObject().put("x", (int) Math.round(cx + dx * a - dy * c)).put("y", (int) Math.round(cy + dy * a + dx * c));
    }

    /**
     * This does nothing here, whereas the iFlytek detector releases its engine, so trackNV21 still
     * works after destroy in this stub.
     */
    public void destroy() {
    }
}
