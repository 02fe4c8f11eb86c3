// Stand-in for the chart library's AxisBase (3.0 API): an axis's range, labels, lines and limit lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private float min = Float.NaN;
    private float max = Float.NaN;
    private float granularity;
    private int labelCount = 6;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels;
    private int gridColor = Color.LTGRAY;
    private int axisLineColor = Color.GRAY;
    private IAxisValueFormatter formatter;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    public void setAxisMaximum(float max) {
        this.max = max;
    }

    /** The range to draw: the set minimum and maximum, else the data's. */
    public float[] range(float dataMin, float dataMax) {
        float lo = Float.isNaN(min) ? dataMin : min;
        float hi = Float.isNaN(max) ? dataMax : max;
        return hi > lo ? new float[]{lo, hi} : new float[]{lo, lo + 1};
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** The label count is a target: labels step by range / count, rounded up to the granularity. */
    public void setLabelCount(int count) {
        labelCount = Math.max(1, count);
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
    }

    /** Step between labels for the range lo..hi. */
    public float interval(float lo, float hi) {
        float step = (hi - lo) / labelCount;
        if (granularity > 0) step = Math.max(granularity, (float) Math.ceil(step / granularity - 1e-4) * granularity);
        return step;
    }

    /** The label values in lo..hi: whole multiples of the step. */
    public List<Float> labelValues(float lo, float hi) {
        List<Float> values = new ArrayList<>();
        float step = interval(lo, hi);
        if (step <= 0) return values;
        double first = Math.ceil(lo / step - 1e-4);
        for (int k = 0; (float) ((first + k) * step) <= hi + step * 1e-4; k++) values.add((float) ((first + k) * step));
        return values;
    }

    public String label(float value) {
        return formatter != null ? formatter.getFormattedValue(value, this) : new DecimalFormat("#,##0.##").format(value);
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Labels are drawn halfway to the next label value, e.g. under bar groups. */
    public void setCenterAxisLabels(boolean center) {
        centerAxisLabels = center;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
