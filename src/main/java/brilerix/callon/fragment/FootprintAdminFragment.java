/*
 * Shows a list of store visit records, filtered by city, salesperson and a date range. The filters
 * are seeded from the VisitIntentValue argument, or else from the default city and today's date.
 * They can then be changed through the city and salesperson dialogs, the date picker, the map
 * screen, or the activity's static rankingData. Every filter change ends in
 * swipeRefresh.autoRefresh(), whose onRefresh calls queryVisitByCondition. That method flattens
 * the grouped response into listDate, the list the adapter draws from. Editing a row opens
 * ModificationActivity, and its result patches the row at amendPosition in place.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.FootprintAdminActivity;
import brilerix.callon.activity.MapDistributionActivity;
import brilerix.callon.activity.ModificationActivity;
import brilerix.callon.activity.SeleteDateActivity;
import brilerix.callon.adapter.FootprintAdapter1;
import brilerix.callon.adapter.SeleteBusinessAdapter;
import brilerix.callon.bean.GetVisitInfoForDay;
import brilerix.callon.bean.QueryOptionInfoList;
import brilerix.callon.bean.VisitIntentValue;
import brilerix.callon.bean.VisitRecords;
import brilerix.callon.listener.ListViewOnClickListener;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.GetVisitInfoForDayRequest;
import brilerix.callon.nethttp.request.QueryOptionInforeq;
import brilerix.callon.nethttp.response.CityListForSaleResponse;
import brilerix.callon.nethttp.response.GetVisitInfoForDayResponse;
import brilerix.callon.nethttp.response.QueryOptionInfores;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.EntityUtil;

/**
 * myEvnent registers this fragment as the click listener of each filter view, so those taps land
 * in onClick(View). Adapter row taps come through the ListViewOnClickListener callback
 * onclick(int).
 */
public class FootprintAdminFragment extends BaseFragment implements ListViewOnClickListener{

    private SmartRefreshLayout swipeRefresh;
    private TextView seleteCityTex;
    private TextView businessTex;
    private ImageView cityImg;
    private TextView dateTex;
    private RecyclerView recyclerView;
    private LinearLayout hintLin;
    private TextView hintTex;
    private TextView totalTex;//共N条记录
    private LinearLayout cityLin;

    //条件筛选
    private String cityCode;
    /**
     * An empty code means no salesperson filter. The map launch checks for emptiness to decide
     * whether to send a salesperson at all, and choosing a new city resets it back to "".
     */
    private String businessCode = "";//条件不传code为空 ，查询全部的销售ci
    /**
     * Once a date has been chosen or a selection applied, endDateStr equals startDateStr for a
     * single day rather than staying empty. queryVisitByCondition and the empty-result hint both
     * rely on comparing the two.
     */
    private String startDateStr;//要查询的时间
    private String endDateStr;
    /**
     * The city dialog and the salesperson dialog share this list. Each successful response clears
     * and refills it, and the item click handlers read it by position, so a click's position must
     * match the list shown in the open dialog.
     */
    private List<QueryOptionInfoList> cityBusinessOptionInfoList = new ArrayList<>();

    /**
     * This is the adapter's backing list, passed in once. Refreshes clear and refill it in place
     * and then call notifyDataSetChanged, so the reference must never be replaced.
     */
    private List<VisitRecords> listDate = new ArrayList<>();
    private FootprintAdapter1 adapter;
    private static String TAG = "FootprintAdminFragment";
    private String type;
    /**
     * Set at the end of initValue. setUserVisibleHint can run before the views exist, and it must
     * not touch them until this is true.
     */
    private boolean intoFrag;


    /**
     * Index of the row handed to ModificationActivity. It is read back when request 109 returns,
     * to know which row to patch.
     */
    private int amendPosition;
    private VisitIntentValue visitIntentValue;


