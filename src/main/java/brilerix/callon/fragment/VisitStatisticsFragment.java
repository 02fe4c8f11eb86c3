/*
 * Loads visit statistics for a date range from the countVisit endpoint and shows four totals plus
 * a list of visit entries. initView binds the views, initData sets the role-based heading and
 * today's range, and myEvent wires the tab group and click handlers and builds one of two list
 * adapters by role. A tab change, the page becoming visible, or a date pick returned under request
 * code 108 updates startTime/stopTime and calls sendVisitListInfo. The success callback of that
 * request fills the counters and the adapter chosen by role. Role, phone and city always come from
 * the host activity stored in onAttach, so onAttach must run before initView.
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
import brilerix.callon.activity.MapDistributionActivity;
import brilerix.callon.activity.MyStoreActivity;
import brilerix.callon.activity.ReportActivity;
import brilerix.callon.activity.SeleteDateActivity;
import brilerix.callon.adapter.VisitAdapterOne;
import brilerix.callon.adapter.VisitAdapterTwo;
import brilerix.callon.bean.VisitBean;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.response.CountVistitRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.EntityUtil;

public class VisitStatisticsFragment extends BaseFragment{
    private static String TAG = VisitStatisticsFragment.class.getSimpleName();

    private RadioGroup rg_tab;
    private RadioButton rb_day;

    private ListView list_view;

    private TextView tv_ShopNum;
    private TextView tv_VistitNum;
    private TextView tv_ReturnVisitNum;
    private TextView tv_registerNum;

    private TextView tv_salesType;

    private ImageView iv_selectDate;
    private LinearLayout ll_menDian;//门店管理
    private LinearLayout ll_title;
    private TextView tv_date;

    private LinearLayout ll_ditu;
    private LinearLayout ll_tishi;
    private ImageView iv_ditu;

    private LinearLayout ll_empty;

    /**
     * Range sent as startDate/endDate. The first ten characters are shown as the date label, so
     * every value assigned here must be at least ten characters long.
     */
    private String startTime = "";
    private String stopTime = "";

    /**
     * onAttach casts the context to this type, so the fragment can only be hosted by a
     * BaseFragmentActivity.
     */
    private BaseFragmentActivity activity;

    /**
     * Set only at the end of initView, so setUserVisibleHint never reaches rb_day or tv_date
     * before they are bound.
     */
    private boolean isFirstLoad = false;
    /**
     * Only one of the two adapters is created, by the sales-role test in myEvent;
     * sendVisitListInfo and the click listeners rely on that same test to pick the non-null one.
     */
    private VisitAdapterOne adapterOne;
    private VisitAdapterTwo adapterTwo;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible after its views exist, the range resets to today and
        // the data reloads.
        if(isFirstLoad && isVisibleToUser){
            setDayChecked();
        }
    }

    /**
     * setChecked(true) on a button that is already checked does not fire the group listener, so
     * that case sets today's range and requests directly. Otherwise checking the button fires the
     * listener, which sets today's range and sends the request.
     */
    public void setDayChecked(){
        if(rb_day.isChecked()){
            startTime = DateUtil.getStringTodayZero();
            stopTime = DateUtil.dateToStrYYMMdd(new Date()) + " 23:59:59";
            tv_date.setText(String.format("%s~%s",startTime.substring(0,10),stopTime.substring(0,10)));
            sendVisitListInfo();
        }else {
            rb_day.setChecked(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vistis;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (BaseFragmentActivity) activity;
    }

    @Override
    public void initView() {
        rg_tab = (RadioGroup) view.findViewById(R.id.rg_tab);
        rb_day = (RadioButton) view.findViewById(R.id.rb_day);
        list_view = (ListView) view.findViewById(R.id.list_view);
        tv_ShopNum = (TextView) view.findViewById(R.id.tv_ShopNum);
        tv_VistitNum = (TextView) view.findViewById(R.id.tv_VistitNum);
        tv_ReturnVisitNum = (TextView) view.findViewById(R.id.tv_ReturnVisitNum);
        tv_registerNum = (TextView) view.findViewById(R.id.tv_registerNum);
        tv_salesType = (TextView) view.findViewById(R.id.tv_salesType);
        iv_selectDate = (ImageView) view.findViewById(R.id.iv_selectDate);
        ll_menDian = (LinearLayout) view.findViewById(R.id.ll_menDian);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        ll_ditu = (LinearLayout) view.findViewById(R.id.ll_ditu);
        ll_tishi = (LinearLayout) view.findViewById(R.id.ll_tishi);
        iv_ditu = (ImageView) view.findViewById(R.id.iv_ditu);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // initData runs before myEvent, so its rb_day.setChecked(true) happens before the group
        // listener exists and sends no request.
        initData();
        myEvent();

        isFirstLoad = true;
    }

    private void myEvent(){
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Day runs from today's midnight to 23:59:59 today; week, month and year run from
                // the start of that period to the DateUtil.getStringToday1 value. An unmatched id
                // keeps the previous range but still reloads.
                switch (checkedId){
                    case R.id.rb_day:
                        startTime = DateUtil.getStringTodayZero();
                        stopTime = DateUtil.dateToStrYYMMdd(new Date()) + " 23:59:59";
                        break;
                    case R.id.rb_week:
                        startTime = DateUtil.getWeekStart();
                        stopTime = DateUtil.getStringToday1();
                        break;
                    case R.id.rb_month:
                        startTime = DateUtil.getMonthStart();;
                        stopTime = DateUtil.getStringToday1();
                        break;
                    case R.id.rb_year:
                        startTime = DateUtil.getYearStart();
                        stopTime = DateUtil.getStringToday1();
                        break;
                }

                tv_date.setText(String.format("%s~%s",startTime.substring(0,10),stopTime.substring(0,10)));
                sendVisitListInfo();
            }
        });

        iv_selectDate.setOnClickListener(this);
        iv_ditu.setOnClickListener(this);
        ll_menDian.setOnClickListener(this);
        // Sales users get adapterTwo, a hidden title row, no dividers and the map entry. Every
        // other role gets adapterOne with the title row shown and no map entry.
        if ( EntityUtil.isSales(activity.getRole())){
            adapterTwo = new VisitAdapterTwo(self);
            list_view.setAdapter(adapterTwo);
            list_view.setOnItemClickListener(onItemTwo);

            ll_title.setVisibility(View.GONE);

            list_view.setDivider(null);
            ll_ditu.setVisibility(View.VISIBLE);

            // The map tip stays visible while the stored show-map flag is false.
            if (!SharedPrefUtils.getInstance().getShowMap()){
                ll_tishi.setVisibility(View.VISIBLE);
            }else {
                ll_tishi.setVisibility(View.GONE);
            }

        }else {
            adapterOne = new VisitAdapterOne(self);
            list_view.setAdapter(adapterOne);
            list_view.setOnItemClickListener(onItemOne);

            ll_title.setVisibility(View.VISIBLE);
            ll_ditu.setVisibility(View.GONE);
        }
        // The empty layout replaces the list whenever the adapter has no rows.
        list_view.setEmptyView(ll_empty);
    }

    private void initData(){
        // The first matching role test picks the heading, checked in the order manager, sales,
        // regional manager; any other role gets the last text.
        if ( EntityUtil.isManager(activity.getRole())){
            tv_salesType.setText("业务员拜访量排名");
        }else if(EntityUtil.isSales(activity.getRole())){
            tv_salesType.setText("今日拜访足迹");
        }else if(EntityUtil.isRegionalManager(activity.getRole())){
            tv_salesType.setText("城市拜访量排名");
        }else {
            tv_salesType.setText("全国拜访量排名");
        }

        rb_day.setChecked(true);

        startTime = DateUtil.getStringTodayZero();
        stopTime = DateUtil.dateToStrYYMMdd(new Date()) + " 23:59:59";

        tv_date.setText(String.format("%s~%s",startTime.substring(0,10),stopTime.substring(0,10)));
        // When the page is not yet visible, no request is sent here; setUserVisibleHint loads the
        // data once the page is shown.
        if (getUserVisibleHint()){
            sendVisitListInfo();
        }
    }

    /**
     * Posts the host's phone, role and city with the current range. The callback shows a progress
     * dialog for the duration of the request.
     */
    public void sendVisitListInfo(){
        Map<String,Object> map = new HashMap<>();
        map.put("phone",activity.getSalePhone());
        map.put("role",activity.getRole());
        map.put("startDate",startTime);
        map.put("endDate",stopTime);
        map.put("city",activity.getCity());

        HttpHelper.getInstance().post(HttpMethod.countVisit, map, TAG, new HttpCallBack<CountVistitRes>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(CountVistitRes res) {
                // A null response is ignored, leaving the previous counters and list on screen.
                if(res == null){
                    return;
                }

                if(res.isSuccess()){
                    // The four counters come from visitCount, isFirst, isTwo and sales in that
                    // order.
                    tv_ShopNum.setText(String.valueOf(res.getVisitCount()));
                    tv_VistitNum.setText(String.valueOf(res.getIsFirst()));
                    tv_ReturnVisitNum.setText(String.valueOf(res.getIsTwo()));
                    tv_registerNum.setText(String.valueOf(res.getSales()));
                    if(res.getSaleBean() != null && res.getSaleBean().size() > 0){
                        // Every entry gets the role from the response, which onItemOne reads to
                        // decide what the report screen receives.
                        for(VisitBean bean:res.getSaleBean()){
                            bean.setRole(res.getRole());
                        }
                    }
                    // Same role test as in myEvent, so the list goes to the adapter that was
                    // actually built.
                    if(EntityUtil.isSales(activity.getRole())){
                        adapterTwo.setList(res.getSaleBean());
                    }else {
                        adapterOne.setList(res.getSaleBean());
                    }
                }else {
                    // A server-side failure shows the response description as a toast and leaves
                    // the screen unchanged.
                    AndroidUtils.showToast(self,res.getDesc());
                }
            }

            @Override
            public void onFailure(String error) {
                // Network or parse failures surface only as a toast.
                AndroidUtils.showToast(self,error);
            }
        });
    }

    private AdapterView.OnItemClickListener onItemOne = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows missing their city-or-phone value, name or role do nothing when tapped.
            if (TextUtils.isEmpty(adapterOne.getList().get(position).getCityOrPhone()) ||
                    TextUtils.isEmpty(adapterOne.getList().get(position).getCityOrName()) ||
                    TextUtils.isEmpty(adapterOne.getList().get(position).getRole())){
                return;
            }
            Map<String,Object> map = new HashMap<>();
            map.put("source","one");
            // A manager row opens the report for that row's city with empty salesperson fields. A
            // sales row opens it for the host's city and that salesperson's phone and name. Any
            // other role opens it with only source set.
            if (EntityUtil.isManager(adapterOne.getList().get(position).getRole())){
                map.put("city",adapterOne.getList().get(position).getCityOrPhone());
                map.put("cityName",adapterOne.getList().get(position).getCityOrName());
                map.put("salePhone","");
                map.put("saleName","");
                map.put("role",adapterOne.getList().get(position).getRole());
            }else if (EntityUtil.isSales(adapterOne.getList().get(position).getRole())){
                map.put("city",activity.getCity());
                map.put("cityName",activity.getCityName());
                map.put("salePhone",adapterOne.getList().get(position).getCityOrPhone());
                map.put("saleName",adapterOne.getList().get(position).getCityOrName());
                map.put("role",adapterOne.getList().get(position).getRole());
            }
            startActivity(ReportActivity.class,map);
        }
    };

    /**
     * Rows in the sales-role list have no click action.
     */
    private AdapterView.OnItemClickListener onItemTwo = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public void onClick(View v) {
        // Shared by the branches that open another screen; the date picker branch does not use it.
        Map<String,Object> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.iv_selectDate:
                // Request code 108 is the one onActivityResult checks for the picked range.
                startActivityForResult(SeleteDateActivity.class,(Bundle) null,108);
                break;
            case R.id.ll_menDian:
                map.put("city",activity.getCity());
                map.put("cityName",activity.getCityName());
                // The store list is narrowed to the salesperson's phone only for the sales role;
                // other roles get city only.
                if (EntityUtil.isSales(activity.getRole())){
                    map.put("salePhone",activity.getSalePhone());
                }
                startActivity(MyStoreActivity.class,map);
                break;
            case R.id.iv_ditu:
                // The first map tap hides the tip and saves mapTip as true before opening the map.
                if (ll_tishi.getVisibility() == View.VISIBLE){
                    ll_tishi.setVisibility(View.GONE);
                    SharedPrefUtils.getInstance().saveEntity("mapTip",true);
                }
                map.put("source","visitCount");
                map.put("city",activity.getCity());
                map.put("cityName",activity.getCityName());
                map.put("salePhone",activity.getSalePhone());
                map.put("saleName",activity.getSaleName());
                startActivity(MapDistributionActivity.class,map);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned intent with no data leaves the range unchanged; resultCode is not checked.
        if(data == null){
            return;
        }
        if(requestCode == 108){
            // The extra named intent holds the start date and intent1 holds the end date.
            String intent = data.getStringExtra("intent");
            String intent1 = data.getStringExtra("intent1");

            // With no end date the range covers a single day. For example, a start of X and an
            // empty end give X 00:00:00 to X 23:59:59.
            if(TextUtils.isEmpty(intent1)){
                intent1 = intent;
            }
            // The picked values are treated as bare dates, so midnight and 23:59:59 are appended
            // to cover whole days.
            startTime = intent.trim() + " 00:00:00";
            stopTime = intent1.trim() + " 23:59:59";

            // The label shows the picked dates directly instead of cutting the first ten
            // characters from the range strings.
            tv_date.setText(String.format("%s~%s",intent.trim(),intent1.trim()));
            sendVisitListInfo();
        }
    }
}
