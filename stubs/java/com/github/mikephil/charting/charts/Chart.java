// Stand-in for the chart library's Chart base (3.0 API, together with the parts of its line/bar base
// class that the app calls). It keeps the data, axes, legend, description, marker and gesture listener and
// draws them plainly in onDraw: axes with labels from their formatters, grid and limit lines, the data (in
// the subclass), the highlighted entry with its marker, the legend and the description, or the no-data text
// when there is nothing to draw. A tap highlights the nearest entry; after zoom() a horizontal drag scrolls.
// Pinch and double-tap zoom, drag deceleration, grid background and borders are not part of this renderer,
// so those settings have no effect. Animations complete at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private MarkerView marker;
    private OnChartGestureListener gestureListener;
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private String noDataText = "暂无数据";
    private int noDataTextColor = Color.GRAY;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private int maxVisibleValueCount = 100;
    private final float[] extraOffsets = new float[4];
    private float zoomX = 1f;
    private float scroll;
    private Highlight highlight;
    private float downX, downY, lastX;
    private boolean dragging;
    // Worked out by prepare() from the data and the settings.
    private float visMin, visRange, legendBaseline;
    private float[] leftRange, rightRange;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        highlight = null;
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    /** Bounds are worked out from the data on every draw, so a redraw is all that is needed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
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

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Values are drawn only while the data has at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    /** Multiplies the horizontal zoom (never below 1, so a scale of 0 resets it); y is never zoomed. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // The centre x, y is ignored and the scroll offset is kept, so the visible window stays
        // anchored at its current left edge instead of zooming about that point as the library
        // does.
        zoomX = Math.max(1f, zoomX * scaleX);
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        // Only the first highlight counts, and it snaps to the entry whose x is nearest its x
        // across all data sets; the library instead highlights the given entries by their data set
        // index and values.
        highlight(highs == null || highs.length == 0 ? null : nearest(highs[0].getX()));
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    protected abstract void drawData(Canvas canvas);

    /** Space added on both sides of the data's x bounds. */
    protected float xPadding() {
        return 0;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float px(float x) {
        return content.left + (x - visMin) / visRange * content.width();
    }

    protected float py(float y, YAxis.AxisDependency dependency) {
        float[] r = dependency == YAxis.AxisDependency.RIGHT ? rightRange : leftRange;
        return content.bottom - (y - r[0]) / (r[1] - r[0]) * content.height();
    }

    /** Where y = 0 lies, kept inside the axis range. */
    protected float baseline(YAxis.AxisDependency dependency) {
        float[] r = dependency == YAxis.AxisDependency.RIGHT ? rightRange : leftRange;
        return py(Math.max(r[0], Math.min(r[1], 0f)), dependency);
    }

    protected void drawValue(Canvas canvas, DataSet<?> set, int setIndex, Entry e, float x, float y) {
        // Zoom does not raise this limit, and a count equal to the maximum still draws values,
        // whereas the library draws values only while the count is below the maximum times the
        // horizontal scale.
        if (!set.isDrawValuesEnabled() || mData.getEntryCount() > maxVisibleValueCount) return;
        IValueFormatter f = set.getValueFormatter();
        String s = f != null ? f.getFormattedValue(e.getY(), e, setIndex, viewPortHandler) : new DecimalFormat("#,##0.#").format(e.getY());
        text(canvas, s, x, y, set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
    }

    private void text(Canvas canvas, String s, float x, float y, float sizeDp, int color, Paint.Align align) {
        if (s == null || s.isEmpty()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(sizeDp));
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(s, x, y, paint);
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private boolean legendShown() {
        if (!legend.isEnabled()) return false;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            String label = mData.set(i).getLabel();
            if (label != null && !label.isEmpty()) return true;
        }
        return false;
    }

    private float yLabelWidth(YAxis axis, float[] r) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0;
        paint.setTextSize(dp(axis.getTextSize()));
        float w = 0;
        for (float v : axis.labelValues(r[0], r[1])) {
            String s = axis.label(v);
            if (s != null) w = Math.max(w, paint.measureText(s));
        }
        return w + dp(8);
    }

    /** Works out the ranges and the data area; false when there is nothing to draw. */
    private boolean prepare() {
        if (mData == null || mData.getEntryCount() == 0) return false;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float[] lb = {Float.MAX_VALUE, -Float.MAX_VALUE}, rb = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.set(i);
            float[] b = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? rb : lb;
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                b[0] = Math.min(b[0], e.getY());
                b[1] = Math.max(b[1], e.getY());
            }
        }
        if (lb[0] > lb[1]) lb = rb;
        if (rb[0] > rb[1]) rb = lb;
        float[] xr = xAxis.range(xMin - xPadding(), xMax + xPadding());
        leftRange = axisLeft.range(lb[0], lb[1]);
        rightRange = axisRight.range(rb[0], rb[1]);

        content.set(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]) + dp(6),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]), getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        if (legendShown()) {
            float h = dp(legend.getTextSize()) * 1.8f;
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                legendBaseline = content.top + h * 0.7f;
                content.top += h;
            } else {
                legendBaseline = content.bottom - h * 0.3f;
                content.bottom -= h;
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float h = dp(xAxis.getTextSize()) * 1.6f;
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) content.top += h;
            else content.bottom -= h;
        }
        content.left += yLabelWidth(axisLeft, leftRange);
        content.right -= yLabelWidth(axisRight, rightRange);
        float range = xr[1] - xr[0];
        visRange = range / zoomX;
        scroll = Math.max(0, Math.min(scroll, range - visRange));
        visMin = xr[0] + scroll;
        return content.width() > 0 && content.height() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!prepare()) {
            if (mData == null || mData.getEntryCount() == 0) {
                text(canvas, noDataText, getWidth() / 2f, getHeight() / 2f, 12, noDataTextColor, Paint.Align.CENTER);
            }
            return;
        }
        drawYAxis(canvas, axisLeft, leftRange, YAxis.AxisDependency.LEFT, content.left, Paint.Align.RIGHT, -dp(4));
        drawYAxis(canvas, axisRight, rightRange, YAxis.AxisDependency.RIGHT, content.right, Paint.Align.LEFT, dp(4));
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
        if (highlight != null) {
            float x = px(highlight.getX());
            line(canvas, x, content.top, x, content.bottom, Color.GRAY, 1);
            // The marker's y is always worked out on the left axis range, so for a right-axis
            // entry it can sit away from the point; the library places it with the data set's own
            // axis.
            if (marker != null) marker.draw(canvas, x, py(highlight.getY(), YAxis.AxisDependency.LEFT));
        }
        if (legendShown()) drawLegend(canvas);
        if (description.isEnabled()) {
            text(canvas, description.getText(), getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4),
                    description.getTextSize(), description.getTextColor(), Paint.Align.RIGHT);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] r, YAxis.AxisDependency dependency, float lineX, Paint.Align align, float gap) {
        if (!axis.isEnabled()) return;
        for (float v : axis.labelValues(r[0], r[1])) {
            float y = py(v, dependency);
            if (axis.isDrawGridLinesEnabled()) line(canvas, content.left, y, content.right, y, axis.getGridColor(), 1);
            if (axis.isDrawLabelsEnabled()) {
                text(canvas, axis.label(v), lineX + gap, y + dp(axis.getTextSize()) / 3, axis.getTextSize(), axis.getTextColor(), align);
            }
        }
        line(canvas, lineX, content.top, lineX, content.bottom, axis.getAxisLineColor(), 1);
        for (LimitLine l : axis.getLimitLines()) {
            if (l.getLimit() < r[0] || l.getLimit() > r[1]) continue;
            float y = py(l.getLimit(), dependency);
            line(canvas, content.left, y, content.right, y, l.getLineColor(), l.getLineWidth());
            text(canvas, l.getLabel(), content.right - dp(2), y - dp(l.getLineWidth()) - dp(2), l.getTextSize(), l.getTextColor(), Paint.Align.RIGHT);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float shift = xAxis.isCenterAxisLabelsEnabled() ? xAxis.interval(visMin, visMin + visRange) / 2 : 0;
        float labelY = top ? content.top - dp(4) : content.bottom + dp(xAxis.getTextSize()) * 1.2f;
        for (float v : xAxis.labelValues(visMin, visMin + visRange)) {
            float x = px(v + shift);
            if (x > content.right + 1) continue;
            if (xAxis.isDrawGridLinesEnabled()) line(canvas, x, content.top, x, content.bottom, xAxis.getGridColor(), 1);
            if (xAxis.isDrawLabelsEnabled()) text(canvas, xAxis.label(v), x, labelY, xAxis.getTextSize(), xAxis.getTextColor(), Paint.Align.CENTER);
        }
        float y = top ? content.top : content.bottom;
        line(canvas, content.left, y, content.right, y, xAxis.getAxisLineColor(), 1);
    }

    private void drawLegend(Canvas canvas) {
        float size = dp(legend.getTextSize());
        float form = legend.getForm() == Legend.LegendForm.NONE ? 0 : size;
        paint.setTextSize(size);
        float total = 0;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            String label = mData.set(i).getLabel();
            total += form + (form > 0 ? dp(4) : 0) + (label == null ? 0 : paint.measureText(label)) + dp(10);
        }
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER ? (getWidth() - total) / 2 : content.left;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.set(i);
            if (form > 0) {
                if (legend.getForm() == Legend.LegendForm.LINE) {
                    line(canvas, x, legendBaseline - size / 3, x + form, legendBaseline - size / 3, set.getColor(), 2);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawRect(x, legendBaseline - size * 0.8f, x + form * 0.8f, legendBaseline, paint);
                }
                x += form + dp(4);
            }
            text(canvas, set.getLabel(), x, legendBaseline, legend.getTextSize(), legend.getTextColor(), Paint.Align.LEFT);
            paint.setTextSize(size);
            x += (set.getLabel() == null ? 0 : paint.measureText(set.getLabel())) + dp(10);
        }
    }

    private Entry nearest(float x) {
        Entry best = null;
        for (int i = 0; mData != null && i < mData.getDataSetCount(); i++) {
            for (Entry e : mData.set(i).getValues()) {
                if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
            }
        }
        return best;
    }

    private void highlight(Entry e) {
        highlight = e == null ? null : new Highlight(e.getX(), e.getY());
        if (e != null && marker != null) marker.refreshContent(e, highlight);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!touchEnabled || !prepare()) return false;
        float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = e.getY();
                dragging = false;
                if (gestureListener != null) gestureListener.onChartGestureStart(e, ChartGesture.NONE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dragEnabled && zoomX > 1 && Math.abs(e.getX() - downX) > slop) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    float dx = e.getX() - lastX;
                    scroll -= dx / content.width() * visRange;
                    lastX = e.getX();
                    if (gestureListener != null) gestureListener.onChartTranslate(e, dx, 0);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean tap = !dragging && Math.abs(e.getX() - downX) <= slop && Math.abs(e.getY() - downY) <= slop;
                if (tap) {
                    // Tapping the entry that is already highlighted keeps it highlighted here,
                    // while the library clears the highlight on a second tap of the same entry.
                    highlight(nearest(visMin + (e.getX() - content.left) / content.width() * visRange));
                    if (gestureListener != null) gestureListener.onChartSingleTapped(e);
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(e, dragging ? ChartGesture.DRAG : tap ? ChartGesture.SINGLE_TAP : ChartGesture.NONE);
                }
                dragging = false;
                break;
            default:
                dragging = false;
        }
        return true;
    }
}
