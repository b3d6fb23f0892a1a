package com.privotia.sutent.ui.faceDemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image and drawing helpers for the face screens. Preview frames are landscape (width x height);
 * faces are drawn on a portrait canvas (height x width).
 */
public class FaceUtil {

    /**
     * VideoDemo.onActivityResult handles the crop result under this code.
     */
    static final int REQUEST_CROP_IMAGE = 3;

    public static Bitmap rotateImage(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Turns a rect of a width x height frame 90 degrees clockwise: (x, y) becomes (height - y, x).
     */
    public static Rect RotateDeg90(Rect r, int width, int height) {
        return new Rect(height - r.bottom, r.left, height - r.top, r.right);
    }

    /**
     * Degrees the image must be turned to stand upright, from its EXIF orientation; 0 if unknown.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The one face image file of the app: face.jpg in its external files dir, or its internal
     * files dir when external storage is missing.
     */
    public static String getImagePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "face.jpg").getAbsolutePath();
    }

    /**
     * Opens the system crop screen for a square picture returned as the "data" extra.
     */
    public static void cropPicture(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Draws a face whose bound is already rotated by RotateDeg90 (points, if drawn, are raw frame
     * points). The front camera's preview is mirrored, which after the rotation flips y.
     */
    public static void drawFaceRect(Canvas canvas, FaceRect face, int width, int height, boolean frontCamera, boolean drawPoint) {
        Paint paint = new Paint();
        paint.setColor(Color.rgb(255, 203, 15));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        Rect bound = new Rect(face.bound);
        if (frontCamera) {
            bound.top = width - face.bound.bottom;
            bound.bottom = width - face.bound.top;
        }
        canvas.drawRect(bound, paint);
        if (drawPoint && face.point != null) {
            paint.setStrokeWidth(8);
            for (Point p : face.point) {
                canvas.drawPoint(height - p.y, frontCamera ? width - p.x : p.x, paint);
            }
        }
    }

    /**
     * Writes the bitmap as JPEG to getImagePath, replacing the previous image.
     */
    public static void saveBitmapToFile(Context context, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(getImagePath(context))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
