/*
 * Lists the stores or agents the signed-in user visits, one page at a time, filtered by city,
 * salesman, store type, creation time, last-visit time, source and sort order, and opens the
 * sign-in screens from that list. initView loads the cached sign-in scope and binds the views,
 * then wires the listeners, and only after that seeds the filter state from defaults, the login
 * type and Intent extras. Every committed filter change goes through refreshDialog, which resets
 * paging and posts the query with a progress dialog; pull-to-refresh and load-more post the same
 * query without one. The filter popup edits working copies of the selections, and only its confirm
 * button copies them into the fields the query reads. Location updates run from onResume to
 * onPause and keep the latest fix in tencentLocation, which the add button and list-item taps need
 * before they open a sign-in screen.
 */
package brilerix.callon.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import brilerix.callon.R;
import brilerix.callon.adapter.SeleteCityAdapter;
import brilerix.callon.adapter.SeleteSalesmanAdapter;
import brilerix.callon.adapter.SeleteTimeSequenceAdapter;
import brilerix.callon.adapter.ShopAdapter;
import brilerix.callon.bean.AreasList;
import brilerix.callon.bean.QueryOptionInfoList;
import brilerix.callon.bean.StoreInfo;
import brilerix.callon.listener.OnRecyclerViewClickListener;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.GetStoreListBySaleRequest;
import brilerix.callon.nethttp.request.QueryOptionInforeq;
import brilerix.callon.nethttp.response.CityListForSaleResponse;
import brilerix.callon.nethttp.response.GetStoreListBySaleResponse;
import brilerix.callon.nethttp.response.QueryOptionInfores;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.showPopUpWindow;
import brilerix.sdcar.bean.citysList;
import brilerix.sdcar.event.RefreshEvent;

/**我的客户
 */
public class MyStoreActivity extends BaseActivity implements TencentLocationListener, OnRecyclerViewClickListener {

    /**
     * Passed as the request tag on every HttpHelper post made from this screen.
     */
    private static String TAG = "MyStoreActivity";
    private LinearLayout cityLin, timeSequenceLin, hintLin;
    private TextView seleteCityTex, timeSequenceTex, screenTex, shopNumTex, tv_storeKind;
    private ImageView seleteCityImg, timeSequenceImg, screenImg;
    private View lineView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout swipeRefresh;

    /**
     * Committed salesman filter read by sendQueryStoreByCondition; when it is empty no sales value
     * is set on the request at all.
     */
    private List<String> salesmanCode = new ArrayList<>();//要查询的业务员code
    private List<String> seleteStoreTypeCode = new ArrayList<>();//要查询的门店类型code
    private String seleteCityCode;//要查询的城市code
    /**
     * Committed creation-time code; the next field is the popup's working copy, which is copied
     * back here only when the filter is confirmed.
     */
    private String seleteCreationTimeCode;//要查询的创建时间code
    private String seleteCreationTimeCode1;//要查询的创建时间code
    private String seletetTimeSequenceCode;//要查询的时间顺序code
    /**
     * Defaults for last-visit time and source; initValue may overwrite them from Intent extras,
     * and the popup falls back to them on reset or when nothing was tapped.
     */
    private String visitTimeCode = "0";//要查询的上次拜访时间code
    private String sourceCode = "100";//要查询的归属code
    private String storeKind = "0";//要查询的门店类型code
    /**
     * Committed last-visit and source codes that the query actually sends; they start from the two
     * defaults above.
     */
    private String selectVisitTime;//弹窗上选择的上次拜访时间
    private String selectSoruce;//弹窗上选择的归属

    /**
     * Backing lists for the popups; each entry's isClick flag is "1" for a highlighted option and
     * "0" otherwise, and the adapters draw from these same instances.
     */
    private List<QueryOptionInfoList> cityList = new ArrayList<>(); //城市列表
    private List<QueryOptionInfoList> salesmanList = new ArrayList<>();//业务员列表
    private List<QueryOptionInfoList> storeTypeList = new ArrayList<>();//门店类型列表
    private List<QueryOptionInfoList> creationTimeList = new ArrayList<>();//创建时间列表
    private List<QueryOptionInfoList> visitTimeList = new ArrayList<>();//上次拜访时间列表
    private List<QueryOptionInfoList> sourceList = new ArrayList<>();//归属列表
    private List<QueryOptionInfoList> timeSequenceList = new ArrayList<>();//时间顺序列表

    /**
     * True when every option in the matching grid is ticked; set by setSeleteSales and
     * setSeleteType and read by the select-all toggles to decide which way to flip.
     */
    private boolean isSalesmanSelete;//是否全选业务员
    private boolean isTypeSelete;//是否全选门店类型

    /**
     * IDs handed to showPopUpWindow2 together with this activity as click listener, so taps on
     * these areas of the popups arrive in onClick, where each one closes its popup.
     */
    private int[] seleCityRid = {R.id.seleteCityPopLin};//城市列表dismiss点击事件
    private int[] seleteTimeRid = {R.id.seleteTimepopLin};//时间敞开dismiss点击事件
    private int[] screenPopRid ={R.id.screenPopLin};//筛选dismiss点击事件

