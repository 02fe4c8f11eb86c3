/*
 * Shows a line chart of store-visit counts for a chosen period, filtered by city and salesperson.
 * initView binds the views and seeds the city from DefaultCity, then initfileDate builds the
 * period strip, selects its first entry and fires the first trend query. Picking a period, a city
 * (getCitys) or a salesperson (sendQueryOptionInfo) updates the shared fields cityCode,
 * businessCode and queryVisitTrendtype, then calls sendQueryVisitTrend again. Its success callback
 * rebuilds xAxisValue and yAxisValue and passes them through setLineChart to setLinesChart and
 * setLinesChartData. The city and salesperson dialogs share cityBusinessOptionInfoList, which each
 * request clears and refills.
 */
package brilerix.callon.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zhl.tabindicatorview.view.TabIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.adapter.FileDateAdapter;
import brilerix.callon.adapter.SeleteBusinessAdapter;
import brilerix.callon.bean.FileDateBean;
import brilerix.callon.bean.QueryOptionInfoList;
import brilerix.callon.bean.QueryVisitTrendList;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.QueryOptionInforeq;
import brilerix.callon.nethttp.request.QueryVisitTrendReq;
import brilerix.callon.nethttp.response.CityListForSaleResponse;
import brilerix.callon.nethttp.response.QueryOptionInfores;
import brilerix.callon.nethttp.response.QueryVisitTrendRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.StringAxisValueFormatter;
import brilerix.callon.util.StringUtils;
import brilerix.callon.view.HorizontalListView;
import brilerix.callon.view.MyMarkerView;

public class TrendAnalysisAdminFragment extends BaseFragment implements OnChartGestureListener {
    /**
     * Passed as the request tag on every HttpHelper post made here.
     */
    private static String TAG = "TrendAnalysisAdminFragment";
    private LineChart lineChart;
    /**
     * The x labels and y values are cleared and refilled on each non-empty trend response. The
     * same list objects are then handed to the chart, the marker and the axis formatter.
     */
    private List<String> xAxisValue = new ArrayList<>();
    private List<Float> yAxisValue = new ArrayList<>();
    private TabIndicatorView timeTab;
    private TextView seleteCityTex, businessTex, payVisitHintTex, visitnumberTex;
    private ImageView cityImg;
    private LinearLayout cityLin;
    /**
     * cityCode starts as DefaultCity's code. businessCode "" stands for all salespeople and is
     * sent as the request's phone, so it must stay non-null for the equals check in
     * sendQueryOptionInfo. queryVisitTrendtype holds the selected period id as a string and is
     * first set in initfileDate.
     */
    private String cityCode, businessCode = "", queryVisitTrendtype;
    /**
     * Holds whichever list was fetched last, cities or salespeople; the open dialog's adapter and
     * its click handler both index into it.
     */
    private List<QueryOptionInfoList> cityBusinessOptionInfoList = new ArrayList<>();
    private HorizontalListView fileDateLV;
    private FileDateAdapter fileDateAdapter;
    /**
     * The period options, in display order; each one's id is sent as the trend type.
     */
    private List<FileDateBean> fileDateDate = new ArrayList<FileDateBean>();
    /**
     * Becomes true in initView, so setUserVisibleHint only queries after the views that the query
     * callbacks touch have been bound.
     */
    private boolean intoFrag;
    @Override
    public void initView() {
        // Set before anything else, so any later visibility change is allowed to reload the chart.
        intoFrag = true;
        seleteCityTex = (TextView) view.findViewById(R.id.seleteCityTex);
        businessTex = (TextView) view.findViewById(R.id.businessTex);
        cityImg = (ImageView) view.findViewById(R.id.cityImg);
        cityLin = (LinearLayout) view.findViewById(R.id.cityLin);
        seleteCityTex.setText(DefaultCity.getInstance().getCityName());
        cityCode = DefaultCity.getInstance().getCityCode();
        businessTex.setText("所有业务员");
        // Accounts that pass this check cannot change city: the arrow is hidden and the disabled
        // row does not deliver clicks to the listener attached below.
        if (EntityUtil.isSalesAndCityManager(SharedPrefUtils.getInstance().getEntity("type"))) {
            cityImg.setVisibility(View.GONE);
            cityLin.setEnabled(false);
        } else {
            cityLin.setEnabled(true);
            cityImg.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.cityLin).setOnClickListener(this);
        view.findViewById(R.id.businessLin).setOnClickListener(this);
        lineChart = (LineChart) view.findViewById(R.id.lineChart);
        payVisitHintTex = (TextView) view.findViewById(R.id.payVisitHintTex);
        visitnumberTex = (TextView) view.findViewById(R.id.visitnumberTex);
        // Must run last, because it sets payVisitHintTex and starts a query whose callback draws
        // on lineChart, and both are bound just above.
        initfileDate();
    }

