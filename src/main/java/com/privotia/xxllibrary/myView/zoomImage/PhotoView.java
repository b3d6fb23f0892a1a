/*
 * Image view that draws through its own Matrix. Whenever the drawable or the view size changes,
 * the matrix is reset to fit the whole image centered, and the scale at that moment becomes
 * mBaseScale. Pinch and double tap set the scale relative to that base, kept within 1x to 4x, and
 * drags translate. Every change goes through applyMatrix, which centers the image or pulls it back
 * so no gap shows. Touches go to the scale detector first and reach the gesture detector only
 * while no pinch is running.
 */
package com.privotia.xxllibrary.myView.zoomImage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动。图片先按 fitCenter 显示
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, reused instead of allocating on every gesture.
     */
    private final float[] mValues = new float[9];
    /**
     * Fit scale from the last fitCenter that got past its checks; it stays 1 until the view has a
     * size and a drawable with known dimensions.
     */
    private float mBaseScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix instead
        // of doing its own fitting.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor covers only the latest step, so it is multiplied by the
                // current scale: at 1.5 a factor of 1.2 asks for 1.8.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1.01 goes back to fit; at or near fit, a double tap zooms to 2x
                // around the tapped point.
                if (getScale() > 1.01f) {
                    fitCenter();
                } else {
                    zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports the previous position minus the current one, so the
                // distances are negated to move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Keeping single-finger scroll and double tap out of an active pinch stops a pinch from
        // also panning the image.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Returning true keeps this view receiving the rest of every gesture.
        return true;
    }

    /**
     * 相对 fitCenter 的缩放倍数
     */
    private float getScale() {
        mMatrix.getValues(mValues);
        // Only MSCALE_X is read, because every scale applied here is uniform, so X and Y stay
        // equal.
        return mValues[Matrix.MSCALE_X] / mBaseScale;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // The request is clamped and then turned into a relative factor: asking for 5 at a current
        // 2 gives target 4 and factor 2, and asking for 0.5 gives target 1, which is the fit size.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale));
        float factor = target / getScale();
        mMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // 构造期间（父类设置 src 时）字段尚未初始化，宽度也为 0
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio and centers the image: a 200x100 image in a 1000x1000 view
        // scales by 5 and sits 250 from the top.
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mMatrix.getValues(mValues);
        mBaseScale = mValues[Matrix.MSCALE_X];
        // Pinch and drag build on this matrix in place, so every fitCenter call discards the
        // current zoom and position.
        setImageMatrix(mMatrix);
    }

    /**
     * 限制平移：图片小于控件时居中，大于时不留空白
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Mapping the drawable's bounds through the matrix gives where the image lies on screen
        // right now.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        // The correction is added after every zoom or drag, so the matrix never keeps an
        // out-of-range position.
        mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    /**
     * Shift for one axis. A span no wider than the view is centered: left 100, right 600 in a view
     * of 1000 gives 150. A wider span has its edge pulled back to the view's edge: left 50 gives
     * -50, and left -700 with right 800 gives 200.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
