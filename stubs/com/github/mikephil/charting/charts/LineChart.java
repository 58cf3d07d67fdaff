// Stand-in for MPAndroidChart's LineChart: a View that draws its data sets as lines over two y axes and an x axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;

/**
 * Draws once for each invalidate and takes no touch input, whereas MPAndroidChart's LineChart also
 * handles highlighting, dragging, zooming and animation.
 */
public class LineChart extends View {

    private LineData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        int w = getWidth(), h = getHeight();
        float ts = 10 * dp, pad = 6 * dp;
        paint.setTextSize(ts);
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText("No chart data available.", w / 2f, h / 2f, paint);
            return;
        }
        float xMin = data.getXMin(), xMax = data.getXMax(), yMin = data.getYMin(), yMax = data.getYMax();
        if (xMax == xMin) { xMax += 1; xMin -= 1; }
        if (yMax == yMin) { yMax += 1; yMin -= 1; }
        float space = (yMax - yMin) * 0.1f;
        yMax += space;
        yMin -= space;

        // Room around the content: y labels at the sides, x labels and the legend above or below.
        XAxis.XAxisPosition pos = xAxis.getPosition();
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED;
        boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED;
        float widest = 0;
        for (int x = (int) Math.ceil(xMin); x <= xMax; x++) {
            widest = Math.max(widest, paint.measureText(xAxis.getValueFormatter().getAxisLabel(x, xAxis)));
        }
        double angle = Math.toRadians(Math.abs(xAxis.getLabelRotationAngle()));
        float xLabelH = (float) (widest * Math.sin(angle) + ts * Math.cos(angle)) + 2 * dp;
        boolean legendOut = !legend.isDrawInsideEnabled()
                && legend.getVerticalAlignment() != Legend.LegendVerticalAlignment.CENTER;
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float legendH = ts * 1.8f * (legend.getOrientation() == Legend.LegendOrientation.VERTICAL ? data.getDataSetCount() : 1);
        float yLabelW = paint.measureText("-000.0") + 4 * dp;
        RectF r = new RectF(yLabelW, pad + (top ? xLabelH : 0) + (legendOut && legendTop ? legendH : 0),
                w - yLabelW, h - pad - (bottom ? xLabelH : 0) - (legendOut && !legendTop ? legendH : 0));
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(r, paint);
        }

        // Y axes: six values over the range, grid lines across, labels on either side.
        paint.setStrokeWidth(dp);
        // Both y axes share one range taken from all data sets, and each always shows six values.
        // MPAndroidChart instead gives each axis the range of the sets that depend on it
        // (setAxisDependency), with its own label count and grid.
        for (int i = 0; i <= 5; i++) {
            float v = yMin + (yMax - yMin) * i / 5, y = r.bottom - r.height() * i / 5;
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                c.drawLine(r.left, y, r.right, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(label(axisLeft, v), r.left - 2 * dp, y + ts / 3, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            c.drawText(label(axisRight, v), r.right + 2 * dp, y + ts / 3, paint);
        }

        // X axis: one label per whole x value, from the axis formatter, turned by the rotation angle.
        paint.setTextAlign(Paint.Align.CENTER);
        // Labels every whole x value, while MPAndroidChart spaces its x labels by label count and
        // granularity.
        for (int x = (int) Math.ceil(xMin); x <= xMax; x++) {
            float px = r.left + r.width() * (x - xMin) / (xMax - xMin);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                c.drawLine(px, r.top, px, r.bottom, paint);
            }
            paint.setColor(Color.DKGRAY);
            String text = label(xAxis, x);
            if (top) drawXLabel(c, text, px, r.top - xLabelH / 2);
            if (bottom) drawXLabel(c, text, px, r.bottom + xLabelH / 2);
            if (pos == XAxis.XAxisPosition.TOP_INSIDE) drawXLabel(c, text, px, r.top + xLabelH / 2);
            if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) drawXLabel(c, text, px, r.bottom - xLabelH / 2);
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isDrawAxisLineEnabled()) c.drawLine(r.left, r.top, r.left, r.bottom, paint);
        if (axisRight.isDrawAxisLineEnabled()) c.drawLine(r.right, r.top, r.right, r.bottom, paint);
        if (xAxis.isDrawAxisLineEnabled()) {
            if (pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE) c.drawLine(r.left, r.top, r.right, r.top, paint);
            if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) c.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        }

        // Each data set: the line, a circle with a hole at each entry, and the values above.
        DecimalFormat valueFormat = new DecimalFormat("0.0");
        // Values always print with one decimal, while MPAndroidChart's default value formatter
        // takes its number of decimals from the data's range.
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            Path path = new Path();
            float[] xs = new float[set.getEntryCount()], ys = new float[set.getEntryCount()];
            for (int i = 0; i < set.getEntryCount(); i++) {
                xs[i] = r.left + r.width() * (set.getEntryForIndex(i).getX() - xMin) / (xMax - xMin);
                ys[i] = r.bottom - r.height() * (set.getEntryForIndex(i).getY() - yMin) / (yMax - yMin);
                if (i == 0) path.moveTo(xs[i], ys[i]); else path.lineTo(xs[i], ys[i]);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor());
            c.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < xs.length; i++) {
                paint.setColor(set.getCircleColor(i));
                c.drawCircle(xs[i], ys[i], set.getCircleRadius(), paint);
                paint.setColor(Color.WHITE);
                c.drawCircle(xs[i], ys[i], set.getCircleRadius() / 2, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    c.drawText(valueFormat.format(set.getEntryForIndex(i).getY()), xs[i], ys[i] - set.getCircleRadius() - 2 * dp, paint);
                }
            }
        }

        // Legend: a colour square and the label of each data set, placed by its alignments.
        float box = ts, gap = 4 * dp, rowW = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            float one = box + gap + paint.measureText(String.valueOf(data.getDataSetByIndex(s).getLabel())) + 2 * gap;
            rowW = legend.getOrientation() == Legend.LegendOrientation.VERTICAL ? Math.max(rowW, one) : rowW + one;
        }
        float lx = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? pad
                : legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? w - pad - rowW : (w - rowW) / 2;
        float ly = legendTop ? (legendOut ? pad : r.top + pad)
                : legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER ? (h - legendH) / 2
                : (legendOut ? h - pad - legendH : r.bottom - pad - legendH);
        paint.setTextAlign(Paint.Align.LEFT);
        float cx = lx, cy = ly;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            c.drawRect(cx, cy + (ts * 1.8f - box) / 2, cx + box, cy + (ts * 1.8f + box) / 2, paint);
            paint.setColor(Color.DKGRAY);
            String text = String.valueOf(set.getLabel());
            c.drawText(text, cx + box + gap, cy + ts * 0.9f + ts / 3, paint);
            if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) cy += ts * 1.8f;
            else cx += box + gap + paint.measureText(text) + 2 * gap;
        }

        if (description.getText() != null && !description.getText().isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.DKGRAY);
            c.drawText(description.getText(), w - pad, h - pad, paint);
        }
    }

    private String label(AxisBase axis, float value) {
        return axis.getValueFormatter().getAxisLabel(value, axis);
    }

    private void drawXLabel(Canvas c, String text, float x, float y) {
        c.save();
        c.rotate(xAxis.getLabelRotationAngle(), x, y);
        c.drawText(text, x, y + paint.getTextSize() / 3, paint);
        c.restore();
    }
}