    @Override
    public void onClick(View v) {
        // Both rows fetch their option list from the server first; the picker dialog is only built
        // in the success callback.
        switch (v.getId()) {
            case R.id.cityLin:
                getCitys();
                break;
            case R.id.businessLin:
                sendQueryOptionInfo();
                break;
        }
    }

    /**
     * Wraps a single series and its unit into the list-of-lists form setLinesChart expects and
     * passes null colours, so the default palette is used. With exactly one series,
     * setLinesChartData also fills the area under the line.
     */
    private void setLineChart(LineChart lineChart, int xCount, float maxValue, List<String> xAxisValues
            , List<Float> yAxisValue, String unit, boolean setValue) {
        List<String> xValues = new ArrayList<>();
        xValues.addAll(xAxisValues);
        List<List<Float>> yValues = new ArrayList<>();
        yValues.add(yAxisValue);
        List<String> units = new ArrayList<>();
        units.add(unit);
        setLinesChart(lineChart, xCount, maxValue, xValues, yValues, units, setValue, null);
    }

    /**
     * Default line colours, chosen by series index modulo 3, so a fourth series reuses the first
     * colour.
     */
    private final int[] LINE_COLORS = {Color.rgb(248, 156, 78), Color.rgb(159, 143, 186),
            Color.rgb(233, 197, 23)
    };

    /**
     * Fill colours, applied only when the chart holds exactly one series.
     */
    private final int[] LINE_FILL_COLORS = {Color.rgb(255, 192, 203), Color.rgb(246, 234, 208),
            Color.rgb(235, 228, 248)
    };