    /**
     * The value is stored under "intentValue", the same key onAttach reads it back from.
     */
    public static FootprintAdminFragment newInstance(VisitIntentValue intentValue) {
        FootprintAdminFragment fragment = new FootprintAdminFragment();
        Bundle args = new Bundle();
        args.putSerializable("intentValue",intentValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Reading the argument here means visitIntentValue is set before initValue decides between
        // the passed filters and the defaults.
        if (getArguments() != null){
            visitIntentValue = (VisitIntentValue) getArguments().getSerializable("intentValue");

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.footprint_admin_fragment;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void initView() {
        swipeRefresh = (SmartRefreshLayout)view. findViewById(R.id.swipeRefresh);
        seleteCityTex = (TextView)view. findViewById(R.id.seleteCityTex);
        businessTex = (TextView)view. findViewById(R.id.businessTex);
        cityImg = (ImageView)view. findViewById(R.id.cityImg);
        dateTex = (TextView)view. findViewById(R.id.dateTex);
        recyclerView = (RecyclerView)view. findViewById(R.id.recyclerView);
        hintLin = (LinearLayout)view. findViewById(R.id.hintLin);
        hintTex = (TextView)view. findViewById(R.id.hintTex);
        totalTex = (TextView)view. findViewById(R.id.totalTex);
        cityLin = (LinearLayout)view. findViewById(R.id.cityLin);
        // Order matters here. The refresh listener must be registered and initValue must have set
        // the filters and adapter before autoRefresh fires the first query through onRefresh.
        initSwipeRefresh();
        initValue();

        myEvnent();
        swipeRefresh.autoRefresh();
    }

    private void myEvnent() {
        view. findViewById(R.id.cityLin).setOnClickListener(this);
        view. findViewById(R.id.businessLin).setOnClickListener(this);
        view. findViewById(R.id.dateLin).setOnClickListener(this);
        view. findViewById(R.id.mapDistributionTex).setOnClickListener(this);

    }

    private void initValue() {
        // A default label, overwritten below when filters were passed in.
        businessTex.setText("所有业务员");
        if (visitIntentValue != null){
            seleteCityTex.setText(visitIntentValue.getSeleteCityTex_());
            cityCode = visitIntentValue.getCityCode_();
            businessTex.setText(visitIntentValue.getBusinessTex_());
            businessCode = visitIntentValue.getBusinessCode_();
            // A passed-in value carries one day, so both ends of the range get the same time.
            dateTex.setText(visitIntentValue.getTime_());
            startDateStr = visitIntentValue.getTime_();
            endDateStr = visitIntentValue.getTime_();

        }else {
            // With no passed filters, the query covers the default city and today only, with both
            // range ends set to today's date.
            seleteCityTex.setText(DefaultCity.getInstance().getCityName());
            cityCode = DefaultCity.getInstance().getCityCode();
            dateTex.setText(DateUtil.getStringDateS());
            startDateStr = DateUtil.getStringDateS();
            endDateStr = DateUtil.getStringDateS();

        }

        //所有登录人员 相关联的用户
        if (EntityUtil.isSalesAndCityManager(SharedPrefUtils.getInstance().getEntity("type"))) {
            cityImg.setVisibility(View.GONE);
            cityLin.setEnabled(false);
        } else {
            cityLin.setEnabled(true);
            cityImg.setVisibility(View.VISIBLE);
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        //列表数据填充
        LinearLayoutManager layoutManager = new LinearLayoutManager(self);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives listDate by reference and reports row taps back through
        // onclick(int).
        adapter = new FootprintAdapter1(self, listDate,true);
        adapter.setListViewOnClickListener(this);
        recyclerView.setAdapter(adapter);

        intoFrag = true;

    }

    /**
     * 初始化刷新
     */
    private void initSwipeRefresh() {
        swipeRefresh.setEnableRefresh(true);
        // Load-more is off and onLoadMore is empty, so each query fetches the whole range in one
        // request.
        swipeRefresh.setEnableLoadMore(false);
        swipeRefresh.setRefreshHeader(new ClassicsHeader(self));
        swipeRefresh.setRefreshFooter(new ClassicsFooter(self));
        swipeRefresh.setHeaderHeight(50);
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Every autoRefresh call in this class ends up here, making this the only path
                // that reloads the list.
                queryVisitByCondition();

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cityLin://城市列表
                getCitys();
                break;

            case R.id.businessLin://业务员列表
                sendQueryOptionInfo();
                break;

            case R.id.dateLin:
                // The chosen range comes back in onActivityResult under request code 108.
                startActivityForResult(SeleteDateActivity.class,108);
                break;


            //拜访网点分布
            case R.id.mapDistributionTex:
                Map<String,String> intent = new HashMap<>();
                intent.put("city", cityCode);
                intent.put("cityName", seleteCityTex.getText().toString());
                // When no salesperson is selected, the name and phone go out as empty strings.
                // Otherwise the label text and businessCode are sent, so the map opens with the
                // same filters as this list.
                if (TextUtils.isEmpty(businessCode)) {
                    intent.put("saleName", "");
                    intent.put("salePhone","");
                } else {
                    intent.put("saleName", businessTex.getText().toString());
                    intent.put("salePhone", businessCode);
                }

                // The map screen can hand back a new city, salesperson and day through request
                // code 110.
                startActivityForResult(MapDistributionActivity.class,intent,110);
                break;
        }

    }

    private void getCitys() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The city list is fetched for the logged-in user's stored uuid.
        params.put("id", SharedPrefUtils.getInstance().getEntity("uuid"));//销售id或城市经理id
        HttpHelper.getInstance().post(HttpMethod.SALECITYLIST, params, TAG, new HttpCallBack<CityListForSaleResponse>() {

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void onSuccess(CityListForSaleResponse res) {
                if (res == null)
                    return;
                if (res.isSuccess()) {
                    cityBusinessOptionInfoList.clear();
                    cityBusinessOptionInfoList.addAll(res.getCityList());
                    // The extra entry at index 0 is added only when the user is not a regional
                    // manager. Regional managers see just the cities the server returned.
                    if (!EntityUtil.isRegionalManager(SharedPrefUtils.getInstance().getEntity("type"))) {
                        QueryOptionInfoList queryOptionInfoList = new QueryOptionInfoList("全国", null, "0");//第一条信息为全国
                        cityBusinessOptionInfoList.add(0, queryOptionInfoList);
                    }

                    View view = DialogAfferentUtil.instance().showDialog(self, R.layout.selete_city_business_dialog, null, FootprintAdminFragment.this);

                    ((TextView) view.findViewById(R.id.hintTex)).setText("请选择需要查看的城市");
                    // The entry whose code equals cityCode is flagged "1" and all others "0", so
                    // the adapter can highlight the current city. With an empty cityCode the loop
                    // is skipped and the flags stay as received.
                    if (!TextUtils.isEmpty(cityCode)) {
                        for (int i = 0; i < cityBusinessOptionInfoList.size(); i++) {
                            if (cityCode.equals(cityBusinessOptionInfoList.get(i).getCode())){
                                cityBusinessOptionInfoList.get(i).setIsClick("1");
                            }else {
                                cityBusinessOptionInfoList.get(i).setIsClick("0");
                            }

                        }
                    }

                    ListView listView = (ListView) view.findViewById(R.id.seleteCityBusinessList);
                    listView.setAdapter(new SeleteBusinessAdapter(cityBusinessOptionInfoList, self));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            // Picking a city resets the salesperson to all, because the
                            // salesperson list is fetched for the current city. The list then
                            // reloads and the dialog closes.
                            seleteCityTex.setText(cityBusinessOptionInfoList.get(position).getName());
                            cityCode = cityBusinessOptionInfoList.get(position).getCode();
                            businessTex.setText("所有业务员");
                            businessCode = "";
                            swipeRefresh.autoRefresh();
                            DialogAfferentUtil.instance().dismissDialog();

                        }
                    });


                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }

            @Override
            public void onFailure(String message) {
                AndroidUtils.showToast(self, message);

            }

        });

    }

