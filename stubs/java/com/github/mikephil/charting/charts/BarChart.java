// Stand-in for the chart library's BarChart (3.0 API): draws each bar from y = 0 to its value, centred on
// its x and as wide as the data's bar width. A tap highlights a single bar, so the full-bar setting has no
// effect here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
    private boolean drawBarShadow;
    private boolean valueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        valueAboveBar = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    @Override
    protected float xPadding() {
        return mData.getBarWidth() / 2;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            BarDataSet set = mData.getDataSetByIndex(i);
            float base = baseline(set.getAxisDependency());
            for (BarEntry e : set.getValues()) {
                float left = px(e.getX() - half), right = px(e.getX() + half), y = py(e.getY(), set.getAxisDependency());
                float top = Math.min(y, base);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(235, 235, 235));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(left, top, right, Math.max(y, base), paint);
                drawValue(canvas, set, i, e, (left + right) / 2, valueAboveBar ? top - dp(3) : top + dp(set.getValueTextSize() + 2));
            }
        }
    }
}