    /**
     * 设置 line chart
     *
     * @param lineColor   线的颜色 为空则使用默认颜色
     */
    private void setLinesChart(LineChart lineChart, int xCount, float maxValue, List<String> xAxisValues
            , List<List<Float>> yAxisValue, List<String> unit, boolean setValue, int[] lineColor) {
        // Each point's x is its list index, so the formatter turns index 0, 1, 2… back into
        // xAxisValues' labels, and granularity 1 keeps one label per index. The y axis runs from 0
        // to maxValue with 6 labels. setLinesChartData must run before getData() below, since a
        // chart that has never had data returns null there.
        lineChart.getDescription().setEnabled(false);
        lineChart.setPinchZoom(true);//双指缩放
        lineChart.setOnChartGestureListener(this);
        // The marker gets the same label list, so a highlighted point can be shown with its x
        // label.
        MyMarkerView mv = new MyMarkerView(lineChart.getContext(), R.layout.custom_marker_view,xAxisValues);
        lineChart.setMarker(mv);
        StringAxisValueFormatter formatter = new StringAxisValueFormatter(xAxisValues);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴的显示位置
        xAxis.setDrawGridLines(false);//不绘制格网线
        xAxis.setGranularity(1f); //设置x轴坐标之间的最小离散间隔
        xAxis.setLabelCount(xCount);//设置x轴标签数量
        xAxis.setValueFormatter(formatter);//x轴显示对应的文字
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMaximum(maxValue);//设置y轴坐标最大值
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(6);
        leftAxis.setDrawGridLines(false);
        // When setValue is true, each point's value is drawn on the line, so the y-axis labels are
        // hidden to avoid showing the numbers twice.
        if (setValue) leftAxis.setDrawLabels(false);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = lineChart.getLegend();
        //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(12f);
        setLinesChartData(lineChart, yAxisValue, unit, setValue, lineColor);
        lineChart.setExtraOffsets(0, 20, 20, 10);
        lineChart.animateX(1500);
        // Runs on every dataset, including ones reused from an earlier call. Curve mode and hidden
        // circles are therefore reapplied on each refresh.
        List<ILineDataSet> datas = lineChart.getData().getDataSets();
        for (ILineDataSet data : datas) {
            LineDataSet set = (LineDataSet) data;
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER); //设置曲线为圆滑的线
            set.setDrawCircles(false);
        }
        lineChart.invalidate();
    }

    private void setLinesChartData(LineChart lineChart, List<List<Float>> yAxisValue, List<String> unit,
                                   boolean setValue, int[] lineColor) {
        // Turns each series into Entries with x equal to the item's position; for example [3, 0,
        // 5] becomes (0,3), (1,0), (2,5).
        List<List<Entry>> yValue = new ArrayList<>();
        for (int i = 0; i < yAxisValue.size(); i++) {
            ArrayList<Entry> values = new ArrayList<Entry>();
            for (int j = 0, len = yAxisValue.get(i).size(); j < len; j++) {
                Entry entry = new Entry(j, (float) yAxisValue.get(i).get(j));
                values.add(entry);
            }
            yValue.add(values);
        }

        // When the chart already has datasets, they are reused: only their values and labels are
        // replaced. Colours, fill, setValue and lineColor are not applied again. This branch
        // expects yAxisValue and unit to have at least as many series as the chart already holds.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            for (int i = 0; i < lineChart.getData().getDataSetCount(); i++) {
                LineDataSet set = null;
                set = (LineDataSet) lineChart.getData().getDataSetByIndex(i);
                set.setValues(yValue.get(i));
                set.setLabel(unit.get(i));
            }

            // The data object recomputes its min/max first, then the chart recalculates its axes
            // and offsets from that data; without both, the old ranges stay in effect.
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            for (int i = 0; i < yValue.size(); i++) {
                LineDataSet set = new LineDataSet(yValue.get(i), unit.get(i));
                if (lineColor != null) {
                    // Because i is always below yValue.size(), i % yValue.size() equals i, so
                    // lineColor needs at least one entry per series. With three series, indices 0,
                    // 1 and 2 are read.
                    set.setColor(lineColor[i % yValue.size()]);
                    set.setCircleColor(lineColor[i % yValue.size()]);
                    set.setCircleColorHole(Color.WHITE);
                } else {
                    set.setColor(LINE_COLORS[i % 3]);
                    set.setCircleColor(LINE_COLORS[i % 3]);
                    set.setCircleColorHole(Color.WHITE);
                }
                // Fill is used only for a single series, so overlapping filled areas never hide
                // one another.
                if (yValue.size() == 1) {
                    set.setDrawFilled(true);
                    set.setFillColor(LINE_FILL_COLORS[i % 3]);
                }
                dataSets.add(set);
            }
            LineData data = new LineData(dataSets);
            if (setValue) {
                data.setValueTextSize(10f);
                // Point values are formatted by StringUtils.double2String with 1 as its second
                // argument; when setValue is false, no values are drawn at all.
                data.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return StringUtils.double2String(value, 1);
                    }
                });
            } else {
                data.setDrawValues(false);
            }
            // set data
            lineChart.setData(data);
        }
    }

    /**
     * Sends the logged-in user's uuid to the sales city list endpoint. The success callback
     * rebuilds the shared option list and opens the picker dialog from it.
     */
    private void getCitys() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", SharedPrefUtils.getInstance().getEntity("uuid"));
        HttpHelper.getInstance().post(HttpMethod.SALECITYLIST, params, TAG, new HttpCallBack<CityListForSaleResponse>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(CityListForSaleResponse result) {
                // A null response does nothing, and the dialog is not opened.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    cityBusinessOptionInfoList.clear();
                    cityBusinessOptionInfoList.addAll(result.getCityList());
                    // Every account except a regional manager gets an extra nationwide entry at
                    // the top of the list, created with null as its second argument.
                    if (!EntityUtil.isRegionalManager(SharedPrefUtils.getInstance().getEntity("type"))) {
                        QueryOptionInfoList queryOptionInfoList = new QueryOptionInfoList("全国", null, "0");
                        cityBusinessOptionInfoList.add(0, queryOptionInfoList);
                    }
                    View contentView = DialogAfferentUtil.instance().showDialog(self,
                            R.layout.selete_city_business_dialog, null, TrendAnalysisAdminFragment.this);
                    TextView hintTex = (TextView) contentView.findViewById(R.id.hintTex);
                    hintTex.setText("请选择需要查看的城市");
                    // Marks only the entry whose code equals the current cityCode as clicked. If
                    // cityCode is empty, the flags are left as the server returned them.
                    if (!TextUtils.isEmpty(cityCode)) {
                        for (int i = 0; i < cityBusinessOptionInfoList.size(); i++) {
                            if (cityCode.equals(cityBusinessOptionInfoList.get(i).getCode())) {
                                cityBusinessOptionInfoList.get(i).setIsClick("1");
                            } else {
                                cityBusinessOptionInfoList.get(i).setIsClick("0");
                            }
                        }
                    }
                    ListView seleteCityBusinessList = (ListView) contentView.findViewById(R.id.seleteCityBusinessList);
                    seleteCityBusinessList.setAdapter(new SeleteBusinessAdapter(cityBusinessOptionInfoList, self));
                    seleteCityBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes the shared list, which matches the adapter
                            // built just above.
                            seleteCityTex.setText(cityBusinessOptionInfoList.get(position).getName());
                            cityCode = cityBusinessOptionInfoList.get(position).getCode();
                            // Changing city resets the salesperson to all (code ""), so the next
                            // query never pairs the new city with a salesperson taken from an
                            // earlier list.
                            businessTex.setText("所有业务员");
                            businessCode = "";
                            DialogAfferentUtil.instance().dismissDialog();
                            sendQueryVisitTrend();
                        }
                    });
                } else {
                    AndroidUtils.showToast(self, result.getDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }
        });
    }

    /**
     * Asks for type "2" options in the current city. On success it builds the salesperson picker
     * over the shared list, with an "all salespeople" entry prepended.
     */
    private void sendQueryOptionInfo() {
        QueryOptionInforeq queryOptionInforeq = new QueryOptionInforeq();
        queryOptionInforeq.setType("2");
        queryOptionInforeq.setCity(cityCode);
        HttpHelper.getInstance().post(HttpMethod.QUERYSALESLIST, queryOptionInforeq.getBean(),
                TAG, new HttpCallBack<QueryOptionInfores>() {
                    @Override
                    public void startProgressDialog() {
                        showDialog();
                    }

                    @Override
                    public void stopProgressDialog() {
                        hiddenDialog();
                    }

                    @Override
                    public void onSuccess(QueryOptionInfores queryOptionInfores) {
                        if (queryOptionInfores == null) {
                            return;
                        }
                        if (queryOptionInfores.isSuccess()) {
                            cityBusinessOptionInfoList.clear();
                            cityBusinessOptionInfoList.addAll(queryOptionInfores.getList());
                            // The prepended entry's second argument is "", which matches
                            // businessCode's initial value, so on the first open this entry is the
                            // one marked clicked.
                            QueryOptionInfoList queryOptionInfoList = new QueryOptionInfoList("所有业务员", "", "0");
                            cityBusinessOptionInfoList.add(0, queryOptionInfoList);
                            View contentView = DialogAfferentUtil.instance().showDialog(self,
                                    R.layout.selete_city_business_dialog, null, TrendAnalysisAdminFragment.this);
                            TextView hintTex = (TextView) contentView.findViewById(R.id.hintTex);
                            hintTex.setText("请选择需要查看的业务员");
                            // Unlike the city picker, the marking always runs, because
                            // businessCode is initialised to "" rather than null.
                            for (int i = 0; i < cityBusinessOptionInfoList.size(); i++) {
                                if (businessCode.equals(cityBusinessOptionInfoList.get(i).getCode())) {
                                    cityBusinessOptionInfoList.get(i).setIsClick("1");
                                } else {
                                    cityBusinessOptionInfoList.get(i).setIsClick("0");
                                }
                            }
                            ListView seleteCityBusinessList = (ListView) contentView.findViewById(R.id.seleteCityBusinessList);
                            seleteCityBusinessList.setAdapter(new SeleteBusinessAdapter(cityBusinessOptionInfoList, self));
                            seleteCityBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Selecting a salesperson keeps the current city and only
                                    // changes businessCode before querying again.
                                    businessTex.setText(cityBusinessOptionInfoList.get(position).getName());
                                    businessCode = cityBusinessOptionInfoList.get(position).getCode();
                                    DialogAfferentUtil.instance().dismissDialog();
                                    sendQueryVisitTrend();
                                }
                            });
                        } else {
                            AndroidUtils.showToast(self, queryOptionInfores.getDesc());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        AndroidUtils.showToast(self, msg);
                    }
                });
    }

    /**
     * Sends the selected period type, businessCode as the phone and cityCode. On a non-empty
     * success it redraws the chart and the total. A null or empty list leaves the previous chart
     * and total as they were.
     */
    private void sendQueryVisitTrend() {
        QueryVisitTrendReq queryVisitTrendReq = new QueryVisitTrendReq();
        queryVisitTrendReq.setType(queryVisitTrendtype);
        queryVisitTrendReq.setPhone(businessCode);
        queryVisitTrendReq.setCity(cityCode);
        HttpHelper.getInstance().post(HttpMethod.QUERYVISITTREND, queryVisitTrendReq.getBean(),
                TAG, new HttpCallBack<QueryVisitTrendRes>() {
                    @Override
                    public void startProgressDialog() {
                        showDialog();
                    }

                    @Override
                    public void stopProgressDialog() {
                        hiddenDialog();
                    }

                    @Override
                    public void onSuccess(QueryVisitTrendRes queryVisitTrendRes) {
                        // Clearing the highlight comes before the null check, so a stale marker
                        // disappears even when nothing is redrawn.
                        lineChart.highlightValues(null);
                        if (queryVisitTrendRes == null) {
                            return;
                        }
                        if (queryVisitTrendRes.isSuccess()) {
                            if (queryVisitTrendRes.getList() != null && queryVisitTrendRes.getList().size() > 0) {
                                // Collections.max below is reached only after this size check, so
                                // it never sees an empty list.
                                float total = 0;
                                xAxisValue.clear();
                                yAxisValue.clear();
                                for (QueryVisitTrendList queryVisitTrendList : queryVisitTrendRes.getList()) {
                                    // Weeks and months ("3", "4", "6", "7") label points by day,
                                    // years ("5", "8") by month, and days ("1", "2") by hour.
                                    if (queryVisitTrendtype.equals("3") || queryVisitTrendtype.equals("4")
                                            || queryVisitTrendtype.equals("6") || queryVisitTrendtype.equals("7")) {
                                        // The day label comes from passing the item's hour field
                                        // through DateUtil.getTime1 and then
                                        // DateUtil.LonggetTimeMD, with a day suffix added.
                                        xAxisValue.add(DateUtil.LonggetTimeMD(DateUtil.getTime1(queryVisitTrendList.getHour())) + "日");
                                    } else if (queryVisitTrendtype.equals("5") || queryVisitTrendtype.equals("8")) {
                                        xAxisValue.add(queryVisitTrendList.getHour() + "月");
                                    } else {
                                        xAxisValue.add(queryVisitTrendList.getHour() + "时");
                                    }

                                    yAxisValue.add(Float.valueOf(queryVisitTrendList.getCount()));
                                    // Counts are summed as a float and shown truncated to int; for
                                    // example, counts 2, 5 and 3 give a total of 10.
                                    total = total + queryVisitTrendList.getCount();
                                }
                                visitnumberTex.setText("" + (int) total);
                                // The label count comes from the period type. The y maximum comes
                                // from AndroidUtils.getMaxValue of the largest count (5 in the
                                // example above), and the legend title also comes from the type.
                                // false keeps y labels on and point values off.
                                setLineChart(lineChart, AndroidUtils.getQueryVisitTrendtype(queryVisitTrendtype),
                                        AndroidUtils.getMaxValue(Collections.max(yAxisValue)),
                                        xAxisValue, yAxisValue,
                                        AndroidUtils.getQueryVisitTrendTitle(queryVisitTrendtype), false);
                            }
                        } else {
                            AndroidUtils.showToast(self, queryVisitTrendRes.getDesc());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure also clears the highlight, then shows the message as a toast.
                        lineChart.highlightValues(null);
                        AndroidUtils.showToast(self, msg);
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the chart each time the page becomes visible, but only once initView has run.
        if (isVisibleToUser && intoFrag) {
            sendQueryVisitTrend();
        }
    }

    /**
     * Ids do not follow display order (1, 2, 3, 6, 4, 7, 5, 8) because the id, not the position,
     * is sent as the trend type. For example, tapping position 3, the last-week entry, sends "6".
     */
    private void initfileDate() {
        fileDateDate.add(new FileDateBean(1, "今天", true));
        fileDateDate.add(new FileDateBean(2, "昨天", false));
        fileDateDate.add(new FileDateBean(3, "本周", false));
        fileDateDate.add(new FileDateBean(6, "上周", false));
        fileDateDate.add(new FileDateBean(4, "本月", false));
        fileDateDate.add(new FileDateBean(7, "上月", false));
        fileDateDate.add(new FileDateBean(5, "今年", false));
        fileDateDate.add(new FileDateBean(8, "去年", false));

        fileDateLV = (HorizontalListView) view.findViewById(R.id.fileDateLV);
        fileDateAdapter = new FileDateAdapter(fileDateDate, self);
        fileDateLV.setAdapter(fileDateAdapter);
        fileDateLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Leaves only the tapped entry flagged, so the adapter shows a single selected
                // period after notifyDataSetChanged.
                for (int j = 0; j < fileDateDate.size(); j++) {
                    if (j == i) {
                        fileDateDate.get(i).setClick(true);
                    } else {
                        fileDateDate.get(j).setClick(false);
                    }
                }
                fileDateAdapter.notifyDataSetChanged();
                queryVisitTrendtype = String.valueOf(fileDateDate.get(i).getId());
                // The hint text is the chosen period's label followed by the store-visit-total
                // caption, so it always names the period being queried.
                payVisitHintTex.setText(fileDateDate.get(i).getContent() + "门店拜访总量：");
                sendQueryVisitTrend();
            }
        });
        // Default selection is position 0 (id 1), which matches the true flag given to the first
        // bean above, so the strip and the first query agree.
        queryVisitTrendtype = String.valueOf(fileDateDate.get(0).getId());
        payVisitHintTex.setText(fileDateDate.get(0).getContent() + "门店拜访总量：");
        sendQueryVisitTrend();
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.trend_analysis_fragment;
    }

    /**
     * Required by OnChartGestureListener, which setLinesChart registers. Every callback here is
     * empty, so registering this fragment adds nothing beyond the chart's built-in touch handling.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