    //根据销售上级查询所有业务员列表
    private void sendQueryOptionInfo() {
        QueryOptionInforeq req = new QueryOptionInforeq();
        req.setType("2");
        // The salesperson list is limited to the currently selected city.
        req.setCity(cityCode);

        HttpHelper.getInstance().post(HttpMethod.QUERYSALESLIST, req.getBean(), TAG, new HttpCallBack<QueryOptionInfores>() {

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void onSuccess(QueryOptionInfores res) {
                if (res == null)
                    return;
                if (res.isSuccess()) {
                    cityBusinessOptionInfoList.clear();
                    cityBusinessOptionInfoList.addAll(res.getList());
                    QueryOptionInfoList queryOptionInfoList = new QueryOptionInfoList("所有业务员", "", "0");//第一条信息为所有业务员
                    // The prepended "all salespeople" row shifts server entries down by one.
                    // Positions in onItemClick count it, so position 0 selects it.
                    cityBusinessOptionInfoList.add(0, queryOptionInfoList);

                    View view = DialogAfferentUtil.instance().showDialog(self, R.layout.selete_city_business_dialog, null, FootprintAdminFragment.this);

                    ((TextView) view.findViewById(R.id.hintTex)).setText("请选择需要查看的业务员");
                    // There is no empty-code guard here, unlike the city loop. Every entry is
                    // compared with businessCode, and only the matching one is flagged "1".
                    for (int i = 0; i < cityBusinessOptionInfoList.size(); i++) {
                        if (businessCode.equals(cityBusinessOptionInfoList.get(i).getCode())){
                            cityBusinessOptionInfoList.get(i).setIsClick("1");
                        }else {
                            cityBusinessOptionInfoList.get(i).setIsClick("0");
                        }

                    }

                    ListView listView = (ListView) view.findViewById(R.id.seleteCityBusinessList);
                    listView.setAdapter(new SeleteBusinessAdapter(cityBusinessOptionInfoList, self));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            businessTex.setText(cityBusinessOptionInfoList.get(position).getName());

                            // Selecting the prepended row copies its code into businessCode, which
                            // is the all-salespeople case the map launch tests with isEmpty.
                            businessCode = cityBusinessOptionInfoList.get(position).getCode();
                            swipeRefresh.autoRefresh();
                            DialogAfferentUtil.instance().dismissDialog();

                        }
                    });


                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }

            @Override
            public void onFailure(String message) {
                AndroidUtils.showToast(self, message);

            }

        });

    }



    private void queryVisitByCondition() {
        // The query runs only if an account and a default city code are stored. Otherwise a toast
        // asks the user to log in again and nothing is sent.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("accounts")) || TextUtils.isEmpty(DefaultCity.getInstance().getCityCode())){
            AndroidUtils.showToast(self,"请重新登录");
            return;
        }
        GetVisitInfoForDayRequest req = new GetVisitInfoForDayRequest();
        req.setSalseBelong(businessCode);
        req.setCity(cityCode);
        req.setTime(startDateStr);
        // Without an end date, times falls back to the start. For example, a start-only selection
        // sends time and times with the same value, which queries a single day.
        if (!TextUtils.isEmpty(endDateStr)) {
            req.setTimes(endDateStr);

        }else {
            req.setTimes(startDateStr);

        }
        req.setType("1");

        HttpHelper.getInstance().post(HttpMethod.GETDAYVISITS, req.getBean(), TAG, new HttpCallBack<GetVisitInfoForDayResponse>() {


            @Override
            public void stopProgressDialog() {
                // This HttpCallBack hook is used to end the pull-to-refresh animation.
                // startProgressDialog is left empty, so no blocking dialog appears during a
                // refresh.
                swipeRefresh.finishRefresh();

            }

            @Override
            public void startProgressDialog() {
            }

            @Override
            public void onSuccess(GetVisitInfoForDayResponse res) {
                if (res == null)
                    return;
                if (res.isSuccess()) {
                    // The response is grouped, and each group's month is copied onto every record
                    // in it. For example, groups holding 3 and 2 records become 5 rows, each
                    // carrying its own group's month.
                    listDate.clear();
                    if (res.getList().size() > 0) {
                        for (GetVisitInfoForDay visits : res.getList()) {
                            for (VisitRecords visitRecords : visits.getVisitList()) {
                                visitRecords.setMonth(visits.getMonth());
                                listDate.add(visitRecords);
                            }
                        }

                        hintLin.setVisibility(View.GONE);


                    } else {

                        // The hint names a range only when an end date exists and differs from the
                        // start. Otherwise it names the single start date.
                        if (!TextUtils.isEmpty(endDateStr) && !startDateStr.equals(endDateStr)) {
                            hintTex.setText("您" + startDateStr + "~" + endDateStr + "没有拜访门店哦");
                        } else {
                            hintTex.setText("您" + startDateStr + "没有拜访门店哦");
                        }
                        hintLin.setVisibility(View.VISIBLE);
                    }
                    // The total is the flattened row count, so 3 + 2 grouped records show as 5.
                    totalTex.setText("共" + listDate.size() + "条记录");


                    adapter.notifyDataSetChanged();
                } else if (res.getCode().equals("NO_DATA")) {
                    listDate.clear();
                    adapter.notifyDataSetChanged();
                    totalTex.setText("共0条记录");
                    hintLin.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(endDateStr) && !startDateStr.equals(endDateStr)) {
                        hintTex.setText("您" + startDateStr + "~" + endDateStr + "没有拜访门店哦");
                    } else {
                        hintTex.setText("您" + startDateStr + "没有拜访门店哦");
                    }

                } else {
                    // Any other failure only shows a toast, and the previously loaded rows stay on
                    // screen.
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }

            @Override
            public void onFailure(String message) {
                AndroidUtils.showToast(self, message);

            }

        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a null data intent is treated as cancelled; resultCode is not inspected.
        switch (requestCode) {
            case 108://选择的时间
                if (data == null) {
                    return;
                }
                // The picker returns the start under "intent" and the end under "intent1". If no
                // end comes back, endDateStr is set to the start so the rest of the code sees a
                // one-day range.
                startDateStr = data.getStringExtra("intent");
                endDateStr = data.getStringExtra("intent1");

                dateTex.setText(startDateStr);
                if (!TextUtils.isEmpty(endDateStr)) {
                    dateTex.setText(startDateStr + "~" + endDateStr);
                } else {
                    endDateStr = startDateStr;

                }
                swipeRefresh.autoRefresh();

                break;

            case 109:
                if (data == null) {
                    return;
                }
                Bundle bb = data.getExtras();
                // Only the remarks, contact name and contact phone are copied onto the row at
                // amendPosition, which updates the screen without a network call. A "refresh"
                // extra additionally triggers a full reload.
                VisitRecords visitRecords = (VisitRecords) bb.getSerializable("bundle");
                if (visitRecords != null ){
                    listDate.get(amendPosition).setRemarks(visitRecords.getRemarks());
                    listDate.get(amendPosition).setContactName(visitRecords.getContactName());
                    listDate.get(amendPosition).setContactPhone(visitRecords.getContactPhone());
                    adapter.notifyDataSetChanged();

                }

                String str = data.getStringExtra("refresh");
                if (!TextUtils.isEmpty(str) && str.equals("refresh")) {
                    swipeRefresh.autoRefresh();
                }

                break;

            case 110:
                if (data == null) {
                    return;
                }

                // The map screen can return all four filters at once. Its single time value
                // becomes both ends of the range.
                seleteCityTex.setText(data.getStringExtra("seleteCityTex"));
                cityCode = data.getStringExtra("cityCode");
                businessTex.setText(data.getStringExtra("salesmanName"));
                businessCode = data.getStringExtra("salesmanCode");
                String time = data.getStringExtra("time");
                dateTex.setText(time);
                startDateStr = time;
                endDateStr = time;
                swipeRefresh.autoRefresh();

                break;

        }
        // The early returns on null data above skip this super call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //拜访记录列表内点击事件 - 修改
    @Override
    public void onclick(int position) {
        // Saved so that the result for request 109 can patch this same row.
        amendPosition = position;

        VisitRecords visitRecords = listDate.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle",visitRecords);
        startActivityForResult(ModificationActivity.class,bundle, 109);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // FootprintAdminActivity.rankingData carries filters chosen elsewhere into this tab. It is
        // applied only once the views exist (intoFrag) and the tab is visible.
        if (isVisibleToUser && intoFrag && FootprintAdminActivity.rankingData != null) {
            businessTex.setText(FootprintAdminActivity.rankingData.getSaleName());
            seleteCityTex.setText(FootprintAdminActivity.rankingData.getCityName());

            businessCode = FootprintAdminActivity.rankingData.getSaleCode();
            cityCode = FootprintAdminActivity.rankingData.getCityCode();
            startDateStr = FootprintAdminActivity.rankingData.getStartDate();
            endDateStr = FootprintAdminActivity.rankingData.getEndDate();

            // The same range handling as request 108: show start~end when an end date exists,
            // otherwise collapse the end onto the start.
            dateTex.setText(startDateStr);
            if (!TextUtils.isEmpty(endDateStr)) {
                dateTex.setText(startDateStr + "~" + endDateStr);
            } else {
                endDateStr = startDateStr;

            }

            swipeRefresh.autoRefresh();
            // Clearing the static value ensures the handed-over filters are applied once, not
            // every time the tab becomes visible again.
            FootprintAdminActivity.rankingData = null;

        }

    }


}
