/*
 * Chart marker that fills two text views from the highlighted entry and is drawn centred above it.
 * The chart calls refreshContent for each highlight: candle entries set only contentTex, and other
 * entries also set hourTex.
 */
package brilerix.callon.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;

/**
 * 定义MarkerView视图显示的MarkerView
 * 图标上某一条的监听器
 */
public class MyMarkerView extends MarkerView {

    private List<String> xAxisValue = new ArrayList<>();
    private TextView hourTex = (TextView) findViewById(R.id.hourTex);
    private TextView contentTex = (TextView) findViewById(R.id.contentTex);

    public MyMarkerView(Context context, int layoutResource, List<String> xAxisValue) {
        super(context, layoutResource);
        this.xAxisValue = xAxisValue;
    }

    //刷新内容时回调
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            //使用formatNumber来保留数字
            contentTex.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            // The x value is rounded to a whole-number string and parsed back as a list index, so
            // x = 3.0 shows xAxisValue.get(3); x must fall within the label list.
            hourTex.setText(xAxisValue.get(Integer.parseInt(Utils.formatNumber(e.getX(), 0, true))));
            contentTex.setText(Utils.formatNumber(e.getY(), 0, true) + "次");
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, e.g. 120x60 gives (-60, -60),
        // centring the marker above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
