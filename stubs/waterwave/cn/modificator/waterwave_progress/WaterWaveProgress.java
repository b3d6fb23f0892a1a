// Stand-in for cn.modificator.waterwave_progress.WaterWaveProgress (not served by any registry): a ring gauge filled with water to the progress level.
package cn.modificator.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Ring shows progress as an arc; inside, two waves (water and mWater colours) fill the circle to progress/max. */
public class WaterWaveProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int mRingColor = 0xFF2196F3;
    private int mRingBgColor = 0x662196F3;
    private int waterBgColor = 0x662196F3;
    private int waterColor = 0xFF2196F3;
    private int mWaterColor = 0xFF2196F3;
    private boolean showProgress;
    private boolean showNumerical;
    private boolean animating;
    private float phase;
    private int maxProgress = 100;
    private int progress;

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmRingColor(int color) {
        mRingColor = color;
        invalidate();
    }

    public void setmRingBgColor(int color) {
        mRingBgColor = color;
        invalidate();
    }

    public void setWaterBgColor(int color) {
        waterBgColor = color;
        invalidate();
    }

    public void setWaterColor(int color) {
        waterColor = color;
        invalidate();
    }

    public void setmWaterColor(int color) {
        mWaterColor = color;
        invalidate();
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    public void setShowNumerical(boolean showNumerical) {
        this.showNumerical = showNumerical;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Keeps the waves moving while the view is shown. */
    public void animateWave() {
        animating = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()), cx = getWidth() / 2f, cy = getHeight() / 2f;
        float stroke = size / 20f, radius = size / 2 - stroke, inner = radius - stroke;
        float level = maxProgress <= 0 ? 0 : Math.min(1f, Math.max(0f, (float) progress / maxProgress));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(mRingBgColor);
        canvas.drawCircle(cx, cy, radius, paint);
        if (showProgress) {
            paint.setColor(mRingColor);
            rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(rect, -90, 360 * level, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waterBgColor);
        canvas.drawCircle(cx, cy, inner, paint);
        canvas.save();
        path.reset();
        path.addCircle(cx, cy, inner, Path.Direction.CW);
        canvas.clipPath(path);
        float surface = cy + inner - 2 * inner * level, amp = level > 0 && level < 1 ? inner / 12 : 0;
        for (int wave = 0; wave < 2; wave++) {
            path.reset();
            path.moveTo(cx - inner, cy + inner);
            for (float x = cx - inner; x <= cx + inner; x += 4) {
                path.lineTo(x, surface + amp * (float) Math.sin((x - cx) / inner * Math.PI * 2 + phase + wave * Math.PI));
            }
            path.lineTo(cx + inner, cy + inner);
            path.close();
            paint.setColor(wave == 0 ? mWaterColor : waterColor);
            paint.setAlpha(wave == 0 ? 0x80 : 0xFF);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
        if (showNumerical) {
            paint.setColor(level > 0.5f ? 0xFFFFFFFF : mRingColor);
            paint.setTextSize(inner / 2.5f);
            String text = Math.round(level * 100) + "%";
            canvas.drawText(text, cx - paint.measureText(text) / 2, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (animating) {
            phase += 0.15f;
            postInvalidateDelayed(40);
        }
    }
}
