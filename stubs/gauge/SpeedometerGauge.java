// Stand-in for a speedometer gauge view: a 0-100 dial arc filled up to the current value, with a needle and the value.
package gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedometerGauge extends View {

    private static final float MAX = 100f;
    private static final float START_ANGLE = 135f, SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float dp;
    private float currentValues = 0f;

    public SpeedometerGauge(Context context) {
        this(context, null);
    }

    public SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    /** The value shown, on a 0 to 100 scale (drawn clamped to it). */
    public void setCurrentValues(float value) {
        currentValues = value;
        invalidate();
    }

    public float getCurrentValues() {
        return currentValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 12 * dp, size = Math.min(getWidth(), getHeight());
        rect.set(0, 0, size, size);
        rect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        rect.inset(stroke / 2, stroke / 2);
        float sweep = Math.max(0f, Math.min(MAX, currentValues)) / MAX * SWEEP;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(rect, START_ANGLE, SWEEP, false, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawArc(rect, START_ANGLE, sweep, false, paint);

        double needle = Math.toRadians(START_ANGLE + sweep);
        float r = rect.width() / 2 - stroke;
        paint.setStrokeWidth(3 * dp);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(rect.centerX(), rect.centerY(), rect.centerX() + r * (float) Math.cos(needle),
                rect.centerY() + r * (float) Math.sin(needle), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * dp);
        canvas.drawText(String.valueOf(Math.round(currentValues)), rect.centerX(), rect.bottom - rect.height() / 8, paint);
    }
}
