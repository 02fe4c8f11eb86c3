/*
 * Styles and fills one MPAndroidChart chart, either a bar chart or a line chart. Each constructor
 * clears the chart it gets, caches that chart's left, right and X axes in fields, installs the
 * marker view and applies a fixed look, so every later method works through those cached axes.
 * showLineChart and showMoreBarChart turn caller lists into entries, give the X axis one unit per
 * item and install a formatter that maps whole indexes back to labels. The axis, limit-line and
 * description setters then change the cached axes and redraw the bar chart field, which only the
 * bar constructor sets. A static helper empties any chart and shows placeholder text.
 */
package brilerix.callon.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.StatisticsLineBean;
import brilerix.callon.view.CustomerMarkerView;

/**
 * 图表显示管理类
 */
public class BarChartManager {
    /**
     * Set only by the LineChart constructor; it stays null when the manager wraps a bar chart.
     */
    private LineChart lineChart;
    /**
     * Set only by the BarChart constructor; the axis, limit-line and description setters all
     * redraw through it.
     */
    private BarChart mBarChart;
    /**
     * These three axis fields come from whichever chart the constructor received, so every later
     * axis change lands on that chart.
     */
    private YAxis leftAxis;  //左侧Y轴
    private YAxis rightAxis; //右侧Y轴
    private XAxis xAxis;     //X轴
    /**
     * Grouping pattern with at most two decimals, created by both init methods; in an English
     * locale 12345.678 prints as 12,345.68. Only MyYAxisValueFormatter reads it.
     */
    private DecimalFormat mFormat;

    /**
     * 初始化BarChart
     */
    public BarChartManager(BarChart barChart, CustomerMarkerView markerView) {
        this.mBarChart = barChart;
        // Clearing first drops any data a reused chart still holds, so styling and later data
        // start from an empty chart.
        mBarChart.clear();
        leftAxis = mBarChart.getAxisLeft();
        rightAxis = mBarChart.getAxisRight();
        xAxis = mBarChart.getXAxis();

        markerView.setChartView(barChart);  // For bounds control
        barChart.setMarker(markerView);

        // Runs only after the axis fields are assigned, because initBarChart styles the chart
        // through them.
        initBarChart();
    }

    /**
     * 初始化LineChart
     */
    public BarChartManager(LineChart lineChart, CustomerMarkerView markerView) {
        this.lineChart = lineChart;
        lineChart.clear();
        leftAxis = lineChart.getAxisLeft();
        rightAxis = lineChart.getAxisRight();
        xAxis = lineChart.getXAxis();

        markerView.setChartView(lineChart);  // For bounds control
        lineChart.setMarker(markerView);
        // Same order as the bar constructor: the axis fields come first, since initLineChart
        // writes through them.
        initLineChart();
    }

    /**
     * 初始化BarChart图表
     */
    private void initBarChart() {

        mFormat = new DecimalFormat("#,###.##");
        mBarChart.setBackgroundColor(Color.WHITE);//设置BarChart背景颜色
        mBarChart.setDrawGridBackground(false);//是否显示表格颜色
        mBarChart.setDrawBarShadow(false);//是否在柱子后面绘制阴影
        mBarChart.setHighlightFullBarEnabled(false);//如果设置为true,则绘制所有x值的阴影条，而不考虑数据是否具有该值
        mBarChart.setTouchEnabled(true);// 设置触摸事件，为true, 可以对图表进行点击、缩放、拖拽等操作
        mBarChart.setDragEnabled(true);//是否可以拖动
        mBarChart.setScaleEnabled(false);//是否可以缩放
        mBarChart.setScaleXEnabled(false);//设置为true,则只能x轴方向缩放，默认是x轴y轴同时缩放
        mBarChart.setScaleYEnabled(false);
        mBarChart.setPinchZoom(false);//设置缩放比例的绘图界面，如果禁用，x轴和y轴的比例就可以不同

        mBarChart.setDoubleTapToZoomEnabled(false);//不设置x轴和y轴的比例的双击手势缩放。

        // A bar chart keeps its momentum after a drag is released, unlike the line chart, which
        // turns deceleration off.
        mBarChart.setDragDecelerationEnabled(true);
        mBarChart.setDrawValueAboveBar(false);

        mBarChart.setDrawBorders(false);

        mBarChart.animateY(1000, Easing.EasingOption.Linear);//Y轴动画
        Description description = mBarChart.getDescription();
        description.setEnabled(false);
        // Any data set that has entries exceeds a limit of 0, so no value text is drawn on the
        // bars.
        mBarChart.setMaxVisibleValueCount(0);
        /**
         * 设置显示的 ‘position’ 属性的数据的最大数,即如果任何数据集的数据条目数量大于这个数字, 将不会显示值.
         * 默认值：100
         */

        /**
         * 获取其所附加到的图例。 在画图之后设置Chartdata时，会设置默认的图例条目。 在Chartdata之前设置数据时，需要手动设置图例条目。
         */
        Legend legend = mBarChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);//if none,no drawing,(circle | square | line | none | empty | default)
        /**
         * setForm(),设置要形成图的图形。 如果没有，则不绘制该形式。
         */

