/*
 * Shows a paged list of stores and lets the user filter it by city, salesman codes, store type and
 * creation time, and sort it by a chosen order, with each filter changed from a popup. initView
 * reads the login role and city from SharedPrefUtils, builds the sort options and sends the first
 * store query. Each filter change resets page to 1 and calls sendQueryStoreByCondition; its reply
 * reaches handleResp and is merged into listData, the list that ShopAdapter draws. City and
 * salesman options come from the server through sendQueryOptionInfo, and the field type records
 * which popup that reply should open. The screen popup edits draft copies that reach the committed
 * filters only when its confirm button is tapped.
 */
package brilerix.callon.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.adapter.SeleteCityAdapter;
import brilerix.callon.adapter.SeleteSalesmanAdapter;
import brilerix.callon.adapter.SeleteTimeSequenceAdapter;
import brilerix.callon.adapter.ShopAdapter;
import brilerix.callon.bean.QueryOptionInfoList;
import brilerix.callon.bean.QueryOptionInforeq;
import brilerix.callon.bean.QueryOptionInfores;
import brilerix.callon.bean.ShopQueryStoreByConditionList;
import brilerix.callon.bean.ShopQueryStoreByConditionReq;
import brilerix.callon.bean.ShopQueryStoreByConditionRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.showPopUpWindow;

/**
 * 功能：我的门店
 */

public class MyStoreActivity1 extends BaseActivity {

    private LinearLayout cityLin;
    private LinearLayout timeSequenceLin;
    private TextView seleteCityTex;
    private ImageView seleteCityImg;
    private TextView timeSequenceTex;
    private ImageView timeSequenceImg;
    private View lineView;
    /**
     * Committed salesman codes, joined with commas into the store query's sales parameter. For
     * login type "1" it is seeded with the stored "accounts" value, and the confirm button
     * restores that value.
     */
    private List<String> salesmanCode = new ArrayList<>();
    /**
     * Committed store type codes. While this list is empty, no types parameter is set, so the
     * first query runs without a type filter.
     */
    private List<String> seleteStoreTypeCode = new ArrayList<>();
    /**
     * Starts from the stored "city" preference and is replaced by a city popup pick. It is sent
     * with every store query and also scopes the salesman option request.
     */
    private String seleteCityCode;
    /**
     * Sort code taken from timeSequenceList, such as "inDateDesc". It goes into the request's
     * order field.
     */
    private String seletetTimeSequenceCode;
    /**
     * Committed creation-time code. It starts at "0", which matches the first creationTimeList
     * entry labelled 不限.
     */
    private String seleteCreationTimeCode;
    /**
     * Draft creation-time code edited inside the screen popup. It is copied into
     * seleteCreationTimeCode only by the confirm button.
     */
    private String seleteCreationTimeCode1;
    private ImageView screenImg;
    private TextView screenTex;
    private RecyclerView recyclerView;
    private ShopAdapter recyclerAdapter;
    private LinearLayout hintLin;
    private TextView shopNumTex;
    private SmartRefreshLayout swipeRefresh;
    /**
     * Filled from the server reply each time the city popup opens. Its isClick flags mark the
     * current city.
     */
    private List<QueryOptionInfoList> cityList = new ArrayList<>();
    /**
     * Salesman options shown in the screen popup. It is cleared on every opening and stays empty
     * when showScreenLin receives null.
     */
    private List<QueryOptionInfoList> salesmanList = new ArrayList<>();
    /**
     * Rebuilt with fresh A to D entries on every popup opening, so stale isClick flags never carry
     * over.
     */
    private List<QueryOptionInfoList> storeTypeList = new ArrayList<>();
    private List<QueryOptionInfoList> creationTimeList = new ArrayList<>();
    /**
     * Built once in initView, so its isClick flags persist between openings of the sort popup and
     * keep the last pick highlighted.
     */
    private List<QueryOptionInfoList> timeSequenceList = new ArrayList<>();
    /**
     * Records which option request is in flight: "1" for cities, "3" for the screen popup.
     * handleResp branches on it once the reply arrives.
     */
    private String type;
    /**
     * These single-id arrays are passed to showPopUpWindow2 together with this activity as the
     * listener. The ids appear as onClick cases that dismiss the popup and restore the header
     * look.
     */
    private int[] seleCityRid = {R.id.seleteCityPopLin};
    private int[] seleteTimeRid = {R.id.seleteTimepopLin};
    private int[] screenPopRid = {R.id.screenPopLin};
    private View footView;
    /**
     * Shared by reference with ShopAdapter. handleResp clears it on page 1, appends later pages,
     * then calls notifyDataSetChanged.
     */
    List<ShopQueryStoreByConditionList> listData = new ArrayList<>();
    /**
     * One-based page number sent as pageNum. It is raised before a load-more request and lowered
     * again by subtractionPage when that request fails or yields nothing, so it tracks the last
     * page actually loaded.
     */
    private int page = 1;
    /**
     * Set only by setSeleteSales and setSeleteType. They decide whether a tap on the select-all
     * control selects everything or keeps just the first entry.
     */
    private boolean isSalesmanSelete;
    private boolean isTypeSelete;

