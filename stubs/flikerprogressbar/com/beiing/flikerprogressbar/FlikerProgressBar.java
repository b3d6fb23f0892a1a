// Stand-in for com.beiing.flikerprogressbar.FlikerProgressBar (not served by any registry): a labelled horizontal progress bar.
package com.beiing.flikerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Draws "text1 progress" on the left and "text2 text3" on the right, over a bar filled to progress/max. */
public class FlikerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String text1 = "";
    private String text2 = "";
    private String text3 = "";
    private int color = 0xFF3F8EFC;
    private int maxProgress = 100;
    private int progress;

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText1(String text1) {
        this.text1 = text1;
        invalidate();
    }

    public void setText2(String text2) {
        this.text2 = text2;
        invalidate();
    }

    public void setText3(String text3) {
        this.text3 = text3;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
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

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), stroke = h / 20f, r = h / 2f;
        float fill = maxProgress <= 0 ? 0 : w * Math.min(1f, Math.max(0f, (float) progress / maxProgress));
        rect.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipRect(0, 0, fill, h);
        canvas.drawRoundRect(rect, r, r, paint);
        canvas.restore();
        paint.setTextSize(h * 0.4f);
        float y = h / 2 - (paint.descent() + paint.ascent()) / 2;
        String left = text1 + progress, right = text2 + text3;
        float rightX = w - r - paint.measureText(right);
        for (int pass = 0; pass < 2; pass++) {
            canvas.save();
            if (pass == 0) canvas.clipRect(fill, 0, w, h);
            else canvas.clipRect(0, 0, fill, h);
            paint.setColor(pass == 0 ? color : Color.WHITE);
            canvas.drawText(left, r, y, paint);
            canvas.drawText(right, rightX, y, paint);
            canvas.restore();
        }
    }
}
