/*
 * Shows sales statistics for a chosen period as a line chart and a two-group bar chart that
 * compares the current period with the previous one. initView registers the tab listener, reads
 * the intent extras and then checks a tab. Checking the tab fires the listener, which sets the
 * shared fields startTime, stopTime, type and showText and calls sendSalesListInfo. The response
 * fills both charts: lineList goes to the line chart, and the now/past statistics go to the bar
 * chart.
 */
package brilerix.callon.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.bean.StatisticsLineBean;
import brilerix.callon.bean.StatisticsSaleBean;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.response.DataAnalysisRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.BarChartManager;
import brilerix.callon.util.DateUtil;
import brilerix.callon.view.CustomerMarkerView;

/**
 * 功能描述：数据统计
 */
public class DataAnalysisActivity extends BaseActivity{

    /**
     * Passed as the tag argument of the HttpHelper.post call in sendSalesListInfo.
     */
    private static String TAG=DataAnalysisActivity.class.getSimpleName();

    private RadioGroup rg_tab;
    private LineChart line_chat;
    private BarChart bar_chat;
    private TextView tv_now,tv_past,tv_title;
    /**
     * Both are empty until a tab is checked; the tab listener sets them before each request, which
     * sends them as beginTime and endTime.
     */
    private String startTime="",stopTime="";
    /**
     * Holds the current-period label and then the past-period label; it is rebuilt on each tab
     * change and passed to showMoreBarChart as the group labels.
     */
    private List<String> showText=new ArrayList<>();
    private String role="";//角色
    private String cityCode="";//城市编码
    private String salePhone="";//销售人员手机号
    /**
     * The listener sets 1 for day, 2 for week, 3 for month and 4 for year; before that it comes
     * from the "type" extra and picks which tab initData checks.
     */
    private int type;
    /**
     * Outer list for the bar chart: x1 holds the current period and x2 the past period, each as
     * pay count then enquiry count; all three are cleared before each refill.
     */
    private List<List<Float>> yAxisValues=new ArrayList<>();
    private List<Float> x1=new ArrayList<>();
    private List<Float> x2=new ArrayList<>();

