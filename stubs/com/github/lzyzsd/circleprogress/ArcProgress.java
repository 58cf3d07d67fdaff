// Stand-in for CircleProgress' ArcProgress: an open arc filled up to progress / max, with the value and suffix in its middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float dp;
    private final float arcAngle = 360 * 0.8f;
    private int progress = 0;
    private int max = 100;
    private String suffixText = "%";

    public ArcProgress(Context context) {
        this(context, null);
    }

    /**
     * Attributes from XML are not read here, so colours, stroke width and text sizes stay fixed,
     * unlike the library's ArcProgress, which takes them from its arc_ attributes.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public int getProgress() {
        return progress;
    }

    /** A value above max wraps around (progress % max). */
    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /** Ignored unless positive. */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public String getSuffixText() {
        return suffixText;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return (int) (100 * dp);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return (int) (100 * dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 4 * dp;
        float size = Math.min(getWidth(), getHeight());
        rect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        rect.offset((getWidth() - size) / 2, 0);
        float startAngle = 270 - arcAngle / 2f;
        float finishedSweep = progress / (float) max * arcAngle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.rgb(204, 214, 232));
        canvas.drawArc(rect, startAngle, arcAngle, false, paint);
        paint.setColor(Color.rgb(66, 145, 241));
        if (finishedSweep > 0) canvas.drawArc(rect, startAngle, finishedSweep, false, paint);

        String text = String.valueOf(progress);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(66, 145, 241));
        paint.setTextSize(18 * dp);
        float textWidth = paint.measureText(text);
        float baseline = rect.centerY() + paint.getTextSize() / 3;
        canvas.drawText(text, rect.centerX() - textWidth / 2, baseline, paint);
        if (suffixText != null) {
            paint.setTextSize(15 * dp);
            canvas.drawText(suffixText, rect.centerX() + textWidth / 2 + 2 * dp, baseline, paint);
        }
    }
}
