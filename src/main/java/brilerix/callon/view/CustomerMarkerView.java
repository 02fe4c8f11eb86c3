/*
 * Chart marker that fills its layout's text with the touched entry's value and places itself so
 * that its bottom centre meets the point.
 */
package brilerix.callon.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

import brilerix.callon.R;

/**
 * Shows the value of the touched bar or point, centred above it.
 */
public class CustomerMarkerView extends MarkerView {
    private final TextView contentTex;

    public CustomerMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        contentTex = (TextView) findViewById(R.id.contentTex);
        findViewById(R.id.hourTex).setVisibility(GONE);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Shows up to two decimals, with grouping in the default locale: 1234.5 shows 1,234.5 and
        // 3.0 shows 3.
        contentTex.setText(new DecimalFormat("#,##0.##").format(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // For a 120 by 40 marker the offset is (-60, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
