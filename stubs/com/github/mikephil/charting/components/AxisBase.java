// Stand-in for MPAndroidChart's AxisBase: grid, axis line and label formatter of one axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private ValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }

    /** The set formatter, or a default one that prints the value with at most one decimal. */
    public ValueFormatter getValueFormatter() {
        // Always prints at most one decimal, while MPAndroidChart's default axis formatter sets
        // its decimals from the axis label spacing.
        if (valueFormatter == null) valueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return new DecimalFormat("###,###,##0.#").format(value);
            }
        };
        return valueFormatter;
    }
}
