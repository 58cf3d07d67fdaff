// Stand-in for MPAndroidChart's LineDataSet: the entries of one line and how it is drawn.
package com.github.mikephil.charting.data;

import android.content.res.Resources;
import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no value range of its own, unlike MPAndroidChart's LineDataSet, which tracks x and y
 * minimum and maximum and has getters for them; here only LineData works out bounds, by scanning
 * the entries.
 */
public class LineDataSet {

    private final List<Entry> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private final List<Integer> circleColors = new ArrayList<>();
    private final List<Integer> valueColors = new ArrayList<>();
    private float lineWidth = dp(2.5f);
    private float circleRadius = dp(8f);
    private int highLightColor = Color.rgb(255, 187, 115);
    private boolean drawValues = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> yVals, String label) {
        this.values = yVals == null ? new ArrayList<Entry>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        circleColors.add(Color.rgb(140, 234, 255));
        valueColors.add(Color.BLACK);
    }

    private static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public List<Entry> getValues() {
        return values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public int getColor() {
        return colors.get(0);
    }

    public void setCircleColor(int color) {
        circleColors.clear();
        circleColors.add(color);
    }

    public int getCircleColor(int index) {
        return circleColors.get(index % circleColors.size());
    }

    /** Width in dp, kept between 0 and 10; stored (and returned) in pixels. */
    public void setLineWidth(float width) {
        lineWidth = dp(Math.max(0f, Math.min(10f, width)));
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** Radius in dp, ignored below 1; stored (and returned) in pixels. */
    public void setCircleRadius(float radius) {
        if (radius >= 1f) circleRadius = dp(radius);
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueTextColor(int color) {
        valueColors.clear();
        valueColors.add(color);
    }

    public int getValueTextColor() {
        return valueColors.get(0);
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