    /**
     * Optional extra; when absent, the request sends zero for payQty, payAmount and enquiryQty.
     */
    private StatisticsSaleBean statisticsSaleBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_datanalysis;
    }

    @Override
    protected void initView() {
        // The views must be bound before myEvent and initData run, because both of them use rg_tab
        // and the charts.
        bar_chat= (BarChart) findViewById(R.id.Bar_chat);
        rg_tab= (RadioGroup) findViewById(R.id.rg_tab);
        tv_now= (TextView) findViewById(R.id.tv_now);
        tv_past= (TextView) findViewById(R.id.tv_past);
        line_chat= (LineChart) findViewById(R.id.line_chat);
        tv_title= (TextView) findViewById(R.id.tv_title);
        setTitle("数据分析");
        // The listener is registered before initData checks a tab, so that check fires
        // onCheckedChanged and sends the first request; initIntentValue runs before initData so
        // that the type extra chooses the tab.
        myEvent();
        initIntentValue();
        initData();
    }

    /**
     * 设置从上个页面穿过来的值
     */
    private void initIntentValue(){
        // A string extra only replaces its field's default when it is non-empty; "type" goes
        // through Integer.parseInt, so it must be a decimal integer.
        if (getIntent()!=null){
            if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))){
                cityCode=getIntent().getStringExtra("city");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("salePhone"))){
                salePhone=getIntent().getStringExtra("salePhone");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("role"))){
                role=getIntent().getStringExtra("role");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
                type=Integer.parseInt(getIntent().getStringExtra("type"));
            }
            if (getIntent().getSerializableExtra("statisticsSaleBean")!=null){
                statisticsSaleBean= (StatisticsSaleBean) getIntent().getSerializableExtra("statisticsSaleBean");
            }
        }
    }

    /**
     * 设置事件
     */
    private void myEvent(){

        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each case sets the time range, the type code and both period labels, then
                    // refills showText in current-then-past order.
                    switch (checkedId){
                        case R.id.rb_day://日
                            // The day range runs from today's zero time to 23:59:59 on today's
                            // date; the week, month and year ranges end at
                            // DateUtil.getStringToday1().
                            startTime= DateUtil.getStringTodayZero();
                            stopTime=DateUtil.dateToStrYYMMdd(new Date())+" 23:59:59";
                            showText.clear();
                            type=1;
                            tv_now.setText("今日");
                            tv_past.setText("昨日");
                            showText.add(tv_now.getText().toString());
                            showText.add(tv_past.getText().toString());
                            break;
                        case R.id.rb_week://周
                            startTime= DateUtil.getWeekStart();
                            stopTime=DateUtil.getStringToday1();
                            showText.clear();
                            type=2;
                            tv_now.setText("本周");
                            tv_past.setText("上周");
                            showText.add(tv_now.getText().toString());
                            showText.add(tv_past.getText().toString());
                            break;
                        case R.id.rb_month://月
                            startTime=DateUtil.getMonthStart();
                            stopTime=DateUtil.getStringToday1();
                            showText.clear();
                            type=3;
                            tv_now.setText("本月");
                            tv_past.setText("上月");
                            showText.add(tv_now.getText().toString());
                            showText.add(tv_past.getText().toString());
                            break;
                        case R.id.rb_year://年
                            startTime=DateUtil.getYearStart();
                            stopTime=DateUtil.getStringToday1();
                            showText.clear();
                            type=4;
                            tv_now.setText("今年");
                            tv_past.setText("去年");
                            showText.add(tv_now.getText().toString());
                            showText.add(tv_past.getText().toString());
                            break;
                    }
                    // Runs on every checked change, including the one made by initData; an id
                    // outside the four cases resends the previous range.
                    sendSalesListInfo();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The placeholder text shows until the first response arrives; invalidate redraws the
        // charts with it.
        line_chat.setNoDataText("稍等，正在加载中");
        line_chat.invalidate();
        bar_chat.setNoDataText("稍等，正在加载中");
        bar_chat.invalidate();
        ((RadioButton)rg_tab.getChildAt((type-1))).setChecked(true);
    }

    /**
     * 设置多条柱形图数据
     */
    private void setDataBarChartMore(List<List<Float>> yValue) {
        // A new marker and manager bound to bar_chat are built on each call.
        CustomerMarkerView mv = new CustomerMarkerView(this);
        BarChartManager barChartManagerMore = new BarChartManager(bar_chat,mv);
        List<String> labName=new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        // The order of names and colours matches the inner lists in yValue: pay count first,
        // enquiry count second; labName holds two empty labels.
        List<String> names = Arrays.asList("支付订单数","询价单数");
        labName.add("");
        labName.add("");
        colours.add(Color.parseColor("#FF7C42"));
        colours.add(Color.parseColor("#FFB696"));
        barChartManagerMore.showMoreBarChart(names,yValue,labName,colours,showText);
    }

    private void setDataLineChartMore(List<StatisticsLineBean> yValue) {
        CustomerMarkerView mv = new CustomerMarkerView(this);
        BarChartManager barChartManagerMore = new BarChartManager(line_chat,mv);
        // The line label comes from tv_now, so it follows the selected tab (e.g. "本月" for month).
        barChartManagerMore.showLineChart(yValue,"",tv_now.getText().toString());
    }


    /**
     * 数据分析
     */
    private void sendSalesListInfo() {

        // All values come from fields set by initIntentValue and the tab listener, so this method
        // must run after a tab has been chosen.
        Map<String,Object> map = new HashMap<>();
        map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        map.put("role",role);
        map.put("type",type);
        map.put("beginTime",startTime);
        map.put("endTime",stopTime);
        map.put("city",cityCode);//城市编码
        map.put("saleUser",salePhone);//销售人员手机号（登录手机号）
        // The ternaries keep the three keys present and send zeros when no bean was passed in.
        map.put("payQty",statisticsSaleBean==null?0:statisticsSaleBean.getPayQty());//支付订单数量
        map.put("payAmount",statisticsSaleBean==null?0.0:statisticsSaleBean.getPayAmount());//支付订单金额
        map.put("enquiryQty",statisticsSaleBean==null?0:statisticsSaleBean.getEnquiryQty());//询价订单数量

        HttpHelper.getInstance().post(HttpMethod.statisticsLine, map, TAG, new HttpCallBack<DataAnalysisRes>() {

            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(DataAnalysisRes dataAnalysisRes) {
                if (dataAnalysisRes==null){
                    return;
                }

                // A null response returns without any message; an unsuccessful one shows its desc
                // as a toast.
                if (dataAnalysisRes.isSuccess()){
                    //设置折线图
                    if (dataAnalysisRes.getLineList()!=null&&dataAnalysisRes.getLineList().size()>0){
                        setDataLineChartMore(dataAnalysisRes.getLineList());
                    }else {
                        BarChartManager.NotShowNoDataText(line_chat);
                    }
                    if (dataAnalysisRes!=null&&(dataAnalysisRes.getStatisticsNow()!=null||dataAnalysisRes.getStatisticsPast()!=null)){
                        yAxisValues.clear();
                        x1.clear();
                        x2.clear();
                        // Both lists are added even when only one side is present, so yAxisValues
                        // has two entries, e.g. now present and past null gives [[pay, enquiry],
                        // []].
                        if (dataAnalysisRes.getStatisticsNow()!=null){

                            x1.add((float) dataAnalysisRes.getStatisticsNow().getPayQty());
                            x1.add((float) dataAnalysisRes.getStatisticsNow().getEnquiryQty());
                        }
                        if (dataAnalysisRes.getStatisticsPast()!=null){

                        x2.add((float) dataAnalysisRes.getStatisticsPast().getPayQty());
                        x2.add((float) dataAnalysisRes.getStatisticsPast().getEnquiryQty());
                        }
                        yAxisValues.add(x1);
                        yAxisValues.add(x2);
                        setDataBarChartMore(yAxisValues);
                    }else{
                        BarChartManager.NotShowNoDataText(bar_chat);
                    }

                }else{
                    AndroidUtils.showToast(self,dataAnalysisRes.getDesc());
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                // Network or parse failures only show the message; both charts keep whatever they
                // last showed.
                AndroidUtils.showToast(self,failureMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