        legend.setTextSize(11.0f);
        /**
         * 设置图例标签的文本大小
         */

        //显示位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);

        legend.setDrawInside(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps axis steps at whole numbers, which are the only values the index
        // formatters in this class turn into labels.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // Centering draws each label halfway to the next step, so the label for value i sits
        // between i and i + 1, which is where groupBars places group i.
        xAxis.setCenterAxisLabels(true);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#a2a2a2"));
        xAxis.setAxisLineColor(Color.parseColor("#f2f2f2"));
        leftAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);// 设置y轴的最小值

        leftAxis.setAxisMinimum(0f);// 设置y轴的最小值
        leftAxis.setTextColor(Color.parseColor("#a2a2a2"));
        leftAxis.setTextSize(12f);
        leftAxis.setAxisLineColor(Color.parseColor("#f2f2f2"));
        leftAxis.setGridColor(Color.parseColor("#f2f2f2"));

        // Only the left axis is drawn, but setYAxis still moves the hidden right axis to the same
        // range.
        rightAxis.setEnabled(false);
    }


    /**
     * 初始化LineChart图表
     */
    private void initLineChart() {
        mFormat = new DecimalFormat("#,###.##");
        lineChart.setBackgroundColor(Color.WHITE);//设置LineChart背景颜色
        lineChart.getDescription().setEnabled(false);//不显示描述
        lineChart.setDrawGridBackground(false);//是否显示表格颜色
        lineChart.setDrawBorders(false);//是否在折线图上添加边框
        lineChart.setTouchEnabled(true);// 设置触摸事件，为true, 可以对图表进行点击、缩放、拖拽等操作
        lineChart.setDragEnabled(true);//画图的那张图是否可以拖拽。
        lineChart.setScaleEnabled(false);//是否可以缩放
        lineChart.setScaleXEnabled(false);//设置为true,则只能x轴方向缩放，默认是x轴y轴同时缩放
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);//设置缩放比例的绘图界面，如果禁用，x轴和y轴的比例就可以不同
        lineChart.setDoubleTapToZoomEnabled(false);//不设置x轴和y轴的比例的双击手势缩放。
        // With deceleration off, a drag stops as soon as the finger lifts.
        lineChart.setDragDecelerationEnabled(false);
        lineChart.animateY(1000, Easing.EasingOption.Linear);//Y轴动画

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的显示位置
        // A minimum of 0 matches the first entry, which showLineChart places at x = 0.
        xAxis.setAxisMinimum(0f);//设置X轴最小值
        xAxis.setGranularity(1f);//X轴最小间隔

        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#a2a2a2"));
        xAxis.setAxisLineColor(Color.parseColor("#f2f2f2"));
        xAxis.setDrawGridLines(false);

        /**
         * 获取Legend,图例,显示在折现图左下角
         */
        Legend legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);//if none,no drawing,(circle | square | line | none | empty | default)
        /**
         * 设置 图例形状
         */
        legend.setTextSize(11.0f);
        /**
         * 设置图例标签的文本大小
         */
        //显示位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        leftAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);// 设置y轴的最小值

        leftAxis.setAxisMinimum(0f);// 设置y轴的最小值
        leftAxis.setTextColor(Color.parseColor("#a2a2a2"));
        leftAxis.setTextSize(12f);
        leftAxis.setAxisLineColor(Color.parseColor("#f2f2f2"));
        leftAxis.setGridColor(Color.parseColor("#f2f2f2"));

        rightAxis.setEnabled(false);
    }

    /**
     * Applies the fixed orange line style and fill to one data set. A null mode falls back to
     * cubic Bézier, and showLineChart passes that same mode explicitly.
     */
    private void initLineDataSet(LineDataSet lineDataSet, LineDataSet.Mode mode) {

        lineDataSet.setColor(Color.parseColor("#FF7C42"));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        /**
         * 圆圈的半径
         */

        lineDataSet.setDrawCircles(false);
        /**
         * 是否画圈圈,false不画
         */
        lineDataSet.setCircleColor(Color.parseColor("#FFB696"));
        lineDataSet.setDrawCircleHole(false);
        /**
         * 中间有个圆孔,false不开启
         */

        lineDataSet.setValueTextSize(10f);
        /**
         * 设置数据的文字的大小
         */


        lineDataSet.setDrawFilled(true);

        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        // On API 18 and above the area under the line takes the gradient drawable; older devices
        // get a flat color. UIUtils.getContext() supplies the context because the manager keeps
        // none of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Drawable drawable = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.line_chart_gradient);
            lineDataSet.setFillDrawable(drawable);
            /**
             * 折线下方区域使用渐变图片填充
             */
        } else {
            lineDataSet.setFillColor(Color.parseColor("#FF9C70"));//折线底下的颜色
        }

        // 85 of 255, roughly one third opaque.
        lineDataSet.setFillAlpha(85);
        /**
         * 折线底下的透明度
         */

        lineDataSet.setDrawValues(false);
        /**
         * setDrawValues(boolean enabled)
         * 设置y值是否绘制成一个字符串。
         * 但也只是显示的字符，依然能够触发事件
         */

        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则默认折线）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }

    }

    /**
     * Plots one point per bean, at x = its list index and y = its price. Each entry stores a text
     * built from textName and the bean's date, with a %s slot left for a value. name becomes the
     * data set's legend label. An empty list gives an X range of 0 to 0 and no points.
     */
    public void showLineChart(List<StatisticsLineBean> dataList, String name, String textName) {
        List<Entry> entries = new ArrayList<>();
        for (int j = 0; j < dataList.size(); j++) {
            Entry entry = new Entry(j, dataList.get(j).getPrice());
            entry.setData(textName + dataList.get(j).getDate() + "支付金额达%s元");
            entries.add(entry);
        }
        // The maximum is one past the last index, so seven beans give points 0 to 6 on an axis
        // from 0 to 7.
        xAxis.setAxisMaximum(dataList.size());
        xAxis.setAxisMinimum(0f);
        // Passing false leaves label placement to the axis, so it may show fewer labels than there
        // are beans.
        xAxis.setLabelCount(dataList.size(), false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Linear search for an index equal to the value; fractional or out-of-range
                // values, such as the axis end at size, get an empty label.
                for (int i = 0; i < dataList.size(); i++) {
                    if (value == i) {
                        return dataList.get(i).getDate();
                    }
                }
                return "";
            }
        });

        // Zoom factor that shows about six points per screen width. With 18 beans t = 3, so a
        // third of the series is visible and dragging reaches the rest; with fewer than six beans
        // t is raised to 1, which means no zoom.
        float t = dataList.size() / 6.f;
        if (t < 1.f) {
            t = 1.f;
        }
        // Zoom factors multiply the current scale, and a factor of 0 is clamped back to the
        // minimum scale of 1. This call therefore resets the view, so the next zoom applies t to
        // an unzoomed chart instead of compounding with an earlier call.
        lineChart.zoom(0f, 0f, 0f, 0f);
        lineChart.zoom(t, 1f, 0f, 0f);

        LineDataSet lineDataSet = new LineDataSet(entries, name);
        initLineDataSet(lineDataSet, LineDataSet.Mode.CUBIC_BEZIER);
        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * 显示多行（多种颜色）柱状图
     *
     * @param xAxisValues
     * @param dataList
     * @param labels
     * @param colors
     * @param unitName
     */
    public void showMoreBarChart(final List<String> xAxisValues, List<List<Float>> dataList, List<String> labels,
                                 List<Integer> colors, List<String> unitName) {
        // Each non-empty inner list becomes one data set. labels, colors and unitName are read at
        // the same index j, and xAxisValues at each value's index i, so those lists must be at
        // least that long or get() throws.
        BarData data = new BarData();
        for (int j = 0; j < dataList.size(); j++) {
            // An empty series adds no data set, so the label, color and unit at that index go
            // unused.
            if (dataList.get(j).size() == 0) {
                continue;
            }
            ArrayList<BarEntry> Values = new ArrayList<>();
            for (int i = 0; i < dataList.get(j).size(); i++) {
                // groupBars below rewrites every entry's x, so i + 1 here only fixes the order
                // within the set.
                BarEntry barEntry = new BarEntry(i + 1, dataList.get(j).get(i));
                // The text joins the series unit and the category name and leaves a %s slot for
                // the value.
                barEntry.setData(unitName.get(j) + xAxisValues.get(i) + "%s笔");
                Values.add(barEntry);
            }
            BarDataSet barDataSet = new BarDataSet(Values, labels.get(j));
            barDataSet.setColor(colors.get(j));
            barDataSet.setValueTextColor(colors.get(j));
            barDataSet.setValueTextSize(10f);
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            data.addDataSet(barDataSet);
        }
        // For n series, the group width is n·(w + x) + 0.3 = 0.63 + 0.07 + 0.3 = 1. With n =
        // 2, w is 0.315 and x is 0.035. This holds for any n as long as no series was skipped.
        double w = 0.7 / dataList.size() / 10 * 9;
        double x = 0.7 / dataList.size() / 10;
        // One X unit per category, so category i covers i to i + 1; three categories give an axis
        // from 0 to 3.
        xAxis.setAxisMaximum(xAxisValues.size());
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(xAxisValues.size(), false);
        // This must come before groupBars, which computes each group's width from the current bar
        // width.
        data.setBarWidth((float) w);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Same index lookup as in showLineChart; whole values return the matching category
                // name.
                for (int i = 0; i < xAxisValues.size(); i++) {
                    if (value == i) {
                        return xAxisValues.get(i);
                    }
                }
                return "";
            }
        });
        // Starting at 0 with a group space of 0.3 and a bar space of x, each group spans exactly
        // one unit, so group i is laid out from i to i + 1, under centered label i.
        data.groupBars(0f, 0.3f, (float) x);
        mBarChart.setData(data);
    }


    /**
     * @param maxValue    y轴显示的最大值
     * @param minValue    y轴显示的最小值
     * @param labelCounts label数量
     */
    public void setYAxis(float maxValue, float minValue, int labelCounts) {
        // Reversed bounds leave both axes unchanged; equal bounds are accepted.
        if (maxValue < minValue) {
            return;
        }
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setAxisMinimum(minValue);
        leftAxis.setLabelCount(labelCounts, false);
        // The hidden right axis gets the same range and label count as the left one.
        rightAxis.setAxisMaximum(maxValue);
        rightAxis.setAxisMinimum(minValue);
        rightAxis.setLabelCount(labelCounts, false);
        mBarChart.invalidate();
    }

    /**
     * 设置X轴的显示
     *
     * @param maxValue
     * @param minValue
     * @param labelCount
     */
    public void setXAxis(float maxValue, float minValue, int labelCount) {
        // Replaces the range that showMoreBarChart or showLineChart set on the cached X axis.
        xAxis.setAxisMaximum(maxValue);
        xAxis.setAxisMinimum(minValue);
        xAxis.setLabelCount(labelCount, false);
        mBarChart.invalidate();
    }

    /**
     * 设置高限制线
     *
     * @param high
     * @param name
     */
    public void setHightLimitLine(float high, String name, int color) {
        if (name == null) {
            name = "高限制线";
        }
        // Each call adds another line to the left axis and removes none, so repeated calls stack
        // lines.
        LimitLine hightLimit = new LimitLine(high, name);
        hightLimit.setLineWidth(4f);
        hightLimit.setTextSize(10f);
        hightLimit.setLineColor(color);
        hightLimit.setTextColor(color);
        leftAxis.addLimitLine(hightLimit);
        mBarChart.invalidate();
    }

    /**
     * 设置低限制线
     *
     * @param low
     * @param name
     */
    public void setLowLimitLine(int low, String name) {
        if (name == null) {
            name = "低限制线";
        }
        // Line and text color stay at the LimitLine defaults, unlike the high line; the int value
        // is widened to float.
        LimitLine hightLimit = new LimitLine(low, name);
        hightLimit.setLineWidth(4f);
        hightLimit.setTextSize(10f);
        leftAxis.addLimitLine(hightLimit);
        mBarChart.invalidate();
    }

    /**
     * 设置描述信息
     *
     * @param str
     */
    public void setDescription(String str) {
        // A new Description is enabled by default, so this replaces the one initBarChart disabled
        // and makes the text visible.
        Description description = new Description();
        description.setText(str);
        mBarChart.setDescription(description);
        mBarChart.invalidate();
    }

    /**
     * An inner class, so it needs an enclosing manager instance. The float becomes an index by
     * truncation: 2.7 reads entry 2, and a value at or past the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    public class XAxisValueFormatter implements IAxisValueFormatter {

        private String[] xValues;

        public XAxisValueFormatter(String[] values) {
            xValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            Log.e("TAG", "============" + value);
            return xValues[(int) value];
        }
    }

    /**
     * An inner class that formats any axis value through the manager's mFormat and appends a
     * percent sign, so 1234.5 shows as 1,234.5%.
     */
    public class MyYAxisValueFormatter implements IAxisValueFormatter {

        private String[] xValues;

        public MyYAxisValueFormatter(String[] values) {
            xValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            return mFormat.format(value) + "%";
        }
    }

    /**
     * 表格没数据显示
     */
    public static void NotShowNoDataText(Chart chart) {
        // Dropping the data makes the chart draw the no-data text set below on its next redraw.
        chart.clear();
        chart.notifyDataSetChanged();
        chart.setNoDataText("你还没有记录数据");
        chart.setNoDataTextColor(Color.WHITE);
        chart.invalidate();
    }
}