    /**
     * Draft salesman codes for the open screen popup. They are copied from salesmanCode on opening
     * and written back only on confirm.
     */
    private List<String> salesmanCode1 = new ArrayList<>();
    private List<String> seleteStoreTypeCode1 = new ArrayList<>();

    /**
     * Wires the views, applies role-dependent defaults and sends the first store query with page
     * 1.
     */
    @Override
    protected void initView() {
        setTitle("门店");
        cityLin = (LinearLayout) findViewById(R.id.cityLin);
        cityLin.setOnClickListener(this);
        timeSequenceLin = (LinearLayout) findViewById(R.id.timeSequenceLin);
        timeSequenceLin.setOnClickListener(this);
        seleteCityTex = (TextView) findViewById(R.id.seleteCityTex);
        seleteCityImg = (ImageView) findViewById(R.id.seleteCityImg);
        //进行判断并且设置城市，
        //当登录角色为业务员时：默认只查询本人的门店；
        //当登录角色为"1"或"2"时，隐藏城市选择图标
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
            salesmanCode.add(SharedPrefUtils.getInstance().getEntity("accounts"));
        }
        // Login types "1" and "2" get no city picker icon; onClick only requests the city list for
        // types "3" and "4".
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && (SharedPrefUtils.getInstance().getEntity("type").equals("1") ||
                SharedPrefUtils.getInstance().getEntity("type").equals("2"))) {
            seleteCityImg.setVisibility(View.INVISIBLE);
        }
        // The stored city name and code are the filter for the initial query, before any city
        // popup pick.
        seleteCityTex.setText(SharedPrefUtils.getInstance().getEntity("cityName"));
        seleteCityCode = SharedPrefUtils.getInstance().getEntity("city");
        timeSequenceTex = (TextView) findViewById(R.id.timeSequenceTex);
        timeSequenceImg = (ImageView) findViewById(R.id.timeSequenceImg);
        lineView = findViewById(R.id.lineView);
        screenImg = (ImageView) findViewById(R.id.screenImg);
        screenTex = (TextView) findViewById(R.id.screenTex);
        findViewById(R.id.screenLin).setOnClickListener(this);
        //初始化排序选择
        QueryOptionInfoList content1 = new QueryOptionInfoList("拜访量倒序", "visitNumDesc");
        QueryOptionInfoList content2 = new QueryOptionInfoList("拜访量顺序", "visitNumAsc");
        QueryOptionInfoList content3 = new QueryOptionInfoList("最近拜访时间倒序", "visitTimeDesc");
        QueryOptionInfoList content4 = new QueryOptionInfoList("最近拜访时间顺序", "visitTimeAsc");
        QueryOptionInfoList content5 = new QueryOptionInfoList("创建时间倒序", "inDateDesc");
        QueryOptionInfoList content6 = new QueryOptionInfoList("创建时间顺序", "inDateAsc");
        // Insertion order matters: index 4 is the "inDateDesc" entry, which the default code and
        // the flag set below rely on. Reordering this list means updating that index too.
        timeSequenceList.add(content1);
        timeSequenceList.add(content2);
        timeSequenceList.add(content3);
        timeSequenceList.add(content4);
        timeSequenceList.add(content5);
        timeSequenceList.add(content6);
        seletetTimeSequenceCode = "inDateDesc";
        timeSequenceList.get(4).setIsClick("1");
        timeSequenceTex.setText("创建时间倒序");
        //初始化创建时间，
        //此处选择全部，因为是默认初始化时使用
        seleteCreationTimeCode = "0";

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip re-measuring.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps listData itself, so later changes to that list only need
        // notifyDataSetChanged.
        recyclerAdapter = new ShopAdapter(self, listData);
        recyclerView.setAdapter(recyclerAdapter);

        hintLin = (LinearLayout) findViewById(R.id.hintLin);
        shopNumTex = (TextView) findViewById(R.id.shopNumTex);

        swipeRefresh = findViewById(R.id.swipe_refresh);
        // Pull-to-refresh and load-more both call sendQueryStoreByCondition(true), so no loading
        // dialog is raised; the refresh header or footer shows progress instead.
        swipeRefresh.setEnableRefresh(true);//启用刷新
        swipeRefresh.setEnableLoadMore(true);//启用加载
        swipeRefresh.setRefreshHeader(new ClassicsHeader(self));
        swipeRefresh.setRefreshFooter(new ClassicsFooter(self));
        swipeRefresh.setHeaderHeight(50);
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void
            onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so handleResp clears listData before adding the
                // reply.
                page = 1;
                sendQueryStoreByCondition(true);

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //page页码
                page += 1;
                // The page was already raised, so a failed or empty reply rolls it back through
                // subtractionPage. For example, asking for page 3 and getting nothing leaves page
                // at 2.
                sendQueryStoreByCondition(true);
            }
        });
        //发送查询各个门店
        sendQueryStoreByCondition(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_store_activity1;
    }

    /**
     * Handles the header bars and the popup containers. The three popup-container cases only
     * dismiss the popup and reset colour and icon, leaving every selection unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // type is set even for login types other than "3" and "4". For those roles no request
            // is sent and the tap has no visible effect.
            case R.id.cityLin:
                //当前请求是点击城市的请求
                type = "1";
                //根据角色判断执行查询城市
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && (SharedPrefUtils.getInstance().getEntity("type").equals("3") || SharedPrefUtils.getInstance().getEntity("type").equals("4"))) {
                    //查询城市信息接口
                    sendQueryOptionInfo("1");
                }
                break;
            case R.id.timeSequenceLin:
                // The adapter wraps the persistent timeSequenceList, so the flag of the last
                // chosen order shows when the popup reopens.
                SeleteTimeSequenceAdapter adapter = new SeleteTimeSequenceAdapter(timeSequenceList, self);
                View view = showPopUpWindow.instance().showPopUpWindow2(self, R.layout.selete_time_sequence_pop, lineView, seleteTimeRid, this);
                ListView seleteTimeSequenceList = (ListView) view.findViewById(R.id.seleteTimeSequenceList);
                seleteTimeSequenceList.setAdapter(adapter);
                timeSequenceImg.setImageResource(R.mipmap.shouqi);
                timeSequenceTex.setTextColor(getResources().getColor(R.color.fc6900));
                seleteTimeSequenceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Exactly one entry is flagged "1" after the loop. For example, tapping
                        // position 0 flags "visitNumDesc" and clears the other five.
                        seletetTimeSequenceCode = timeSequenceList.get(position).getCode();
                        for (int i = 0; i < timeSequenceList.size(); i++) {
                            if (seletetTimeSequenceCode.equals(timeSequenceList.get(i).getCode())) {
                                timeSequenceList.get(i).setIsClick("1");
                            } else {
                                timeSequenceList.get(i).setIsClick("0");
                            }
                        }
                        timeSequenceImg.setImageResource(R.mipmap.jt);
                        timeSequenceTex.setText(timeSequenceList.get(position).getName());
                        timeSequenceTex.setTextColor(getResources().getColor(R.color.c666666));
                        adapter.notifyDataSetChanged();
                        showPopUpWindow.instance().dismissPopWindow(self);
                        // A new order makes the loaded pages invalid, so paging restarts at 1 and
                        // the reply replaces listData rather than appending.
                        page = 1;
                        sendQueryStoreByCondition(false);
                    }
                });
                break;
            case R.id.seleteTimepopLin:
                timeSequenceTex.setTextColor(getResources().getColor(R.color.c666666));
                timeSequenceImg.setImageResource(R.mipmap.jt);
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
            // Login types other than "1" fetch the salesman list for the current city first, and
            // the popup opens in handleResp. Type "1" opens the popup at once with no salesman
            // list. An empty stored type only shows a toast.
            case R.id.screenLin:
                //点击筛选
                type = "3";
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && !SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                    //执行查询业务员的请求
                    sendQueryOptionInfo("3");
                } else {
                    if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type"))) {
                        showScreenLin(null);
                    } else {
                        AndroidUtils.showToast(self, "登录信息有误");
                    }
                }
                break;
            case R.id.screenPopLin:
                screenTex.setTextColor(getResources().getColor(R.color.c666666));
                screenImg.setImageResource(R.mipmap.jt);
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
            case R.id.seleteCityPopLin:
                seleteCityTex.setTextColor(getResources().getColor(R.color.c666666));
                seleteCityImg.setImageResource(R.mipmap.jt);
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
        }
    }

    /**
     * 查询当前各个门店
     *
     * @param isRefresh
     */
    private void sendQueryStoreByCondition(boolean isRefresh) {

        // Without a network connection nothing is sent. The page increment from a load-more is
        // undone, the refresh animations stop and setLoadingDialog(3) is called.
        if (CheckNetWork.instance().checkNetWork(self)) {

            // Only non-pull queries call setLoadingDialog(2), because pulls already show the
            // refresh header or footer.
            if (!isRefresh) {
                setLoadingDialog(2);
            }
            setActionPath("queryStoreByCondition");
            ShopQueryStoreByConditionReq req = new ShopQueryStoreByConditionReq();
            req.setCity(seleteCityCode);
            // Joins the codes with commas. For example, ["S1","S2"] builds "S1,S2," and the
            // substring below drops the trailing comma to give "S1,S2". The sales field is left
            // unset when the list is empty.
            if (salesmanCode.size() > 0) {
                String salesmanStr = null;
                for (String ContentStr : salesmanCode) {
                    if (TextUtils.isEmpty(salesmanStr)) {
                        salesmanStr = ContentStr + ",";
                    } else {
                        salesmanStr += ContentStr + ",";
                    }
                }
                req.setSales(salesmanStr.substring(0, salesmanStr.length() - 1));
            }
            // Same join as the salesman codes. For example, ["A","C"] is sent as "A,C".
            if (seleteStoreTypeCode.size() > 0) {
                String storeTypeStr = null;
                for (String ContentStr : seleteStoreTypeCode) {
                    if (TextUtils.isEmpty(storeTypeStr)) {
                        storeTypeStr = ContentStr + ",";
                    } else {
                        storeTypeStr += ContentStr + ",";
                    }
                }
                req.setTypes(storeTypeStr.substring(0, storeTypeStr.length() - 1));
            }
            req.setInDateType(seleteCreationTimeCode);
            req.setOrder(seletetTimeSequenceCode);
            req.setType("choose");
            // pageNum is sent as text, built from the int page.
            req.setPageNum("" + page);
            sendRequest(req.getBean(), ShopQueryStoreByConditionRes.class);
        } else {
            subtractionPage();
            hideSwipeRefresh();
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 发送查询城市，业务员
     */
    private void sendQueryOptionInfo(String type) {
        // Shared by the city picker (argument "1") and the screen popup (argument "3"). The
        // parameter shadows the field of the same name.
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(2);
            setActionPath("queryOptionInfo");
            QueryOptionInforeq req = new QueryOptionInforeq();
            req.setType(type);
            // Salesman options are requested for the currently selected city only. This is why
            // choosing a new city clears salesmanCode.
            if (type.equals("3")) {
                req.setCity(seleteCityCode);
            }
            sendRequest(req.getBean(), QueryOptionInfores.class);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Dispatches on the reply class. Option replies open the city or screen popup; store replies
     * merge into listData and adjust paging.
     */
    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);

        // setLoadingDialog(3) is called again at the end, so every branch, including parse
        // failure, finishes with it.
        setLoadingDialog(3);

        if (QueryOptionInfores.class == clazz) {
            QueryOptionInfores res = AndroidUtils.parseJson(msg, QueryOptionInfores.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // Reads the field type set in onClick before the request, so a reply opens the
                    // popup that matches the last tap.
                    if (type.equals("1")) {
                        //点击的城市
                        seleteCityImg.setImageResource(R.mipmap.shouqi);
                        seleteCityTex.setTextColor(getResources().getColor(R.color.fc6900));
                        cityList.clear();
                        cityList.addAll(res.getList());
                        // Flags only the current city. If seleteCityCode is empty, the flags stay
                        // as they were parsed from the reply.
                        for (int i = 0; i < cityList.size(); i++) {
                            if (!TextUtils.isEmpty(seleteCityCode)) {
                                if (seleteCityCode.equals(cityList.get(i).getCode())) {
                                    cityList.get(i).setIsClick("1");
                                } else {
                                    cityList.get(i).setIsClick("0");
                                }
                            }
                        }
                        final SeleteCityAdapter adapter = new SeleteCityAdapter(cityList, self);
                        View view = showPopUpWindow.instance().showPopUpWindow2(self, R.layout.selete_city_pop, lineView, seleCityRid, this);

                        ListView seleteCityList = (ListView) view.findViewById(R.id.seleteCityList);
                        seleteCityList.setAdapter(adapter);

                        seleteCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Picking a city updates the header text and the code, re-flags
                                // the list and clears the committed salesmen. The next screen
                                // popup then defaults to all salesmen of the new city.
                                seleteCityCode = cityList.get(position).getCode();
                                seleteCityTex.setText(cityList.get(position).getName());
                                for (int i = 0; i < cityList.size(); i++) {
                                    if (seleteCityCode.equals(cityList.get(i).getCode())) {
                                        cityList.get(i).setIsClick("1");
                                    } else {
                                        cityList.get(i).setIsClick("0");
                                    }
                                }
                                //当选择不同的城市时，清除业务员信息
                                salesmanCode.clear();
                                adapter.notifyDataSetChanged();
                                seleteCityImg.setImageResource(R.mipmap.jt);
                                seleteCityTex.setTextColor(getResources().getColor(R.color.c666666));
                                showPopUpWindow.instance().dismissPopWindow(self);
                                // The city changed, so paging restarts and listData is replaced on
                                // the reply.
                                page = 1;
                                sendQueryStoreByCondition(false);
                            }
                        });
                    } else if (type.equals("3")) {
                        //点击的筛选
                        showScreenLin(res.getList());
                    }

                } else {
                    // Any code other than SUCCESS only shows the server's description.
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        } else if (ShopQueryStoreByConditionRes.class == clazz) {
            ShopQueryStoreByConditionRes res = AndroidUtils.parseJson(msg, ShopQueryStoreByConditionRes.class);
            // The refresh animations stop before parsing, so they end on success, on failure and
            // on a null parse alike.
            hideSwipeRefresh();
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // The total from the server is shown as the store count, separately from how
                    // many rows are loaded.
                    shopNumTex.setText(res.getTotal());
                    if (page == 1) {
                        listData.clear();
                    }
                    //如果获取数据大于0时加载返回数据
                    if (res.getList().size() > 0) {
                        // New rows are appended. On page 1 the list was just cleared, so this
                        // replaces the old contents.
                        listData.addAll(res.getList());
                    } else {
                        //大于第一页时，显示没有更多数据
                        if (page > 1) {
                            // An empty page after the first one marks the end of the list for
                            // load-more. An empty first page only shows the hint view.
                            swipeRefresh.finishLoadMoreWithNoMoreData();
                        }

                        //加载返回数据为0时，实际未获取到合法数据，因此对页码减一
                        subtractionPage();
                    }
                    //当列表数据大于0时显示列表界面，否则显示无数据界面
                    if (listData.size() > 0) {
                        // hintLin is shown only when no rows are held at all, not when a later
                        // page comes back empty.
                        hintLin.setVisibility(View.GONE);
                    } else {
                        hintLin.setVisibility(View.VISIBLE);
                    }
                    recyclerAdapter.notifyDataSetChanged();
                } else if (res.getCode().equals("NO_DATA")) {
                    //返回的是没有数据时，表示数据为空
                    if (page == 1) {
                        listData.clear();
                    }
                    // NO_DATA is handled like an empty page. For example, at page 4 load-more is
                    // marked finished and page goes back to 3; at page 1 the list is cleared and
                    // the hint is shown.
                    shopNumTex.setText(res.getTotal());
                    //当列表数据大于0时显示列表界面，否则显示无数据界面
                    if (listData.size() > 0) {
                        hintLin.setVisibility(View.GONE);
                    } else {
                        hintLin.setVisibility(View.VISIBLE);
                    }
                    //大于第一页时，显示没有更多数据
                    if (page > 1) {
                        swipeRefresh.finishLoadMoreWithNoMoreData();
                    }
                    //当获取的无数据时，对当前页码减一；
                    subtractionPage();
                    recyclerAdapter.notifyDataSetChanged();
                } else {
                    // Other codes leave listData untouched and roll back the page, so the next
                    // load-more asks for the same page again.
                    AndroidUtils.showToast(self, res.getDesc());
                    //当获取的无效数据时，对当前页码减一；
                    subtractionPage();
                }
            }
        }
        setLoadingDialog(3);
    }

    /**
     * Called from handleResp when the JSON does not parse. Only the store query needs the page
     * rollback and animation stop; option requests just get setLoadingDialog(3).
     */
    @Override
    protected void handleErrResp(String msg, Class clazz) {
        setLoadingDialog(3);
        if (clazz == ShopQueryStoreByConditionRes.class) {
            hideSwipeRefresh();
            //认为数据获取失败，对当前页码减一
            subtractionPage();
        }
        // Local cleanup runs before the base handling.
        super.handleErrResp(msg, clazz);
    }

    /**
     * 显示筛选界面
     *
     * @param salesmanListContent
     */
    private void showScreenLin(List<QueryOptionInfoList> salesmanListContent) {
        // Opens the screen popup. Each opening rebuilds the drafts from the committed filters, so
        // dismissing without confirming discards all edits.
        View popView = showPopUpWindow.instance().showPopUpWindow2(self, R.layout.selete_screen_pop, lineView, screenPopRid, this);

        final ScrollView screenScrollView = popView.findViewById(R.id.screenScrollView);
        GridView salesmanGrid = (GridView) popView.findViewById(R.id.salesmanGridView);
        LinearLayout salesmanLin = popView.findViewById(R.id.salesmanLin);
        final LinearLayout salesmanSeleteLin = popView.findViewById(R.id.salesmanSeleteLin);
        final ImageView salesmanSeleteImg = popView.findViewById(R.id.salesmanSeleteImg);
        final TextView salesmanSeleteTex = popView.findViewById(R.id.salesmanSeleteTex);

        final LinearLayout typeSeleteLin = popView.findViewById(R.id.typeSeleteLin);
        final ImageView typeSeleteImg = popView.findViewById(R.id.typeSeleteImg);
        final TextView typeSeleteTex = popView.findViewById(R.id.typeSeleteTex);

        // Cleared here and then recomputed by setSeleteSales and setSeleteType from the list
        // sizes.
        isSalesmanSelete = false;
        isTypeSelete = false;

        screenImg.setImageResource(R.mipmap.shouqi);
        screenTex.setTextColor(getResources().getColor(R.color.fc6900));

        //初始化业务员列表并设置业务员已选择状态
        salesmanList.clear();
        // The draft starts as a copy of the committed codes, so edits stay local until confirm.
        salesmanCode1.clear();
        salesmanCode1.addAll(salesmanCode);
        final SeleteSalesmanAdapter adapter = new SeleteSalesmanAdapter(salesmanList, self);
        // A null argument, used for login type "1", leaves salesmanList empty, so the grid shows
        // nothing.
        if (salesmanListContent != null) {
            salesmanList.addAll(salesmanListContent);
            // Committed codes that are missing from the returned list flag nothing. They still
            // stay in the draft.
            if (salesmanCode1.size() > 0) {
                for (String salesmanCode1 : salesmanCode1) {
                    for (int i = 0; i < salesmanList.size(); i++) {
                        if (salesmanCode1.equals(salesmanList.get(i).getCode())) {
                            salesmanList.get(i).setIsClick("1");
                        }
                    }
                }
            } else {
                // With no committed salesmen, every salesman is flagged and added. This matches
                // the select-all state on first use.
                for (int i = 0; i < salesmanList.size(); i++) {
                    salesmanList.get(i).setIsClick("1");
                    salesmanCode1.add(salesmanList.get(i).getCode());
                }
            }
            //设置业务员的全选和取消全选
            setSeleteSales(salesmanSeleteImg, salesmanSeleteTex);
            salesmanGrid.setAdapter(adapter);

            //设置业务员列表点击选择事件
            salesmanGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A selected salesman is unselected only if at least two are selected. For
                    // example, with three selected a tap leaves two; with one selected it only
                    // shows a toast, so the draft never becomes empty.
                    if (!TextUtils.isEmpty(salesmanList.get(position).getIsClick()) && salesmanList.get(position).getIsClick().equals("1")) {
                        int isClickNum = 0;
                        //状态为已选择状态，此时再次点击时，需要判断当前已选择的个数，
                        //只有大于1时才允许去掉该项设置，避免查询业务员数为0
                        for (QueryOptionInfoList contentList : salesmanList) {
                            if (!TextUtils.isEmpty(contentList.getIsClick()) && contentList.getIsClick().equals("1")) {
                                isClickNum++;
                            }
                        }
                        if (isClickNum > 1) {
                            salesmanList.get(position).setIsClick("0");
                            // Removes the first matching code from the draft.
                            salesmanCode1.remove(salesmanList.get(position).getCode());
                        } else {
                            AndroidUtils.showToast(self, "最少选择一个业务员");
                        }
                    } else {
                        //当前状态不是选择状态，则需要添加业务员到salesmanCode1集合中

                        salesmanList.get(position).setIsClick("1");
                        salesmanCode1.add(salesmanList.get(position).getCode());

                    }
                    //业务员选择列表改变时需要重新设置全选状态
                    setSeleteSales(salesmanSeleteImg, salesmanSeleteTex);
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.notifyDataSetChanged();

        }

        //当登录类型为业务员（"1"）时，不显示业务员列表
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && !SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
            salesmanGrid.setVisibility(View.VISIBLE);
            salesmanLin.setVisibility(View.VISIBLE);
        } else {
            salesmanGrid.setVisibility(View.GONE);
            salesmanLin.setVisibility(View.GONE);
        }

        //设置业务员全选/取消选择点击事件
        salesmanSeleteLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not all are selected, the draft is rebuilt with every code in list order,
                // replacing partial picks.
                if (!isSalesmanSelete) {
                    //当前是未全选状态
                    salesmanCode1.clear();
                    //要选择全部业务员，首先需要判断当前登录角色是否是业务员，用于区分是选择全部还是选择其中一个
                    if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && !SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                        //登录角色不是业务员，可以选择全部
                        for (int i = 0; i < salesmanList.size(); i++) {
                            salesmanList.get(i).setIsClick("1");
                            salesmanCode1.add(salesmanList.get(i).getCode());
                        }
                    }

                    //设置业务员全选
                    setSeleteSales(salesmanSeleteImg, salesmanSeleteTex);
                } else {
                    //点击前已是全选状态，点击后只保留第一个的选择
                    salesmanCode1.clear();
                    //当选择取消全选之后，需要判断当前登录的角色
                    if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && !SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                        //当前登录角色不是业务员，因此需要取消其他选择，默认保留第一个
                        for (int i = 0; i < salesmanList.size(); i++) {
                            // Keeps index 0 selected and unflags the rest. For example, with four
                            // salesmen all selected, only the first stays selected and the draft
                            // holds its single code.
                            if (i == 0) {
                                //第一个业务员默认不取消选择，后续取消其他业务员
                                salesmanList.get(i).setIsClick("1");
                                salesmanCode1.add(salesmanList.get(i).getCode());
                            } else {
                                salesmanList.get(i).setIsClick("0");
                            }
                        }
                    }
                    //设置业务员取消全选
                    setSeleteSales(salesmanSeleteImg, salesmanSeleteTex);
                }
                adapter.notifyDataSetChanged();
            }
        });


        //初始化门店类型
        storeTypeList.clear();
        // Store types are fixed at A to D and built locally, with no server request.
        QueryOptionInfoList content7 = new QueryOptionInfoList("A类", "A");
        QueryOptionInfoList content8 = new QueryOptionInfoList("B类", "B");
        QueryOptionInfoList content9 = new QueryOptionInfoList("C类", "C");
        QueryOptionInfoList content10 = new QueryOptionInfoList("D类", "D");

        storeTypeList.add(content7);
        storeTypeList.add(content8);
        storeTypeList.add(content9);
        storeTypeList.add(content10);
        //根据已确认的门店类型更新勾选状态，没有已确认的门店类型时默认全选
        seleteStoreTypeCode1.clear();
        seleteStoreTypeCode1.addAll(seleteStoreTypeCode);
        // Re-flags the committed types on the fresh entries. Entries left unflagged keep their
        // default isClick.
        if (seleteStoreTypeCode1.size() > 0) {
            for (String seleteStoreTypeCode1 : seleteStoreTypeCode1) {
                for (int i = 0; i < storeTypeList.size(); i++) {
                    if (seleteStoreTypeCode1.equals(storeTypeList.get(i).getCode())) {
                        storeTypeList.get(i).setIsClick("1");
                    }
                }
            }
        } else {
            // With no committed types, all four are flagged and added to the draft.
            for (int i = 0; i < storeTypeList.size(); i++) {
                storeTypeList.get(i).setIsClick("1");
                seleteStoreTypeCode1.add(storeTypeList.get(i).getCode());
            }
        }

        setSeleteType(typeSeleteImg, typeSeleteTex);

        // The salesman adapter is reused to render the store-type grid.
        final SeleteSalesmanAdapter adapter1 = new SeleteSalesmanAdapter(storeTypeList, self);
        GridView storeTypeGrid = (GridView) popView.findViewById(R.id.storeTypeGrid);
        storeTypeGrid.setAdapter(adapter1);

        storeTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as the salesman grid: the last selected type cannot be unselected, so
                // the draft always holds at least one type.
                if (!TextUtils.isEmpty(storeTypeList.get(position).getIsClick()) && storeTypeList.get(position).getIsClick().equals("1")) {
                    //由于门店类型选择不能为空，因此需要在取消选择前判断当前选择门店类型的个数
                    int isClickNum = 0;
                    //状态为已选择状态，此时再次点击时，需要判断当前已选择的个数，
                    //只有大于1时才允许去掉该项设置，避免查询门店类型数为0
                    for (QueryOptionInfoList contentList : storeTypeList) {
                        if (!TextUtils.isEmpty(contentList.getIsClick()) && contentList.getIsClick().equals("1")) {
                            isClickNum++;
                        }
                    }
                    if (isClickNum > 1) {
                        storeTypeList.get(position).setIsClick("0");
                        seleteStoreTypeCode1.remove(storeTypeList.get(position).getCode());
                    } else {
                        AndroidUtils.showToast(self, "最少选择一个门店类型");
                    }
                } else {
                    storeTypeList.get(position).setIsClick("1");
                    seleteStoreTypeCode1.add(storeTypeList.get(position).getCode());
                }
                setSeleteType(typeSeleteImg, typeSeleteTex);
                adapter1.notifyDataSetChanged();
            }
        });
        // Toggles the types: when not all four are selected, selects all; when all are selected,
        // keeps only "A" (index 0).
        typeSeleteLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTypeSelete) {
                    //当前处于未全选状态，点击后全选
                    seleteStoreTypeCode1.clear();
                    for (int i = 0; i < storeTypeList.size(); i++) {
                        storeTypeList.get(i).setIsClick("1");
                        seleteStoreTypeCode1.add(storeTypeList.get(i).getCode());
                    }
                    setSeleteType(typeSeleteImg, typeSeleteTex);
                } else {
                    //当前处于全选状态，点击后只保留第一个的选择
                    seleteStoreTypeCode1.clear();
                    for (int i = 0; i < storeTypeList.size(); i++) {
                        if (i == 0) {
                            storeTypeList.get(i).setIsClick("1");
                            seleteStoreTypeCode1.add(storeTypeList.get(i).getCode());
                        } else {
                            storeTypeList.get(i).setIsClick("0");
                        }
                    }
                    setSeleteType(typeSeleteImg, typeSeleteTex);
                }
                adapter1.notifyDataSetChanged();
            }
        });

        //初始化创建时间
        creationTimeList.clear();
        // Twelve entries. The three at indexes 1 to 3 have null name and code, and the click
        // listener ignores them because their code is empty. Selection matches by code, not
        // position; for example "昨天" sits at index 8 with code "2".
        QueryOptionInfoList content11 = new QueryOptionInfoList("不限", "0");
        QueryOptionInfoList content12 = new QueryOptionInfoList(null, null);
        QueryOptionInfoList content13 = new QueryOptionInfoList(null, null);
        QueryOptionInfoList content14 = new QueryOptionInfoList(null, null);
        QueryOptionInfoList content15 = new QueryOptionInfoList("今天", "1");
        QueryOptionInfoList content16 = new QueryOptionInfoList("本周", "3");
        QueryOptionInfoList content17 = new QueryOptionInfoList("本月", "4");
        QueryOptionInfoList content18 = new QueryOptionInfoList("今年", "5");
        QueryOptionInfoList content19 = new QueryOptionInfoList("昨天", "2");
        QueryOptionInfoList content20 = new QueryOptionInfoList("上周", "6");
        QueryOptionInfoList content21 = new QueryOptionInfoList("上月", "7");
        QueryOptionInfoList content22 = new QueryOptionInfoList("去年", "8");
        creationTimeList.add(content11);
        creationTimeList.add(content12);
        creationTimeList.add(content13);
        creationTimeList.add(content14);
        creationTimeList.add(content15);
        creationTimeList.add(content16);
        creationTimeList.add(content17);
        creationTimeList.add(content18);
        creationTimeList.add(content19);
        creationTimeList.add(content20);
        creationTimeList.add(content21);
        creationTimeList.add(content22);

        // Marks the entry whose code equals the committed one. For an empty code, the first pass
        // flags index 0 and sets the code to "0", and later passes compare against "0" and unflag
        // the rest.
        seleteCreationTimeCode1 = null;
        seleteCreationTimeCode1 = seleteCreationTimeCode;
        for (int i = 0; i < creationTimeList.size(); i++) {
            if (!TextUtils.isEmpty(seleteCreationTimeCode1)) {
                if (seleteCreationTimeCode1.equals(creationTimeList.get(i).getCode())) {
                    creationTimeList.get(i).setIsClick("1");
                } else {
                    creationTimeList.get(i).setIsClick("0");
                }
            } else {
                creationTimeList.get(0).setIsClick("1");
                seleteCreationTimeCode1 = creationTimeList.get(0).getCode();
            }

        }
        final SeleteSalesmanAdapter adapter2 = new SeleteSalesmanAdapter(creationTimeList, self);
        GridView creationTimeGrid = (GridView) popView.findViewById(R.id.creationTimeGrid);
        creationTimeGrid.setAdapter(adapter2);

        // Single choice: the tapped code becomes the draft and the loop leaves only that entry
        // flagged.
        creationTimeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String clickedCode = creationTimeList.get(position).getCode();
                if (!TextUtils.isEmpty(clickedCode)) {
                    seleteCreationTimeCode1 = clickedCode;
                    for (int i = 0; i < creationTimeList.size(); i++) {
                        if (seleteCreationTimeCode1.equals(creationTimeList.get(i).getCode())) {
                            creationTimeList.get(i).setIsClick("1");
                        } else {
                            creationTimeList.get(i).setIsClick("0");
                        }
                    }
                    adapter2.notifyDataSetChanged();
                }
            }
        });

        //设置筛选界面一开始滚动定位到顶部
        screenScrollView.post(new Runnable() {
            @Override
            public void run() {
                screenScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        //重置点击事件
        popView.findViewById(R.id.resetBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置业务员选择信息
                salesmanCode1.clear();
                //要选择全部业务员，首先需要判断当前登录角色是否是业务员，用于区分是选择全部还是选择其中一个
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && !SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                    //登录角色不是业务员，可以选择全部
                    for (int i = 0; i < salesmanList.size(); i++) {
                        salesmanList.get(i).setIsClick("1");
                        salesmanCode1.add(salesmanList.get(i).getCode());
                    }
                }
                setSeleteSales(salesmanSeleteImg, salesmanSeleteTex);
                //重置门店类型信息
                seleteStoreTypeCode1.clear();
                for (int i = 0; i < storeTypeList.size(); i++) {
                    storeTypeList.get(i).setIsClick("1");
                    seleteStoreTypeCode1.add(storeTypeList.get(i).getCode());
                }
                setSeleteType(typeSeleteImg, typeSeleteTex);
                //重置创建时间信息
                for (int i = 0; i < creationTimeList.size(); i++) {
                    if (i == 0) {
                        creationTimeList.get(i).setIsClick("1");
                        seleteCreationTimeCode1 = creationTimeList.get(i).getCode();
                    } else {
                        creationTimeList.get(i).setIsClick("0");
                    }
                }
                adapter.notifyDataSetChanged();
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
            }
        });

        //确定点击事件
        popView.findViewById(R.id.affirmBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置业务员选择信息
                salesmanCode.clear();
                //当登录类型为业务员时，业务员选择信息不变，为默认登录业务员工号
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                    // For login type "1" the salesman filter is always the stored "accounts"
                    // value, whatever the draft holds.
                    salesmanCode.add(SharedPrefUtils.getInstance().getEntity("accounts"));
                } else {
                    //当登录类型不是业务员时，需要设置筛选的业务员信息
                    salesmanCode.addAll(salesmanCode1);
                }
                //重置门店类型信息
                seleteStoreTypeCode.clear();
                seleteStoreTypeCode.addAll(seleteStoreTypeCode1);
                //重置创建时间信息
                seleteCreationTimeCode = seleteCreationTimeCode1;
                screenImg.setImageResource(R.mipmap.jt);
                screenTex.setTextColor(getResources().getColor(R.color.c666666));
                showPopUpWindow.instance().dismissPopWindow(self);
                page = 1;
                sendQueryStoreByCondition(false);
            }
        });
    }

    /**
     * 设置全选和取消选择状态，用于门店类型选择和业务员选择
     *
     * @param seleteImg
     * @param seleteTex
     * @param isSelete  是否是选择状态
     */
    private void setSeleteView(ImageView seleteImg, TextView seleteTex, boolean isSelete) {
        if (isSelete) {
            seleteImg.setImageResource(R.mipmap.xuanzhong);
            seleteTex.setText("取消选中");
        } else {
            seleteImg.setImageResource(R.mipmap.wxz);
            seleteTex.setText("全选");
        }
    }

    /**
     * 设置门店类型选择状态
     *
     * @param seleteImg：更改选择状态图标
     * @param seleteTex：更改未选择状态文字
     */
    private void setSeleteType(ImageView seleteImg, TextView seleteTex) {
        if (seleteStoreTypeCode1.size() == storeTypeList.size()) {
            isTypeSelete = true;
            setSeleteView(seleteImg, seleteTex, isTypeSelete);
        } else {
            isTypeSelete = false;
            setSeleteView(seleteImg, seleteTex, isTypeSelete);
        }
    }

    /**
     * 设置业务员的选择状态
     *
     * @param seleteImg：更改选择状态图标
     * @param seleteTex：更改未选择状态文字
     */
    private void setSeleteSales(ImageView seleteImg, TextView seleteTex) {
        if (salesmanCode1.size() == salesmanList.size()) {
            isSalesmanSelete = true;
            setSeleteView(seleteImg, seleteTex, isSalesmanSelete);
        } else {
            isSalesmanSelete = false;
            setSeleteView(seleteImg, seleteTex, isSalesmanSelete);
        }
    }

    /**
     * 无效请求时页面减一方法
     */
    private void subtractionPage() {
        if (page > 1) {
            page -= 1;
        }
    }

    /**
     * 隐藏刷新和加载进度
     */
    private void hideSwipeRefresh() {
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore();
    }
}
