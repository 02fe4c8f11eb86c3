/*
 * Shows sales statistics for a chosen period: total paid amount, paid count, enquiry count, a
 * comparison with the previous period and a ranking list whose headings depend on the user's role.
 * The period comes from the day/week/month/year tabs or from a date picker result; each path sets
 * startTime and stopTime, updates the date label and calls sendSalesListInfo. That request sends
 * the host activity's role, city and sale phone, and its success callback fills the summary views,
 * the comparison hint and the adapter. The first request waits until the views exist and the
 * fragment is visible, which isFirstLoad and getUserVisibleHint coordinate between initView and
 * setUserVisibleHint. Clicks on the analysis and order panels and on ranking rows open other
 * screens with extras from the host activity or the tapped row.
 */
package brilerix.callon.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.DataAnalysisActivity;
import brilerix.callon.activity.ReportActivity;
import brilerix.callon.activity.SeleteDateActivity;
import brilerix.callon.adapter.SalesStaisticsAdapter;
import brilerix.callon.bean.StatisticsSaleBean;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.response.DataAnalysisRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.UIUtils;
import brilerix.sdcar.activity.OrderActivity;

public class SalesStatisticsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Also passed to HttpHelper as the request tag.
     */
    private static String TAG = SalesStatisticsFragment.class.getSimpleName();

    private RadioGroup rg_tab;
    private RadioButton rb_day;
    private ListView list_view;
    private TextView tv_shopType, tv_date;
    private TextView tv_totalNum, tv_payNum, tv_XunJiaNum, tv_blHint, tv_bl;
    private TextView tv_salesType;
    private ImageView iv_selectDate, iv_bl;
    private LinearLayout ll_DataAnalysis;
    private LinearLayout ll_order;
    private LinearLayout ll_empty;

    /**
     * Range strings sent as beginTime and endTime; their first 10 characters are shown in tv_date,
     * so every value assigned here must be at least that long.
     */
    private String startTime = "", stopTime = "";
    /**
     * Tab period code: 1 day, 2 week, 3 month, 4 year. Sent with the request and used by
     * setHintText to pick the comparison wording; a custom date range leaves it at the current
     * tab's value.
     */
    private int type;
    private BaseFragmentActivity activity;
    private SalesStaisticsAdapter adapter;
    /**
     * Last summary from the server, kept so the data analysis screen can be opened with it.
     */
    private StatisticsSaleBean statisticsSaleBean;
    /**
     * Stays false until initView has bound the views and registered the tab listener, so
     * setUserVisibleHint does not touch rb_day before then.
     */
    private boolean isFirstLoad = false ;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sales;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            //如果idFirstLoad==true说明fragment走的流程是:资源初始化之后才获取数据,没有遇到页面没加载出来就获取了数据
            if (isFirstLoad==true){
                setDayChecked();
            }
        }
    }

    /**
     * Reloads the "day" tab. If rb_day is already checked, setChecked(true) would not fire
     * onCheckedChanged, so today's range is set and the request is sent directly. Otherwise
     * checking it fires the listener, which resets the range and sends the request.
     */
    public void setDayChecked(){
        if (rb_day.isChecked()){
            startTime = DateUtil.getStringTodayZero();
            stopTime = DateUtil.dateToStrYYMMdd(new Date()) + " 23:59:59";
            tv_date.setText(String.format("%s~%s", startTime.substring(0, 10), stopTime.substring(0, 10)));
            sendSalesListInfo();
        }else {
            rb_day.setChecked(true);
        }
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseFragmentActivity; role, city, city name, sale phone and sale name
        // are all read from it.
        activity = (BaseFragmentActivity) context;
    }

    @Override
    public void initView() {
        rg_tab = (RadioGroup) view.findViewById(R.id.rg_tab);
        rb_day = (RadioButton) view.findViewById(R.id.rb_day);
        list_view = (ListView) view.findViewById(R.id.list_view);
        tv_shopType = (TextView) view.findViewById(R.id.tv_shopType);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_totalNum = (TextView) view.findViewById(R.id.tv_totalNum);
        tv_payNum = (TextView) view.findViewById(R.id.tv_payNum);
        tv_XunJiaNum = (TextView) view.findViewById(R.id.tv_XunJiaNum);
        tv_blHint = (TextView) view.findViewById(R.id.tv_blHint);
        tv_bl = (TextView) view.findViewById(R.id.tv_bl);
        tv_salesType = (TextView) view.findViewById(R.id.tv_salesType);
        iv_selectDate = (ImageView) view.findViewById(R.id.iv_selectDate);
        iv_bl = (ImageView) view.findViewById(R.id.iv_bl);
        ll_DataAnalysis = (LinearLayout) view.findViewById(R.id.ll_DataAnalysis);
        ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        initData();
        myEvent();
        // Set only after initData and myEvent, so a later setDayChecked finds rb_day bound and the
        // tab listener in place.
        isFirstLoad = true ;
    }

    private void myEvent() {
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A check id outside the four tabs (such as -1) matches no case, so the previous
                // range and type are reused for the label and the request.
                switch (i) {
                    case R.id.rb_day:
                        startTime = DateUtil.getStringTodayZero();
                        stopTime = DateUtil.dateToStrYYMMdd(new Date()) + " 23:59:59";
                        type = 1;
                        break;
                    case R.id.rb_week:
                        startTime = DateUtil.getWeekStart();
                        stopTime = DateUtil.getStringToday1();
                        type = 2;
                        break;
                    case R.id.rb_month:
                        startTime = DateUtil.getMonthStart();
                        stopTime = DateUtil.getStringToday1();
                        type = 3;
                        break;
                    case R.id.rb_year:
                        startTime = DateUtil.getYearStart();
                        stopTime = DateUtil.getStringToday1();
                        type = 4;
                        break;
                }
                tv_date.setText(String.format("%s~%s", startTime.substring(0, 10), stopTime.substring(0, 10)));
                sendSalesListInfo();
            }
        });
        // Clicks from these three views go to onClick, and row taps go to onItemClick.
        iv_selectDate.setOnClickListener(this);
        ll_DataAnalysis.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        list_view.setOnItemClickListener(this);
    }

    private void initData() {
        // Headings follow the role: a manager sees salespeople, a salesperson sees agents, a
        // regional manager sees cities, and any other role sees the national ranking.
        if (EntityUtil.isManager(activity.getRole())) {
            tv_salesType.setText("业务员销售情况排名");
            tv_shopType.setText("姓名");
        } else if (EntityUtil.isSales(activity.getRole())) {
            tv_salesType.setText("代理人销售情况排名");
            tv_shopType.setText("代理人");
        } else if (EntityUtil.isRegionalManager(activity.getRole())) {
            tv_salesType.setText("城市销售情况排名");
            tv_shopType.setText("地区");
        } else {
            tv_salesType.setText("全国销售情况排名");
            tv_shopType.setText("地区");
        }
        adapter = new SalesStaisticsAdapter(self);
        list_view.setAdapter(adapter);
        if (EntityUtil.isSales(activity.getRole())) {
            adapter.setAllItemEnable(false);
        } else {
            adapter.setAllItemEnable(true);
        }
        list_view.setEmptyView(ll_empty);
        // Runs before myEvent registers the tab listener, so checking here sends no request; the
        // day range and type are set directly below instead.
        rb_day.setChecked(true);
        startTime = DateUtil.getStringTodayZero();
        stopTime = DateUtil.dateToStrYYMMdd(new Date()) + " 23:59:59";
        type = 1;
        tv_date.setText(String.format("%s~%s", startTime.substring(0, 10), stopTime.substring(0, 10)));
        //只有SalesStatisticsFragment这个Fragment显示了再去获取数据
        if (getUserVisibleHint()) {
            sendSalesListInfo();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_selectDate:
                // Request code 108 is matched in onActivityResult to read the picked dates.
                startActivityForResult(SeleteDateActivity.class, (Bundle) null, 108);
                break;
            case R.id.ll_DataAnalysis:
                Map<String, Object> map = new HashMap<>();
                // type goes as a string here, while sendSalesListInfo sends it as an int.
                map.put("type", String.valueOf(type));
                map.put("role", activity.getRole());
                map.put("city",activity.getCity());
                map.put("salePhone",activity.getSalePhone());
                map.put("statisticsSaleBean", statisticsSaleBean);
                startActivity(DataAnalysisActivity.class, map);
                break;
            case R.id.ll_order:
                Map<String, Object> map2 = new HashMap<>();
                map2.put("city", activity.getCity());
                map2.put("cityName", activity.getCityName());
                map2.put("salePhone", activity.getSalePhone());
                map2.put("saleName", activity.getSaleName());
                startActivity(OrderActivity.class, map2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rows missing any of code, name or role are ignored.
        if (TextUtils.isEmpty(adapter.getList().get(i).getCode()) || TextUtils.isEmpty(adapter.getList().get(i).getName())||TextUtils.isEmpty(adapter.getList().get(i).getRole())) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("source", "two");
        // For a manager row the code is used as the city and the sale fields are blank; for a
        // salesperson row the city stays this screen's and the code becomes the sale phone. A row
        // with any other role opens the report with only source set.
        if (EntityUtil.isManager(adapter.getList().get(i).getRole())) {
            map.put("city", adapter.getList().get(i).getCode());
            map.put("cityName", adapter.getList().get(i).getName());
            map.put("salePhone", "");
            map.put("saleName", "");
            map.put("role", adapter.getList().get(i).getRole());
        } else if (EntityUtil.isSales(adapter.getList().get(i).getRole())) {
            map.put("city", activity.getCity());
            map.put("cityName", activity.getCityName());
            map.put("salePhone", adapter.getList().get(i).getCode());
            map.put("saleName", adapter.getList().get(i).getName());
            map.put("role", adapter.getList().get(i).getRole());
        }
        startActivity(ReportActivity.class, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result gives null data and leaves the range unchanged.
        if (data == null) {
            return;
        } else {
            if (requestCode == 108) {
                String intent = data.getStringExtra("intent");
                String intent1 = data.getStringExtra("intent1");
                // The "intent" extra (start date) is required. With no end date the range is one
                // day: picking only date D gives "D 00:00:00" to "D 23:59:59".
                if (TextUtils.isEmpty(intent1)) {
                    intent1 = intent;
                }
                // type is not changed here, so the comparison hint still uses the wording of the
                // tab that was last checked.
                startTime = intent.trim() + " 00:00:00";
                stopTime = intent1.trim() + " 23:59:59";
                tv_date.setText(String.format("%s~%s", intent.trim(), intent1.trim()));
                sendSalesListInfo();
            }
        }
    }

    public void sendSalesListInfo() {
        Map<String, Object> map = new HashMap<>();
        // Each call sends the current startTime, stopTime and type, so callers must set the range
        // before calling.
        map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        map.put("role", activity.getRole());
        map.put("type", type);
        map.put("beginTime", startTime);
        map.put("endTime", stopTime);
        map.put("city", activity.getCity());
        map.put("saleUser", activity.getSalePhone());
        HttpHelper.getInstance().post(HttpMethod.statistics, map, TAG, new HttpCallBack<DataAnalysisRes>() {

            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(DataAnalysisRes o) {
                if (o == null) {
                    return;
                }
                if (o.isSuccess()) {
                    // Without a summary bean the previous totals and statisticsSaleBean stay on
                    // screen, while the hint and ranking list are still replaced.
                    if (o.getStatisticsSaleBean() != null) {
                        statisticsSaleBean = o.getStatisticsSaleBean();
                        tv_totalNum.setText(UIUtils.preciseTwo(UIUtils.preciseTwoDouble(o.getStatisticsSaleBean().getPayAmount())));
                        tv_payNum.setText(String.valueOf(o.getStatisticsSaleBean().getPayQty()));
                        tv_XunJiaNum.setText(String.valueOf(o.getStatisticsSaleBean().getEnquiryQty()));
                    }
                    setHintText(o.getComparePercent());
                    adapter.setList(o.getSaleRankList());
                } else {
                    AndroidUtils.showToast(self, o.getDesc());
                }
            }

            @Override
            public void onFailure(String message) {
                AndroidUtils.showToast(self, message);
            }
        });
    }

    /**
     * Turns the server's comparison value into wording and colour. For example, with type 2,
     * "-12.5%" shows "支付总金额对比上周减少" with "12.5%" in red and the "jian" icon; "0%" shows "...持平"
     * with no number; "8%" shows "...增长" with "8%" in green.
     */
    private void setHintText(String value) {
        String text = "";
        // A type outside 1 to 4 leaves the prefix empty.
        switch (type) {
            case 1:
                text = "支付总金额对比昨日";
                break;
            case 2:
                text = "支付总金额对比上周";
                break;
            case 3:
                text = "支付总金额对比上月";
                break;
            case 4:
                text = "支付总金额对比去年";
                break;
        }
        if (TextUtils.isEmpty(value)) {
            tv_blHint.setText(text);
            tv_bl.setVisibility(View.GONE);
            iv_bl.setVisibility(View.GONE);
        } else if (value.contains("-")) {
            tv_blHint.setText(text + "减少");
            tv_bl.setText(value.replace("-", ""));
            tv_bl.setTextColor(UIUtils.getColor(R.color.c_FF5E5E));
            iv_bl.setImageResource(R.mipmap.jian);
            tv_bl.setVisibility(View.VISIBLE);
            iv_bl.setVisibility(View.VISIBLE);
        } else if (Double.parseDouble(value.replace("%", "")) == 0) {
            tv_blHint.setText(text + "持平");
            tv_bl.setVisibility(View.GONE);
            iv_bl.setVisibility(View.GONE);
        } else {
            tv_blHint.setText(text + "增长");
            tv_bl.setText(value);
            tv_bl.setTextColor(UIUtils.getColor(R.color.c_52B638));
            iv_bl.setImageResource(R.mipmap.zhang);
            tv_bl.setVisibility(View.VISIBLE);
            iv_bl.setVisibility(View.VISIBLE);
        }

    }

}