    /**
     * Same list instance the adapter renders, so the query callback changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<StoreInfo> listData = new ArrayList<>();
    private ShopAdapter recyclerAdapter;
    /**
     * One-based page number for the query; load-more raises it before the request and
     * subtractionPage lowers it again when a page yields nothing, never going below 1.
     */
    private int page = 1;
    private RadioGroup rg_customer;
    private RadioButton rb_shop, rb_person;
    private TencentLocationManager mLocationManager;//声明一个LocationManager
    private TencentLocation tencentLocation;
    /**
     * Largest distance checkDistance accepts between the current fix and a store's coordinates, in
     * whatever unit AndroidUtils.getDistance returns.
     */
    private int scope = 2000;
    private TextView tv_add, tv_empty;
    /**
     * Sign-in scope parsed from the cached "citys" JSON; when it is empty checkSignInCityDistrict
     * allows any place.
     */
    private List<citysList> citys = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.my_store_activity;
    }


    @Override
    protected void initView() {
        setTitle("我的拜访客户");
        // The cached JSON is parsed only when the entry is non-empty, so a missing entry leaves
        // citys empty rather than failing to parse.
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("citys"))) {
            List<citysList> mCityList = new Gson().fromJson(
                    SharedPrefUtils.getInstance().getEntity("citys"),
                    new TypeToken<List<citysList>>() {
                    }.getType());
            citys.addAll(mCityList);
        }
        cityLin = (LinearLayout) findViewById(R.id.cityLin);
        timeSequenceLin = (LinearLayout) findViewById(R.id.timeSequenceLin);
        seleteCityTex = (TextView) findViewById(R.id.seleteCityTex);
        seleteCityImg = (ImageView) findViewById(R.id.seleteCityImg);
        timeSequenceTex = (TextView) findViewById(R.id.timeSequenceTex);
        timeSequenceImg = (ImageView) findViewById(R.id.timeSequenceImg);
        lineView = findViewById(R.id.lineView);
        screenImg = (ImageView) findViewById(R.id.screenImg);
        screenTex = (TextView) findViewById(R.id.screenTex);
        hintLin = (LinearLayout) findViewById(R.id.hintLin);
        shopNumTex = (TextView) findViewById(R.id.shopNumTex);
        tv_storeKind = (TextView) findViewById(R.id.tv_storeKind);
        swipeRefresh = (SmartRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rg_customer = (RadioGroup) findViewById(R.id.rg_customer);
        rb_shop = (RadioButton) findViewById(R.id.rb_shop);
        rb_person = (RadioButton) findViewById(R.id.rb_person);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // Order matters: myEvent registers the radio-group listener before initValue checks a
        // radio button, so that check can reach the listener and send the first query.
        initLocation();
        myEvent();
        initValue();
    }

    private void initLocation() {
        mLocationManager = TencentLocationManager.getInstance(this);//初始化LocationManager
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);//设置坐标系为gcj-02
    }


    private void initValue() {
        // The default city seeds both the label and the code; an Intent that carries both city and
        // cityName replaces the pair further down.
        seleteCityTex.setText(DefaultCity.getInstance().getCityName());
        seleteCityCode = DefaultCity.getInstance().getCityCode();
        //城市业务经理或业务员不能切换城市
        if (EntityUtil.isSalesAndCityManager(SharedPrefUtils.getInstance().getEntity("type"))) {
            seleteCityImg.setVisibility(View.GONE);
            cityLin.setEnabled(false);
        } else {
            cityLin.setEnabled(true);
            seleteCityImg.setVisibility(View.VISIBLE);
        }

        //如果用户登录的是业务员， 则进来后默认选择好自己
        if (EntityUtil.isSales(SharedPrefUtils.getInstance().getEntity("type"))) {
            salesmanCode.add(SharedPrefUtils.getInstance().getEntity("phone"));
        }
        if (getIntent() != null) {//跳转时带入的查询条件
            // The Intent city is taken only when both its code and its display name are non-empty,
            // so the label and the code cannot disagree.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("city")) && !TextUtils.isEmpty(getIntent().getStringExtra("cityName"))) {
                seleteCityTex.setText(getIntent().getStringExtra("cityName"));
                seleteCityCode = getIntent().getStringExtra("city");
            }
            // An explicit salesman from the Intent replaces the login user that may have been
            // added just above, instead of being added next to it.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("salePhone"))) {
                salesmanCode.clear();
                salesmanCode.add(getIntent().getStringExtra("salePhone"));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("visitTimeCode"))) {
                visitTimeCode = getIntent().getStringExtra("visitTimeCode");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("sourceCode"))) {
                sourceCode = getIntent().getStringExtra("sourceCode");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("storeKind"))) {
                storeKind = getIntent().getStringExtra("storeKind");
            }
        }

        // Sort options shown in the order popup; the name is shown in the header and the code is
        // sent as the order parameter.
        timeSequenceList.add(new QueryOptionInfoList("拜访量倒序", "visitNumDesc"));
        timeSequenceList.add(new QueryOptionInfoList("拜访量顺序", "visitNumAsc"));
        timeSequenceList.add(new QueryOptionInfoList("最近拜访时间倒序", "visitTimeDesc"));
        timeSequenceList.add(new QueryOptionInfoList("最近拜访时间顺序", "visitTimeAsc"));
        timeSequenceList.add(new QueryOptionInfoList("创建时间倒序", "inDateDesc"));
        timeSequenceList.add(new QueryOptionInfoList("创建时间顺序", "inDateAsc"));
        // The default order code must match the entry flagged at index 2 and the header text,
        // otherwise the popup would highlight a different order than the one queried.
        seletetTimeSequenceCode = "visitTimeDesc";
        timeSequenceList.get(2).setIsClick("1");
        timeSequenceTex.setText("最近拜访时间倒序");

        // "0" is the code of the first creation-time option, so no creation-date filter applies
        // until the user picks one.
        seleteCreationTimeCode = "0";
        selectVisitTime = visitTimeCode;
        selectSoruce = sourceCode;


        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerAdapter = new ShopAdapter(self, listData);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnClickListener(this);

        swipeRefresh.setEnableRefresh(true);
        swipeRefresh.setEnableLoadMore(true);
        swipeRefresh.setRefreshHeader(new ClassicsHeader(self));
        swipeRefresh.setRefreshFooter(new ClassicsFooter(self));
        swipeRefresh.setHeaderHeight(50);
        // Both gestures pass false, so no dialog is shown and stopProgressDialog ends the header
        // or footer animation instead. For example, load-more from page 2 asks for page 3; if page
        // 3 is empty, subtractionPage puts page back to 2.
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                sendQueryStoreByCondition(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page = page + 1;
                sendQueryStoreByCondition(false);
            }
        });

        // Any other storeKind value checks neither button, so neither the listener nor a first
        // query runs from here.
        if (storeKind.equals("0")) {
            rb_shop.setChecked(true);
        } else if (storeKind.equals("1")) {
            rb_person.setChecked(true);
        }
    }

    private void myEvent() {
        // Subscribes onRefreshEvent on the default EventBus; onDestroy unregisters it, so this
        // activity is not kept after it is destroyed.
        EventBus.getDefault().register(this);
        // the sign-in screens post their refresh on this channel
        LiveEventBus.get().with("mapRefresh", RefreshEvent.class).observe(this, new Observer<RefreshEvent>() {
            @Override
            public void onChanged(RefreshEvent event) {
                onRefreshEvent(event);
            }
        });
        // These header areas all send their clicks to onClick, which switches on the view id.
        cityLin.setOnClickListener(this);
        timeSequenceLin.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        findViewById(R.id.screenLin).setOnClickListener(this);
        // Switching between store and agent sets the kind sent to the server, the header action
        // and the unit label beside the total, then starts a fresh page-1 query with the dialog.
        rg_customer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_shop) {
                    storeKind = "0";
                    setHelpTitle("");
                    tv_storeKind.setText("个门店");
                }
                if (checkedId == R.id.rb_person) {
                    storeKind = "1";
                    setHelpTitle("新增", R.mipmap.jia);
                    tv_storeKind.setText("位代理人");
                }

               refreshDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes header taps, taps on the popups' close areas and the add buttons by view id.
        switch (v.getId()) {
            case R.id.cityLin:
                // The city list is fetched again each time, and the popup opens only from a
                // successful response.
                getCitys();
                break;
            case R.id.timeSequenceLin://点击了时间顺序
                // This local ListView shadows the field of the same name, which is why the code
                // below reaches the option data through MyStoreActivity.this.timeSequenceList.
                SeleteTimeSequenceAdapter timeSequenceAdapter = new SeleteTimeSequenceAdapter(timeSequenceList, self);
                View timeSequenceView = showPopUpWindow.instance().showPopUpWindow2(self, R.layout.selete_time_sequence_pop, lineView, seleteTimeRid, this);
                ListView timeSequenceList = (ListView) timeSequenceView.findViewById(R.id.seleteTimeSequenceList);
                timeSequenceList.setAdapter(timeSequenceAdapter);
                timeSequenceImg.setImageResource(R.mipmap.shouqi);
                timeSequenceTex.setTextColor(getResources().getColor(R.color.fc6900));

                timeSequenceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Exactly one order entry ends up flagged: the tapped code gets "1" and
                        // every other code "0", and the new order is queried at once from page 1.
                        seletetTimeSequenceCode = MyStoreActivity.this.timeSequenceList.get(position).getCode();
                        for (int i = 0; i < MyStoreActivity.this.timeSequenceList.size(); i++) {
                            if (seletetTimeSequenceCode.equals(MyStoreActivity.this.timeSequenceList.get(i).getCode())) {
                                MyStoreActivity.this.timeSequenceList.get(i).setIsClick("1");
                            } else {
                                MyStoreActivity.this.timeSequenceList.get(i).setIsClick("0");
                            }
                        }
                        timeSequenceImg.setImageResource(R.mipmap.jt);
                        timeSequenceTex.setTextColor(getResources().getColor(R.color.c666666));
                        timeSequenceTex.setText(MyStoreActivity.this.timeSequenceList.get(position).getName());
                        timeSequenceAdapter.notifyDataSetChanged();
                        showPopUpWindow.instance().dismissPopWindow(self);
                        refreshDialog();
                    }
                });

                // Whichever way the popup closes, the header arrow and text color go back to their
                // idle look.
                showPopUpWindow.instance().getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        timeSequenceImg.setImageResource(R.mipmap.jt);
                        timeSequenceTex.setTextColor(getResources().getColor(R.color.c666666));
                    }
                });
                break;
            case R.id.screenLin://点击了筛选
                // A login type that EntityUtil.isSales accepts opens the popup with no salesman
                // options, so the salesman grid stays empty; other users first load the options
                // from the server.
                if (EntityUtil.isSales(SharedPrefUtils.getInstance().getEntity("type"))) { //业务员不需要请求业务员列表
                    showScreenLin(null);
                } else {
                    sendQueryOptionInfo();
                }

                break;
            // The three close areas from the rid arrays restore their header's idle look and then
            // dismiss the popup.
            case R.id.seleteCityPopLin:
                seleteCityTex.setTextColor(getResources().getColor(R.color.c666666));
                seleteCityImg.setImageResource(R.mipmap.jt);
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
            case R.id.seleteTimepopLin:
                timeSequenceTex.setTextColor(getResources().getColor(R.color.c666666));
                timeSequenceImg.setImageResource(R.mipmap.jt);
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
            case R.id.screenPopLin:
                screenTex.setTextColor(getResources().getColor(R.color.c666666));
                screenImg.setImageResource(R.mipmap.jt);
                showPopUpWindow.instance().dismissPopWindow(self);
                break;
            // Adding an agent needs a location fix; tencentLocation is cleared on every resume, so
            // right after returning to this screen it can still be null until the next update
            // arrives.
            case R.id.txthelp:
            case R.id.tv_add:
                if (tencentLocation == null) {
                    AndroidUtils.showToast(self, "定位信息有误，请重新进入当前界面");
                    return;
                }
                String cityCode = tencentLocation.getCityCode();
                // Replaces the last two characters with "00": for a city code "110105" this gives
                // "110100", which checkSignInCityDistrict compares with the cities in the scope
                // while the full code is compared with their areas.
                String district=cityCode.substring(0,cityCode.length()-2)+"00";
                if(checkSignInCityDistrict(district,tencentLocation.getCityCode())){
                    // A new record built from the current fix; coordinates go in as strings and
                    // the kind is left empty for the next screen to fill.
                    StoreInfo info = new StoreInfo();
                    info.setLocation(TextUtils.isEmpty(tencentLocation.getName()) ? "" : tencentLocation.getName());
                    info.setAddress(TextUtils.isEmpty(tencentLocation.getAddress()) ? "" : tencentLocation.getAddress());
                    //0是门型，1是个人
                    info.setStoreKind("");
                    info.setLat(tencentLocation.getLatitude() + "");
                    info.setLon(tencentLocation.getLongitude() + "");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", info);
                    startActivity(PersonSignInActicity.class, bundle);
                }else{
                    // The toast lists every city and area in the scope, built by getScopeString.
                    AndroidUtils.showToast(self, "您只能在" + getScopeString() + "签到哦");

                }
            break;
        }
    }

    /**
     * 根据条件查询拜访的门店
     */
    private void sendQueryStoreByCondition(boolean isShowDialog) {
        // Reads only the committed filter fields, never the popup's working copies, so edits in an
        // open popup affect nothing until they are confirmed.
        GetStoreListBySaleRequest reqBean = new GetStoreListBySaleRequest();
        reqBean.setCity(seleteCityCode);
        // Joins the codes with commas and cuts the trailing one: ["a","b"] builds "a,b," and sends
        // "a,b". An empty list skips the block, so no sales value is set.
        if (salesmanCode.size() > 0) {
            String code = null;
            for (String str : salesmanCode) {
                if (TextUtils.isEmpty(code)) {
                    code = str + ",";
                } else {
                    code += str + ",";
                }
            }
            reqBean.setSales(code.substring(0, code.length() - 1));
        }
        // Same joining rule for store types; an empty list sends no type filter.
        if (seleteStoreTypeCode.size() > 0) {
            String typeCode = null;
            for (String str : seleteStoreTypeCode) {
                if (TextUtils.isEmpty(typeCode)) {
                    typeCode = str + ",";
                } else {
                    typeCode += str + ",";
                }
            }
            reqBean.setTypes(typeCode.substring(0, typeCode.length() - 1));
        }
        reqBean.setInDateType(seleteCreationTimeCode);
        reqBean.setOrder(seletetTimeSequenceCode);
        reqBean.setPageNum(page + "");
        // "100" is the source option meaning no limit and is sent as an empty value; any other
        // code is sent as it is.
        if(selectSoruce.equals("100")){
            reqBean.setIsOwnStore("");
        }else{
            reqBean.setIsOwnStore(selectSoruce);
        }
        reqBean.setStoreKind(storeKind);
        reqBean.setVisitDateType(selectVisitTime);

        // isShowDialog decides the progress UI: true shows and hides the blocking dialog, false
        // only ends the swipe layout's refresh or load-more animation.
        HttpHelper.getInstance().post(HttpMethod.GETSTORELISTBYSALE, reqBean.getBean(), TAG, new HttpCallBack<GetStoreListBySaleResponse>() {
            @Override
            public void startProgressDialog() {
                if (isShowDialog) {
                    showDialog();
                }
            }

            @Override
            public void stopProgressDialog() {
                if (isShowDialog) {
                    hiddenDialog();
                } else {
                    hideSwipeRefresh();
                }
            }

            @Override
            public void onSuccess(GetStoreListBySaleResponse response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) { //如果请求成功
                    shopNumTex.setText(response.getTotal() + "");
                    // Page 1 replaces the list and later pages append to it, so a refresh never
                    // keeps rows from an earlier filter.
                    if (page == 1) {
                        listData.clear();
                    }
                    // An empty page on load-more tells the layout there is no more data, and the
                    // page number drops back so a later load-more asks for the same page again.
                    if (response.getList().size() > 0) {
                        listData.addAll(response.getList());
                    } else {
                        if (page > 1) {
                            swipeRefresh.finishLoadMoreWithNoMoreData();//没有更多数据时
                        }
                        subtractionPage();
                    }

                    // The empty hint shows only when nothing at all has been loaded; its add
                    // button and text are shown for agents (kind "1") and hidden for stores.
                    if (listData.size() > 0) {
                        hintLin.setVisibility(View.GONE);//隐藏掉提示
                    } else {
                        hintLin.setVisibility(View.VISIBLE);
                        if (storeKind.equals("0")) {
                            tv_add.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.GONE);
                        } else {
                            tv_add.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                    recyclerAdapter.notifyDataSetChanged();//刷新列表

                } else {
                    // A NO_DATA reply is handled like an empty successful page: page 1 clears the
                    // list, the count and empty hint are updated and the page number is rolled
                    // back.
                    if (response.getCode().equals("NO_DATA")) {//当前页没有数据，如果列表为空就显示默认提示
                        if (page == 1) {
                            listData.clear();
                        }
                        shopNumTex.setText(response.getTotal());
                        //设置门店数量，显示门店信息列表
                        if (listData.size() > 0) {
                            hintLin.setVisibility(View.GONE);//隐藏掉提示
                        } else {
                            hintLin.setVisibility(View.VISIBLE);
                            if (storeKind.equals("0")) {
                                tv_add.setVisibility(View.GONE);
                                tv_empty.setVisibility(View.GONE);
                            } else {
                                tv_add.setVisibility(View.VISIBLE);
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        }
                        if (page > 1) {
                            swipeRefresh.finishLoadMoreWithNoMoreData();//没有更多数据时
                        }
                        subtractionPage();
                        recyclerAdapter.notifyDataSetChanged();//刷新列表
                    } else {//如果是请求失败
                        AndroidUtils.showToast(self, response.getDesc());
                        subtractionPage();
                    }
                }

            }

            @Override
            public void onFailure(String code) {
                AndroidUtils.showToast(self, code);
                subtractionPage();
            }
        });
    }

    /**
     * 获取线路城市列表
     */
    private void getCitys() {
        // Posts the stored uuid and shows no progress UI; the popup is built only when the
        // response succeeds.
        Map<String, Object> map = new HashMap<>();
        map.put("id", SharedPrefUtils.getInstance().getEntity("uuid"));
        HttpHelper.getInstance().post(HttpMethod.SALECITYLIST, map, TAG, new HttpCallBack<CityListForSaleResponse>() {
            @Override
            public void startProgressDialog() {

            }

            @Override
            public void stopProgressDialog() {

            }

            @Override
            public void onSuccess(CityListForSaleResponse response) {
                if (response == null) {
                    return;
                }

                if (response.isSuccess()) {
                    seleteCityImg.setImageResource(R.mipmap.shouqi);
                    seleteCityTex.setTextColor(getResources().getColor(R.color.fc6900));
                    cityList.clear();
                    cityList.addAll(response.getCityList());

                    // Marks the committed city as selected; when no city code is set the flags
                    // from the response are kept as they came.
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
                    View seleteCityView = showPopUpWindow.instance().showPopUpWindow2(self, R.layout.selete_city_pop, lineView, seleCityRid, MyStoreActivity.this);
                    ListView seleteCityList = (ListView) seleteCityView.findViewById(R.id.seleteCityList);
                    seleteCityList.setAdapter(adapter);

                    seleteCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a city commits it at once and clears the salesman filter,
                            // because sendQueryOptionInfo asks for salesman options by city and an
                            // empty salesman list sends no sales filter.
                            seleteCityCode = cityList.get(position).getCode();
                            seleteCityTex.setText(cityList.get(position).getName());
                            for (int i = 0; i < cityList.size(); i++) {
                                if (seleteCityCode.equals(cityList.get(i).getCode())) {
                                    cityList.get(i).setIsClick("1");
                                } else {
                                    cityList.get(i).setIsClick("0");
                                }
                            }
                            //切换城市时业务员清空
                            salesmanCode.clear();
                            adapter.notifyDataSetChanged();
                            seleteCityImg.setImageResource(R.mipmap.jt);
                            seleteCityTex.setTextColor(getResources().getColor(R.color.c666666));
                            showPopUpWindow.instance().dismissPopWindow(self);
                            refreshDialog();
                        }
                    });

                    showPopUpWindow.instance().getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            seleteCityImg.setImageResource(R.mipmap.jt);
                            seleteCityTex.setTextColor(getResources().getColor(R.color.c666666));
                        }
                    });
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String code) {
                AndroidUtils.showToast(self, code);
            }
        });
    }


    /**
     * 查询筛选条件
     */
    private void sendQueryOptionInfo() {
        // Requests option type "3" for the committed city; the returned list becomes the salesman
        // grid of the filter popup.
        QueryOptionInforeq reqBean = new QueryOptionInforeq();
        reqBean.setType(String.valueOf(3));
        reqBean.setCity(seleteCityCode);
        HttpHelper.getInstance().post(HttpMethod.QUERYOPTIONINFO, reqBean.getBean(), TAG, new HttpCallBack<QueryOptionInfores>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(QueryOptionInfores response) {
                if (response == null) {
                    return;
                }


                if (response.isSuccess()) {
                    showScreenLin(response.getList());
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String error) {
                AndroidUtils.showToast(self, error);
            }
        });
    }

    /**
     * Builds the filter popup from the committed selections. Every grid edits working state that
     * only the confirm button copies back, so closing the popup any other way keeps the old
     * filter, except for the reset button, which also writes the committed last-visit and source
     * fields.
     */
    private void showScreenLin(List<QueryOptionInfoList> optionList) {
        View screenView = showPopUpWindow.instance().showPopUpWindow2(self, R.layout.selete_screen_pop, lineView, screenPopRid, this);
        ScrollView screenScrollView = (ScrollView) screenView.findViewById(R.id.screenScrollView);
        GridView salesmanGridView = (GridView) screenView.findViewById(R.id.salesmanGridView);
        LinearLayout salesmanLin = (LinearLayout) screenView.findViewById(R.id.salesmanLin);
        LinearLayout salesmanSeleteLin = (LinearLayout) screenView.findViewById(R.id.salesmanSeleteLin);
        final ImageView salesmanSeleteImg = (ImageView) screenView.findViewById(R.id.salesmanSeleteImg);
        final TextView salesmanSeleteTex = (TextView) screenView.findViewById(R.id.salesmanSeleteTex);
        LinearLayout typeSeleteLin = (LinearLayout) screenView.findViewById(R.id.typeSeleteLin);
        final ImageView typeSeleteImg = (ImageView) screenView.findViewById(R.id.typeSeleteImg);
        final TextView typeSeleteTex = (TextView) screenView.findViewById(R.id.typeSeleteTex);
        // Both flags are recomputed below by setSeleteSales and setSeleteType before either toggle
        // can be tapped.
        isSalesmanSelete = false;
        isTypeSelete = false;
        screenImg.setImageResource(R.mipmap.shouqi);
        screenTex.setTextColor(getResources().getColor(R.color.fc6900));

        // The salesman options are rebuilt and the working list is copied from the committed one
        // each time the popup opens.
        salesmanList.clear();
        salesmanCode1.clear();
        salesmanCode1.addAll(salesmanCode);
        final SeleteSalesmanAdapter screenAdapter = new SeleteSalesmanAdapter(salesmanList, self);
        // optionList is null for users who skip the options request, so the grid gets no adapter
        // and no item listener.
        if (optionList != null) {
            salesmanList.addAll(optionList);
            if (salesmanCode1.size() > 0) {
                for (String seleteSalesmanCode : salesmanCode1) {
                    for (int i = 0; i < salesmanList.size(); i++) {
                        if (seleteSalesmanCode.equals(salesmanList.get(i).getCode())) {
                            salesmanList.get(i).setIsClick("1");
                        }
                    }
                }
            } else {
                for (int i = 0; i < salesmanList.size(); i++) {
                    salesmanList.get(i).setIsClick("1");
                    salesmanCode1.add(salesmanList.get(i).getCode());
                }
            }
            setSeleteSales(salesmanSeleteImg, salesmanSeleteTex);
            salesmanGridView.setAdapter(screenAdapter);
            salesmanGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A ticked salesman can be unticked only while at least two are ticked; with
                    // one left the tap only shows a toast, so the working list never becomes empty
                    // through taps.
                    int x = 0;
                    if (!TextUtils.isEmpty(salesmanList.get(position).getIsClick()) && salesmanList.get(position).getIsClick().equals("1")) {
                        for (QueryOptionInfoList mDepartment : salesmanList) {
                            if (!TextUtils.isEmpty(mDepartment.getIsClick()) && mDepartment.getIsClick().equals("1")) {
                                x++;
                            }
                        }
                        if (x > 1) {
                            salesmanList.get(position).setIsClick("0");
                            salesmanCode1.remove(salesmanList.get(position).getCode());
                        } else {
                            AndroidUtils.showToast(self, "最少选择一个业务员");
                        }

                    } else {
                        salesmanList.get(position).setIsClick("1");
                        salesmanCode1.add(salesmanList.get(position).getCode());
                    }
                    setSeleteSales(salesmanSeleteImg, salesmanSeleteTex);
                    screenAdapter.notifyDataSetChanged();
                }
            });
            screenAdapter.notifyDataSetChanged();
        }

        // Login type "1" hides the salesman section; the same type check decides the toggle, reset
        // and confirm behaviour below.
        if(!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && !SharedPrefUtils.getInstance().getEntity("type").equals("1")){
            salesmanGridView.setVisibility(View.VISIBLE);
            salesmanLin.setVisibility(View.VISIBLE);
        }else{
            salesmanGridView.setVisibility(View.GONE);
            salesmanLin.setVisibility(View.GONE);
        }

        // If not everything is ticked, the toggle ticks all salesmen; if everything is, it keeps
        // only the first. With three salesmen all ticked, a tap leaves just the first one
        // selected.
        salesmanSeleteLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSalesmanSelete) {
                    salesmanCode1.clear();
                    if(!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && !SharedPrefUtils.getInstance().getEntity("type").equals("1")){
                        for (int i = 0; i < salesmanList.size(); i++) {
                            salesmanList.get(i).setIsClick("1");
                            salesmanCode1.add(salesmanList.get(i).getCode());
                        }
                    }
                    setSeleteSales(salesmanSeleteImg, salesmanSeleteTex);
                } else {
                    salesmanCode1.clear();
                    if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && !SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                        for (int i = 0; i < salesmanList.size(); i++) {
                            if (i == 0) {
                                salesmanList.get(i).setIsClick("1");
                                salesmanCode1.add(salesmanList.get(i).getCode());
                            } else {
                                salesmanList.get(i).setIsClick("0");
                            }

                        }
                    }

                    setSeleteSales(salesmanSeleteImg, salesmanSeleteTex);
                }
                screenAdapter.notifyDataSetChanged();
            }
        });

        // The four store types are new objects on each opening, so only codes from the committed
        // list get flagged in the loop below.
        storeTypeList.clear();
        QueryOptionInfoList type1 = new QueryOptionInfoList("A类", "A");
        QueryOptionInfoList type2 = new QueryOptionInfoList("B类", "B");
        QueryOptionInfoList type3 = new QueryOptionInfoList("C类", "C");
        QueryOptionInfoList type4 = new QueryOptionInfoList("D类", "D");
        storeTypeList.add(type1);
        storeTypeList.add(type2);
        storeTypeList.add(type3);
        storeTypeList.add(type4);

        seleteStoreTypeCode1.clear();
        seleteStoreTypeCode1.addAll(seleteStoreTypeCode);
        // Follows the salesman rule: an empty committed type list means all four types are ticked
        // and copied into the working list.
        if (seleteStoreTypeCode1.size() > 0) {
            for (String seleteTypeCode : seleteStoreTypeCode1) {
                for (int i = 0; i < storeTypeList.size(); i++) {
                    if (seleteTypeCode.equals(storeTypeList.get(i).getCode())) {
                        storeTypeList.get(i).setIsClick("1");
                    }
                }
            }
        } else {
            for (int i = 0; i < storeTypeList.size(); i++) {
                storeTypeList.get(i).setIsClick("1");
                seleteStoreTypeCode1.add(storeTypeList.get(i).getCode());
            }
        }
        setSeleteType(typeSeleteImg, typeSeleteTex);
        final SeleteSalesmanAdapter screenSeleteTypeAdapter = new SeleteSalesmanAdapter(storeTypeList, self);
        GridView storeTypeGrid = (GridView) screenView.findViewById(R.id.storeTypeGrid);
        storeTypeGrid.setAdapter(screenSeleteTypeAdapter);

        storeTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int x = 0;
                // Same rule as the salesman grid: at least one store type always stays ticked.
                if (!TextUtils.isEmpty(storeTypeList.get(position).getIsClick()) && storeTypeList.get(position).getIsClick().equals("1")) {
                    for (QueryOptionInfoList mDepartment : storeTypeList) {
                        if (!TextUtils.isEmpty(mDepartment.getIsClick()) && mDepartment.getIsClick().equals("1")) {
                            x++;
                        }
                    }
                    if (x > 1) {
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
                screenSeleteTypeAdapter.notifyDataSetChanged();
            }
        });

        // Toggles between all four types and the first type only, like the salesman toggle.
        typeSeleteLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTypeSelete) {
                    seleteStoreTypeCode1.clear();
                    for (int i = 0; i < storeTypeList.size(); i++) {
                        storeTypeList.get(i).setIsClick("1");
                        seleteStoreTypeCode1.add(storeTypeList.get(i).getCode());
                    }
                    setSeleteType(typeSeleteImg, typeSeleteTex);
                } else {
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
                screenSeleteTypeAdapter.notifyDataSetChanged();
            }
        });

        // The display order differs from the code order, for example "昨天" is sixth in the grid but
        // has code "2".
        creationTimeList.clear();
        QueryOptionInfoList creationTime1 = new QueryOptionInfoList("不限", "0");
        QueryOptionInfoList creationTime2 = new QueryOptionInfoList("今天", "1");
        QueryOptionInfoList creationTime3 = new QueryOptionInfoList("本周", "3");
        QueryOptionInfoList creationTime4 = new QueryOptionInfoList("本月", "4");
        QueryOptionInfoList creationTime5 = new QueryOptionInfoList("今年", "5");
        QueryOptionInfoList creationTime6 = new QueryOptionInfoList("昨天", "2");
        QueryOptionInfoList creationTime7 = new QueryOptionInfoList("上周", "6");
        QueryOptionInfoList creationTime8 = new QueryOptionInfoList("上月", "7");
        QueryOptionInfoList creationTime9 = new QueryOptionInfoList("去年", "8");
        creationTimeList.add(creationTime1);
        creationTimeList.add(creationTime2);
        creationTimeList.add(creationTime3);
        creationTimeList.add(creationTime4);
        creationTimeList.add(creationTime5);
        creationTimeList.add(creationTime6);
        creationTimeList.add(creationTime7);
        creationTimeList.add(creationTime8);
        creationTimeList.add(creationTime9);
        // When the working code is empty, the first pass flags entry 0 and sets the code to "0",
        // so every later pass takes the compare branch and unflags the rest.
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
        final SeleteSalesmanAdapter screenSeleteCreationTimeAdapter = new SeleteSalesmanAdapter(creationTimeList, self);
        GridView creationTimeGrid = (GridView) screenView.findViewById(R.id.creationTimeGrid);
        creationTimeGrid.setAdapter(screenSeleteCreationTimeAdapter);
        // Single choice: the tapped code becomes the working value and only its entry stays
        // flagged.
        creationTimeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seleteCreationTimeCode1 = creationTimeList.get(position).getCode();
                if (!TextUtils.isEmpty(seleteCreationTimeCode1)) {
                    for (int i = 0; i < creationTimeList.size(); i++) {
                        if (seleteCreationTimeCode1.equals(creationTimeList.get(i).getCode())) {
                            creationTimeList.get(i).setIsClick("1");
                        } else {
                            creationTimeList.get(i).setIsClick("0");
                        }
                    }
                    screenSeleteCreationTimeAdapter.notifyDataSetChanged();
                }
            }
        });

        visitTimeList.clear();
        QueryOptionInfoList visitTime1 = new QueryOptionInfoList("不限", "0");
        QueryOptionInfoList visitTime2 = new QueryOptionInfoList("今天", "1");
        QueryOptionInfoList visitTime3 = new QueryOptionInfoList("本周", "3");
        QueryOptionInfoList visitTime4 = new QueryOptionInfoList("本月", "4");
        visitTimeList.add(visitTime1);
        visitTimeList.add(visitTime2);
        visitTimeList.add(visitTime3);
        visitTimeList.add(visitTime4);
        // Flags the committed last-visit code; an empty one falls back to entry 0, the same way as
        // the creation-time loop.
        for (int i = 0; i < visitTimeList.size(); i++) {
            if (!TextUtils.isEmpty(selectVisitTime)) {
                if (selectVisitTime.equals(visitTimeList.get(i).getCode())) {
                    visitTimeList.get(i).setIsClick("1");
                } else {
                    visitTimeList.get(i).setIsClick("0");
                }
            } else {
                visitTimeList.get(0).setIsClick("1");
                selectVisitTime = visitTimeList.get(0).getCode();
            }
        }
        // Holds this opening's tap in a one-element array so the listeners can write it. Empty
        // means no tap, and confirm then uses visitTimeCode, not the earlier choice: with
        // visitTimeCode "1" and a previous pick of "4", confirming without a tap sends "1".
        final String[] clickVisitTime = {""};
        final SeleteSalesmanAdapter screenSeleteVisitTimeAdapter = new SeleteSalesmanAdapter(visitTimeList, self);
        GridView visitTimeGrid = (GridView) screenView.findViewById(R.id.visitTimeGrid);
        visitTimeGrid.setAdapter(screenSeleteVisitTimeAdapter);
        visitTimeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickVisitTime[0] = visitTimeList.get(position).getCode();
                if (!TextUtils.isEmpty(clickVisitTime[0])) {
                    for (int i = 0; i < visitTimeList.size(); i++) {
                        if (clickVisitTime[0].equals(visitTimeList.get(i).getCode())) {
                            visitTimeList.get(i).setIsClick("1");
                        } else {
                            visitTimeList.get(i).setIsClick("0");
                        }
                    }
                    screenSeleteVisitTimeAdapter.notifyDataSetChanged();
                }
            }
        });

        sourceList.clear();
        QueryOptionInfoList source1 = new QueryOptionInfoList("不限", "100");
        QueryOptionInfoList source2 = new QueryOptionInfoList("我的", "1");
        QueryOptionInfoList source3 = new QueryOptionInfoList("交接给我的", "0");
        sourceList.add(source1);
        sourceList.add(source2);
        sourceList.add(source3);
        // The guard tests selectVisitTime, which the loop above has already made non-empty, so
        // this loop always compares against selectSoruce.
        for (int i = 0; i < sourceList.size(); i++) {
            if (!TextUtils.isEmpty(selectVisitTime)) {
                if (selectSoruce.equals(sourceList.get(i).getCode())) {
                    sourceList.get(i).setIsClick("1");
                } else {
                    sourceList.get(i).setIsClick("0");
                }
            } else {
                sourceList.get(0).setIsClick("1");
                selectSoruce = sourceList.get(0).getCode();
            }
        }
        // Same tap holder for source; empty at confirm means sourceCode is used.
        final String[] clickSource = {""};
        final SeleteSalesmanAdapter screenSeleteSourceAdapter = new SeleteSalesmanAdapter(sourceList, self);
        GridView sourceGrid = (GridView) screenView.findViewById(R.id.sourceGrid);
        sourceGrid.setAdapter(screenSeleteSourceAdapter);
        sourceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickSource[0] = sourceList.get(position).getCode();
                if (!TextUtils.isEmpty(clickSource[0])) {
                    for (int i = 0; i < sourceList.size(); i++) {
                        if (clickSource[0].equals(sourceList.get(i).getCode())) {
                            sourceList.get(i).setIsClick("1");
                        } else {
                            sourceList.get(i).setIsClick("0");
                        }
                    }
                    screenSeleteSourceAdapter.notifyDataSetChanged();
                }
            }
        });

        // Posted so the scroll runs after the reused popup has been laid out, always opening it at
        // the top.
        screenScrollView.post(new Runnable() {
            @Override
            public void run() {
                screenScrollView.scrollTo(0, 0);
            }
        });

        View clearView = screenView.findViewById(R.id.resetBut);
        // Reset ticks every salesman (unless type "1") and every store type, picks the first
        // creation-time option, and restores last-visit and source to their Intent defaults; the
        // committed lists and creation time are still unchanged until confirm.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesmanCode1.clear();
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && !SharedPrefUtils.getInstance().getEntity("type").equals("1")) {
                    for (int i = 0; i < salesmanList.size(); i++) {
                        salesmanList.get(i).setIsClick("1");
                        salesmanCode1.add(salesmanList.get(i).getCode());
                    }
                }
                setSeleteSales(salesmanSeleteImg, salesmanSeleteTex);

                seleteStoreTypeCode1.clear();
                for (int i = 0; i < storeTypeList.size(); i++) {
                    storeTypeList.get(i).setIsClick("1");
                    seleteStoreTypeCode1.add(storeTypeList.get(i).getCode());
                }
                setSeleteType(typeSeleteImg, typeSeleteTex);
                for (int i = 0; i < creationTimeList.size(); i++) {
                    if (i == 0) {
                        creationTimeList.get(i).setIsClick("1");
                        seleteCreationTimeCode1 = creationTimeList.get(i).getCode();
                    } else {
                        creationTimeList.get(i).setIsClick("0");
                    }
                }
                // These two are the committed fields themselves, so reset changes what the next
                // query sends even if the popup is then closed without confirming.
                selectVisitTime = visitTimeCode;
                // Clearing the taps makes a confirm after reset fall back to visitTimeCode and
                // sourceCode.
                clickVisitTime[0] = "";
                clickSource[0] = "";
                for (int i = 0; i < visitTimeList.size(); i++) {
                    if (!TextUtils.isEmpty(selectVisitTime)) {
                        if (selectVisitTime.equals(visitTimeList.get(i).getCode())) {
                            visitTimeList.get(i).setIsClick("1");
                        }else{
                            visitTimeList.get(i).setIsClick("0");
                       }
                    }else{
                        visitTimeList.get(0).setIsClick("1");
                        selectVisitTime = visitTimeList.get(0).getCode();
                    }
                }
                selectSoruce = sourceCode;
                for (int i = 0; i < sourceList.size(); i++) {
                    if (!TextUtils.isEmpty(selectVisitTime)) {
                        if (selectSoruce.equals(sourceList.get(i).getCode())) {
                            sourceList.get(i).setIsClick("1");
                        } else {
                            sourceList.get(i).setIsClick("0");
                        }
                    } else {
                        sourceList.get(0).setIsClick("1");
                        selectSoruce = sourceList.get(0).getCode();
                    }
                }
                screenAdapter.notifyDataSetChanged();
                screenSeleteTypeAdapter.notifyDataSetChanged();
                screenSeleteCreationTimeAdapter.notifyDataSetChanged();
                screenSeleteVisitTimeAdapter.notifyDataSetChanged();
                screenSeleteSourceAdapter.notifyDataSetChanged();
            }
        });

        View affirmView = screenView.findViewById(R.id.affirmBut);
        affirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesmanCode.clear();
                // Type "1" users always query with their own "accounts" value; everyone else sends
                // the ticked salesmen.
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getEntity("type")) && SharedPrefUtils.getInstance().getEntity("type").equals("1")) { //业务员只需要将自己的code传
                    salesmanCode.add(SharedPrefUtils.getInstance().getEntity("accounts"));
                } else {
                    salesmanCode.addAll(salesmanCode1);
                }

                seleteStoreTypeCode.clear();
                seleteStoreTypeCode.addAll(seleteStoreTypeCode1);

                // Commits the working creation time; last-visit and source commit the tapped code
                // or, without a tap, the defaults, and refreshDialog then queries page 1.
                seleteCreationTimeCode = seleteCreationTimeCode1;
                if(TextUtils.isEmpty(clickVisitTime[0])){
                    selectVisitTime = visitTimeCode;
                }else{
                    selectVisitTime = clickVisitTime[0];
                }
                if(TextUtils.isEmpty(clickSource[0])){
                    selectSoruce = sourceCode;
                }else{
                    selectSoruce = clickSource[0];
                }

                screenImg.setImageResource(R.mipmap.jt);
                screenTex.setTextColor(getResources().getColor(R.color.c666666));
                showPopUpWindow.instance().dismissPopWindow(self);

                refreshDialog();
            }

        });

        showPopUpWindow.instance().getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                screenImg.setImageResource(R.mipmap.jt);
                screenTex.setTextColor(getResources().getColor(R.color.c666666));
            }
        });
    }

    /**
     * Working copies edited by the filter popup; the confirm handler copies them into salesmanCode
     * and seleteStoreTypeCode.
     */
    private List<String> salesmanCode1 = new ArrayList<>();
    private List<String> seleteStoreTypeCode1 = new ArrayList<>();
    /**
     * Sets the toggle's icon and label: selected shows "取消选中", since the next tap would cut the
     * selection down to one entry; otherwise "全选".
     */
    private void setSeleteView(ImageView imageView, TextView textView, boolean isSelete) {
        if (isSelete) {
            imageView.setImageResource(R.mipmap.xuanzhong);
            textView.setText("取消选中");
        } else {
            imageView.setImageResource(R.mipmap.wxz);
            textView.setText("全选");
        }
    }

    /**
     * Counts as all selected only when the working list has as many codes as there are types, for
     * example 4 of 4; 3 of 4 shows "全选".
     */
    private void setSeleteType(ImageView typeSeleteImg, TextView typeSeleteTex) {
        if (seleteStoreTypeCode1.size() == storeTypeList.size()) {
            isTypeSelete = true;
            setSeleteView(typeSeleteImg, typeSeleteTex, isTypeSelete);
        } else {
            isTypeSelete = false;
            setSeleteView(typeSeleteImg, typeSeleteTex, isTypeSelete);
        }
    }

    /**
     * Same size comparison for salesmen; with no options and an empty working list, 0 equals 0 and
     * the toggle shows as all selected.
     */
    private void setSeleteSales(ImageView salesmanSeleteImg, TextView salesmanSeleteTex) {
        if (salesmanCode1.size() == salesmanList.size()) {
            isSalesmanSelete = true;
            setSeleteView(salesmanSeleteImg, salesmanSeleteTex, isSalesmanSelete);
        } else {
            isSalesmanSelete = false;
            setSeleteView(salesmanSeleteImg, salesmanSeleteTex, isSalesmanSelete);
        }
    }


    /**
     * 页码大于1时减一页
     */
    private void subtractionPage() {
        // Keeps page at 1 or above, so a failed or empty first page stays on page 1.
        if (page > 1) {
            page--;
        }
    }

    /**
     * Only fixes from onLocationChanged are used; status changes are ignored.
     */
    @Override
    public void onStatusUpdate(String s, int i, String b) {

    }

    /**
     * 隐藏刷新器
     */
    private void hideSwipeRefresh() {
        // Ends both animations, since the request may have come from either pull-to-refresh or
        // load-more.
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts updates each time the screen becomes visible, after initiazationLocation has
        // dropped the old fix.
        initiazationLocation();
    }

    private void initiazationLocation() {
        // Clearing the fix means a location from before the pause is never used for the scope or
        // distance checks.
        tencentLocation = null;
        setPermissionStartLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the screen is hidden; onResume starts them again.
        stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates and unregisters from EventBus, matching the register call in myEvent.
        stopLocation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * All three permissions must already be granted; otherwise only a toast appears, no request is
     * made, and tencentLocation stays null.
     */
    private void setPermissionStartLocation() {
        // 检查定位、电话、存储权限
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(self, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予定位、存储、电话权限");
        }
    }

    private void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Asks for an update every 10000 ms at a request level that includes administrative-area
        // details such as the city code used when adding an agent.
        request.setInterval(10000);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        // Results come back to onLocationChanged on this activity, which is also the listener
        // stopLocation removes.
        mLocationManager.requestLocationUpdates(request, this);
    }

    private void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Only successful fixes replace tencentLocation; a failed update leaves the previous fix,
        // or null, in place.
        if (error == TencentLocation.ERROR_OK) {
            //定位成功
            String msg = "latitude=" + location.getLatitude() + ","
                    + "longitude=" + location.getLongitude() + ","
                    + "citycode=" + location.getCityCode() + ","
                    + "name=" + location.getName() + ","
                    + "address=" + location.getAddress() + ","
                    ;

            L.d("location:", msg);
            tencentLocation = location;
        }
    }
    /**
     * 计算当前位置与门店的距离是否在签到范围内
     */
    private boolean checkDistance(String lat1,String lon1) {

        // A store with empty coordinates passes the check; otherwise AndroidUtils.getDistance gets
        // longitude before latitude, and a distance of at most scope lets the sign-in go ahead.
        if (tencentLocation == null) {
            AndroidUtils.showToast(self, "定位信息有误，请重新进入当前界面");
            return false;
        }

        if(!TextUtils.isEmpty(lat1)&&!TextUtils.isEmpty(lon1)){
            double lat=Double.parseDouble(lat1);
            double lon=Double.parseDouble(lon1);
            double distances=AndroidUtils.getDistance(lon, lat, tencentLocation.getLongitude(), tencentLocation.getLatitude());
            if(distances<=scope){ //在范围内
                return true;
            }else{
                AndroidUtils.showToast(self, "您只能在当前位置" + 2 + "公里范围内签到哦");
                return false;
            }
        }
        return true;
    }

    /**
     * 拼接文本字符串
     */
    private String getScopeString(){
        // Lists every scope city followed by its areas with "、" between them: city A with areas a1
        // and a2, then city B without areas, gives "A、a1、a2、B". With no scope it uses the default
        // city name, and with nothing at all it returns "".
        StringBuilder stringBuilder=new StringBuilder();
        if(citys != null && citys.size() > 0){
            for (citysList mCitys :citys) {
               stringBuilder.append(mCitys.getCityName()).append("、");
               if(mCitys.getAreas() != null && mCitys.getAreas().size() > 0){
                   for (AreasList mAreas:mCitys.getAreas()) {
                       stringBuilder.append(mAreas.getAreaName()).append("、");
                   }
               }
            }
        }else{
            if(!TextUtils.isEmpty(DefaultCity.getInstance().getCityName())){
                stringBuilder.append(DefaultCity.getInstance().getCityName()).append("、");
            }
        }

        if(TextUtils.isEmpty(stringBuilder.toString())){
            return "";
        }

        // Cuts off at the last "、" to drop the separator added after the final name.
        return stringBuilder.substring(0,stringBuilder.lastIndexOf("、"));
    }
    /**
     * 检查是否在可签到范围内
     */
    private boolean checkSignInCityDistrict(String mCityCode1, String mCityCode2) {
        // An empty scope allows any place. Otherwise the first code must equal a scope city's
        // code; if that city lists areas the full code must equal one of them, and if it lists
        // none the whole city is allowed. For example, "110100" and "110105" pass only if that
        // city has no areas or has an area coded "110105".
        if(citys.size() > 0){
            for (citysList mCitys:citys) {
                if(mCityCode1.equals(mCitys.getCityCode())){//判断市地址是否在此锁定范围内
                    if(mCitys.getAreas()!= null && mCitys.getAreas().size() >0){
                        for (AreasList mAreas:mCitys.getAreas()) {
                            if(mCityCode2.equals(mAreas.getAreaCode())){//判断区县是否在此锁定范围内
                               return true;
                            }
                        }
                    }else{
                        return true;
                    }
                }else{
                    continue;
                }
            }
            return false;
        }else{
            return true;
        }

    }

    @Override
    public void onItemClick(View view, int posion) {
        if (listData == null || listData.size() <=0) {
            return;
        }
        StoreInfo info = listData.get(posion);
        if (!SharedPrefUtils.getInstance().getEntity("accounts").equals(info.getCreateBy())) {
            info.setIsBelong("0");
        } else {
            info.setIsBelong("1");
        }
        if(!checkDistance(info.getLat(), info.getLon())){
            return;
        }
        // Stores of kind "0" open the store sign-in screen as they are; other kinds take the
        // current place name and address from the fix, which is non-null here because
        // checkDistance returns false without one.
        if(info.getStoreKind().equals("0")){
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", info);
            startActivity(ShopSignInActicity.class, bundle);
        }else{
            info.setLocation(TextUtils.isEmpty(tencentLocation.getName()) ? "" : tencentLocation.getName());
            info.setAddress(TextUtils.isEmpty(tencentLocation.getAddress()) ? "" : tencentLocation.getAddress());
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", info);
            startActivity(PersonSignInActicity.class, bundle);
        }
    }

    @Override
    public void onItemLongClick(View view, int posion) {

    }

    /**
     * Used for every committed filter change: starts over at page 1, re-enables load-more after an
     * earlier no-more-data and shows the blocking dialog.
     */
    private void refreshDialog() {
        page =1;
        swipeRefresh.setNoMoreData(false);
        sendQueryStoreByCondition(true);
    }

    @Subscribe
    public void onRefreshEvent(Object event) {
        if (event instanceof RefreshEvent) {
            if (((RefreshEvent) event).type.equals("MAP")) { //如果收到地图的刷新事件
                swipeRefresh.autoRefresh();
            }
        }
    }

}
