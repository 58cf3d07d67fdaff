// Stand-in for a sparkline view: a bare polyline of the given values, scaled to the view's height.
package sparkline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class SparkLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Integer> data = new ArrayList<>();

    public SparkLineView(Context context) {
        this(context, null);
    }

    public SparkLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
    }

    public void setSparkLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getSparkLineColor() {
        return paint.getColor();
    }

    /** Line thickness in pixels. */
    public void setSparkLineThickness(float thickness) {
        paint.setStrokeWidth(thickness);
        invalidate();
    }

    public float getSparkLineThickness() {
        return paint.getStrokeWidth();
    }

    /** Copies the values, so later changes to the caller's list are not drawn. */
    public void setData(ArrayList<Integer> values) {
        data.clear();
        data.addAll(values);
        invalidate();
    }

    public ArrayList<Integer> getData() {
        return new ArrayList<>(data);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.size() < 2) return;
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int v : data) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        float pad = paint.getStrokeWidth(), h = getHeight() - 2 * pad;
        float step = (getWidth() - 2 * pad) / (data.size() - 1);
        Path path = new Path();
        for (int i = 0; i < data.size(); i++) {
            // Equal values give a flat line through the middle.
            float y = max == min ? pad + h / 2 : pad + h * (max - data.get(i)) / (float) (max - min);
            if (i == 0) path.moveTo(pad, y); else path.lineTo(pad + i * step, y);
        }
        canvas.drawPath(path, paint);
    }
}
