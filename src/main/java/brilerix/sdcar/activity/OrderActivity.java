/*
 * Runs the car-insurance order screen. It has a row of filters (city, insurance company, agent,
 * salesperson and plate-number search) and a set of status tabs. The current filter values are
 * kept in fields and packed into a QueryOrderListInforeq, which the embedded OrderListFragment
 * loads. initView binds the views, initValue seeds the filters from the default city, the stored
 * user type and any intent extras, myEvent wires the listeners and EventBus, and
 * initTabLayoutValue adds the tabs. Tapping a filter fetches its options over HTTP, puts an "all"
 * entry first and opens a dropdown. Picking an item, changing tabs, searching, a new intent or an
 * ORDER RefreshEvent all end in refreshList.
 */
package brilerix.sdcar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import brilerix.callon.R;
import brilerix.callon.adapter.SeleteBusinessAdapter;
import brilerix.callon.bean.CodeAndName;
import brilerix.callon.bean.QueryOptionInfoList;
import brilerix.callon.fragment.BaseFragmentActivity;
import brilerix.callon.fragment.OrderListFragment;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.QueryAgentsInforeq;
import brilerix.callon.nethttp.request.QueryOptionInforeq;
import brilerix.callon.nethttp.request.QueryOrderListInforeq;
import brilerix.callon.nethttp.response.CityListForSaleResponse;
import brilerix.callon.nethttp.response.GetCompanyListResponse;
import brilerix.callon.nethttp.response.QueryAgentsInfores;
import brilerix.callon.nethttp.response.QueryOptionInfores;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.DefaultCity;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.sdcar.bean.AgentBean;
import brilerix.sdcar.event.RefreshEvent;
import brilerix.sdcar.popupwindow.OrderPopupWindow;

public class OrderActivity extends BaseFragmentActivity {

    /**
     * Passed as the tag argument of every HttpHelper.post call in this activity.
     */
    private static String TAG = "OrderActivity";

    private LinearLayout cityLin, companyLin, agentLin, salesLin, ll_showdrop;
    private TextView seleteCityTex, tv_search, seleteCompanyTex, agentTex, salesTex;
    private ImageView seleteCityImg, iv_clear, seleteCompanyImg, agentImg, salesImg;
    private EditText et_search;
    private TabLayout slidingTabs;
    /**
     * Tab labels, paired by index with Status: the tab at position i sends Status[i] as the order
     * status filter.
     */
    private static String[] Tabs = {"全部订单", "报价中", "待核保","核保中", "待付款", "支付中", "待出单", "待配送", "配送中", "已完成", "已退回","已关闭"};
    /**
     * Both arrays hold twelve entries in matching order, so adding or moving a tab means editing
     * both. The first entry is empty, matching the all-orders tab. For example, selecting the tab
     * at position 3 sends "30".
     */
    public static String[] Status = { "", "11", "21", "30", "31", "41", "51", "61", "71", "81", "32","91"};
    /**
     * Index of the selected tab into Status; it starts at 0, the all-orders tab.
     */
    private int SelectStatusPosition = 0;

    /**
     * Each "all" option carries an empty code, so an empty string here is what refreshList sends
     * when no specific item is chosen.
     */
    private String cityCode="";
    /**
     * Salesperson filter, sent as salePhone; it is filled from the user's stored phone, a
     * salePhone extra or the code of a salesperson option.
     */
    private String businessCode="";
    private String companyCode="";
    private String agentCode="";
    /**
     * Mirrors the search box text on every edit and is sent as the licence number filter.
     */
    private String key="";
    /**
     * Found in the layout by id; refreshList hands every query to it.
     */
    private OrderListFragment fragment;

    /**
     * Salesperson options, rebuilt on each fetch with the "all" entry at index 0.
     */
    private List<QueryOptionInfoList> BusinessOptionInfoList = new ArrayList<>();
    /**
     * Filled only by getCitys, which initValue calls once; it stays empty for users whose city
     * selector is disabled.
     */
    private List<QueryOptionInfoList> cityOptionInfoList = new ArrayList<>();
    /**
     * Agent options, rebuilt on each fetch with the "all" entry at index 0.
     */
    private List<AgentBean> agentOptionInfoList = new ArrayList<>();
    /**
     * Company options, rebuilt on each fetch with the "all" entry at index 0.
     */
    private List<CodeAndName> bxCompanies = new ArrayList<>();
    /**
     * Rows shown by the current dropdown; its item click looks up the tapped position here.
     */
    private List<QueryOptionInfoList> list;
    /**
     * Replaced by a new popup on every showPopupWindow call.
     */
    private OrderPopupWindow orderPopupWindow;

    @Override
    protected void initView() {
        cityLin = (LinearLayout) findViewById(R.id.cityLin);
        companyLin = (LinearLayout) findViewById(R.id.companyLin);
        agentLin = (LinearLayout) findViewById(R.id.agentLin);
        salesLin = (LinearLayout) findViewById(R.id.salesLin);
        seleteCityTex = (TextView) findViewById(R.id.seleteCityTex);
        tv_search = (TextView) findViewById(R.id.tv_search);
        seleteCompanyTex = (TextView) findViewById(R.id.seleteCompanyTex);
        agentTex = (TextView) findViewById(R.id.agentTex);
        salesTex = (TextView) findViewById(R.id.salesTex);
        seleteCityImg = (ImageView) findViewById(R.id.seleteCityImg);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        seleteCompanyImg = (ImageView) findViewById(R.id.seleteCompanyImg);
        agentImg = (ImageView) findViewById(R.id.agentImg);
        salesImg = (ImageView) findViewById(R.id.salesImg);
        et_search = (EditText) findViewById(R.id.et_search);
        slidingTabs = (TabLayout) findViewById(R.id.slidingTabs);
        ll_showdrop = (LinearLayout) findViewById(R.id.ll_showdrop);

        fragment = (OrderListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_order);

        initValue();

        myEvent();

        // Order matters: myEvent registers the tab listener before the tabs are added. Adding the
        // first tab as selected therefore fires onTabSelected, which runs the first refreshList.
        initTabLayoutValue();
    }

    /**
     * Role checks run first and intent extras last, so extras override both the default city and
     * the role-based salesperson.
     */
    private void initValue() {
        setTitle("车险订单");

        seleteCityTex.setText(DefaultCity.getInstance().getCityName());
        cityCode = DefaultCity.getInstance().getCityCode();//默认



        // 如果有下级那么可以选择城市，否则不能选择
        if (EntityUtil.isSalesAndCityManager(SharedPrefUtils.getInstance().getEntity("type"))) {
            // For this user type the city selector is disabled and getCitys is never called, so
            // the city list stays empty.
            seleteCityImg.setVisibility(View.GONE);
            cityLin.setEnabled(false);
        } else {
            // Cities load asynchronously, so a tap on the selector before the response arrives
            // opens an empty list.
            cityLin.setEnabled(true);
            seleteCityImg.setVisibility(View.VISIBLE);
            getCitys();
        }

        //如果是销售页面，只能看见自己的订单且销售人员不可点击
        if (EntityUtil.isSales(SharedPrefUtils.getInstance().getEntity("type"))) {
            // Sales users see only their own orders: their stored phone becomes businessCode and
            // the salesperson selector cannot be tapped.
            salesLin.setEnabled(false);
            salesImg.setVisibility(View.GONE);
            salesTex.setText(SharedPrefUtils.getInstance().getEntity("realName"));
            businessCode=SharedPrefUtils.getInstance().getEntity("phone");
        } else {
            // Every other user type starts with all salespeople, an empty code, and may pick one.
            salesLin.setEnabled(true);
            salesImg.setVisibility(View.VISIBLE);
            salesTex.setText("全部业务员");
            businessCode="";
        }

        // Each extra is applied only when both its name and its code are non-empty, so a
        // half-filled pair leaves the defaults in place.
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))&&!TextUtils.isEmpty(getIntent().getStringExtra("cityName"))) {
                seleteCityTex.setText(getIntent().getStringExtra("cityName"));
                cityCode = getIntent().getStringExtra("city");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("saleName"))&&!TextUtils.isEmpty(getIntent().getStringExtra("salePhone"))) {
                salesTex.setText(getIntent().getStringExtra("saleName"));
                businessCode = getIntent().getStringExtra("salePhone");
            }
        }
    }

    private void initTabLayoutValue() {
        // Adds one tab per Tabs entry and selects only the first.
        final int length= Tabs.length;
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (i == 0) {
                    slidingTabs.addTab(slidingTabs.newTab().setText(Tabs[i]), true);
                } else {
                    slidingTabs.addTab(slidingTabs.newTab().setText(Tabs[i]), false);
                }
            }
        }
    }

    private void myEvent() {
        // Needed for onRefreshEvent to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on every edit, so any refresh (tab, filter or search) uses the current
                // text even if the search button was never tapped. The clear icon and the search
                // colour only signal whether text is present.
                key=s.toString();
                if (!TextUtils.isEmpty(s.toString())) {
                    iv_clear.setVisibility(View.VISIBLE);
                    tv_search.setTextColor(getResources().getColor(R.color.c0079fe));
                } else {
                    iv_clear.setVisibility(View.GONE);
                    tv_search.setTextColor(getResources().getColor(R.color.c666666));
                }
            }
        });
        // The activity is the click listener, so these taps are dispatched to onClick by view id.
        iv_clear.setOnClickListener(this);
        cityLin.setOnClickListener(this);
        companyLin.setOnClickListener(this);
        agentLin.setOnClickListener(this);
        salesLin.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        slidingTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes Status when refreshList builds the request.
                SelectStatusPosition = tab.getPosition();
                refreshList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are filtered out here, and a filtered tap does
        // nothing.
        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
            switch (v.getId()) {
                case R.id.iv_clear://删除查询框里的内容
                    // setText("") also fires afterTextChanged, which clears key and hides the
                    // clear icon. The list is not reloaded here; the cleared text takes effect at
                    // the next refresh.
                    et_search.setText("");
                    key="";
                    tv_search.setTextColor(getResources().getColor(R.color.c666666));
                    break;
                case R.id.cityLin://点击城市
                    // The arrow and orange text mark the open selector; the dismiss listener below
                    // restores them.
                    seleteCityImg.setImageResource(R.mipmap.shouqi);
                    seleteCityTex.setTextColor(getResources().getColor(R.color.fc6900));
                    final View v1 = DialogAfferentUtil.instance().showDialog(self, R.layout.selete_city_business_dialog, null, this);
                    final TextView hintTex = (TextView) v1.findViewById(R.id.hintTex);
                    hintTex.setText("请选择需要查看的城市");
                    int selectPisition = 0;
                    // Marks the entry whose code equals cityCode and remembers its index for
                    // scrolling. If nothing matches, nothing is marked and position 0 is shown.
                    // For example, an empty cityCode matches the "全国" entry at index 0 when it
                    // exists.
                    for (int i = 0; i < cityOptionInfoList.size(); i++) {
                        if (cityCode.equals(cityOptionInfoList.get(i).getCode())) {
                            cityOptionInfoList.get(i).setIsClick("1");
                            selectPisition = i;
                        } else {
                            cityOptionInfoList.get(i).setIsClick("0");
                        }
                    }
                    final ListView listView = (ListView) v1.findViewById(R.id.seleteCityBusinessList);
                    listView.setAdapter(new SeleteBusinessAdapter(cityOptionInfoList, self));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            seleteCityTex.setText(cityOptionInfoList.get(position).getName());
                            cityCode = cityOptionInfoList.get(position).getCode();
                            // Company, agent and salesperson options depend on the city, so those
                            // filters are reset. The salesperson is kept for sales users, whose
                            // own phone stays locked in.
                            if (!EntityUtil.isSales(SharedPrefUtils.getInstance().getEntity("type"))) {
                                salesTex.setText("全部业务员");
                                businessCode = "";
                            }
                            agentTex.setText("全部代理人");
                            agentCode = "";
                            seleteCompanyTex.setText("全部保险公司");
                            companyCode = "";
                            refreshList();
                            DialogAfferentUtil.instance().dismissDialog();
                        }
                    });
                    // Set on the dialog that showDialog just opened through the shared
                    // DialogAfferentUtil instance.
                    DialogAfferentUtil.instance().getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            seleteCityImg.setImageResource(R.mipmap.jt);
                            seleteCityTex.setTextColor(getResources().getColor(R.color.c666666));
                        }
                    });
                    // Scrolls the list so the currently chosen city is visible.
                    listView.setSelection(selectPisition);
                    break;
                case R.id.companyLin://点击保险公司
                    seleteCompanyImg.setImageResource(R.mipmap.shouqi);
                    seleteCompanyTex.setTextColor(getResources().getColor(R.color.fc6900));
                    // The company dropdown opens only from the request's onSuccess.
                    sendCompanyListInfo();
                    break;
                case R.id.agentLin://点击代理人
                    agentImg.setImageResource(R.mipmap.shouqi);
                    agentTex.setTextColor(getResources().getColor(R.color.fc6900));
                    sendAgentsInfo();
                    break;
                case R.id.salesLin://点击业务员
                    salesImg.setImageResource(R.mipmap.shouqi);
                    salesTex.setTextColor(getResources().getColor(R.color.fc6900));
                    sendQueryOptionInfo();
                    break;
                case R.id.tv_search://搜索车辆牌照
                    // A search tap with an empty box only shows a toast. Otherwise the refresh
                    // uses key, which already equals the box text.
                    if (TextUtils.isEmpty(et_search.getText().toString())) {
                        AndroidUtils.showToast(self, "请输入车牌号");
                        return;
                    }
                    refreshList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取可选择的城市
     */
    private void getCitys() {
        Map<String, Object> param = new HashMap<>();
        // The stored uuid is sent as the id parameter of the city request.
        param.put("id", SharedPrefUtils.getInstance().getEntity("uuid"));
        HttpHelper.getInstance().post(HttpMethod.SALECITYLIST, param, TAG, new HttpCallBack<CityListForSaleResponse>() {

            @Override
            public void startProgressDialog() {

            }

            @Override
            public void stopProgressDialog() {

            }

            @Override
            public void onSuccess(CityListForSaleResponse bean) {
                // Cleared before refilling so repeated calls do not duplicate entries; a null body
                // leaves just the optional national entry.
                cityOptionInfoList.clear();
                if (bean != null && bean.getCityList() != null) {
                    cityOptionInfoList.addAll(bean.getCityList());
                }
                // Every user type except regional managers gets a "全国" entry with an empty code at
                // index 0; choosing it clears the city filter.
                if (!EntityUtil.isRegionalManager(SharedPrefUtils.getInstance().getEntity("type"))) {
                    QueryOptionInfoList list = new QueryOptionInfoList("全国", "", "0");
                    cityOptionInfoList.add(0, list);
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }
        });
    }

    /**
     * 获取页面业务员
     */
    private void sendQueryOptionInfo() {
        QueryOptionInforeq optionReq = new QueryOptionInforeq();
        // The request is scoped by type "2" and the current city, so the salesperson options
        // follow the chosen city.
        optionReq.setType("2");
        optionReq.setCity(cityCode);
        HttpHelper.getInstance().post(HttpMethod.QUERYSALESLIST, optionReq.getBean(), TAG, new HttpCallBack<QueryOptionInfores>() {

            @Override
            public void startProgressDialog() {
                // These callbacks show and hide the activity's progress dialog around the request.
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(QueryOptionInfores bean) {
                BusinessOptionInfoList.clear();
                if (bean != null && bean.getList() != null) {
                    BusinessOptionInfoList.addAll(bean.getList());
                }
                // An "all" entry with an empty code goes first, so choosing it clears
                // businessCode.
                QueryOptionInfoList allItem = new QueryOptionInfoList("全部业务员", "", "0");
                BusinessOptionInfoList.add(0, allItem);
                // Type 3 is the salesperson branch of showPopupWindow.
                showPopupWindow(3);
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }
        });
    }

    /**
     * 获取所有代理人
     */
    private void sendAgentsInfo() {
        QueryAgentsInforeq agentsReq = new QueryAgentsInforeq();
        // Agents are scoped by the current city and salesperson; this is why choosing a
        // salesperson resets agentCode.
        agentsReq.setUcity(cityCode);
        agentsReq.setSalePhone(businessCode);

        HttpHelper.getInstance().post(HttpMethod.QUERYSALEALLAGENT, agentsReq.getBean(), TAG, new HttpCallBack<QueryAgentsInfores>() {

            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(QueryAgentsInfores bean) {
                agentOptionInfoList.clear();
                if (bean != null && bean.getAgentList() != null) {
                    agentOptionInfoList.addAll(bean.getAgentList());
                }
                AgentBean allItem = new AgentBean("", "全部代理人");
                agentOptionInfoList.add(0, allItem);
                // Type 2 is the agent branch of showPopupWindow.
                showPopupWindow(2);
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }
        });

    }

    /**
     * 获取所有保险公司列表
     */
    private void sendCompanyListInfo() {
        Map<String, Object> param = new HashMap<>();
        // Companies are scoped by the current city.
        param.put("cityCode", cityCode);
        HttpHelper.getInstance().post(HttpMethod.QUERYCOMPANYLIST, param, TAG, new HttpCallBack<GetCompanyListResponse>() {

            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(GetCompanyListResponse res) {
                bxCompanies.clear();
                if (res != null && res.getCompanyList() != null) {
                    bxCompanies.addAll(res.getCompanyList());
                }
                CodeAndName allItem = new CodeAndName("全部保险公司", "");
                bxCompanies.add(0, allItem);
                // Type 1 is the company branch of showPopupWindow.
                showPopupWindow(1);
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }
        });
    }

    /**
     * Builds a fresh OrderPopupWindow for showType 1 (company), 2 (agent) or 3 (salesperson). It
     * copies the matching option list into QueryOptionInfoList rows, marks the row whose code
     * equals the current filter with isClick "1", and shows it under ll_showdrop. The item
     * listener reads list by position; the rows are built in the same order as the source list, so
     * a position maps to the same option.
     */
    private void showPopupWindow(final int showType) {
        list = new ArrayList<>();
        list.clear();
        orderPopupWindow = new OrderPopupWindow(self);
        orderPopupWindow.setOnItemClickListener(new OrderPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showType == 1) {
                    seleteCompanyTex.setText(list.get(position).getName());
                    companyCode = list.get(position).getCode();
                } else if (showType == 2) {
                    agentTex.setText(list.get(position).getName());
                    agentCode = list.get(position).getCode();
                } else if (showType == 3) {
                    salesTex.setText(list.get(position).getName());
                    businessCode = list.get(position).getCode();
                    // The agent list is fetched per salesperson, so a new salesperson also resets
                    // the agent filter.
                    agentTex.setText("全部代理人");
                    agentCode="";
                }
                // The popup is closed first, then the list reloads with the updated codes.
                orderPopupWindow.dismiss();
                refreshList();
            }

            @Override
            public void ondimssClick() {
                // The popup does not know which selector opened it, so every one of the three
                // selectors is reset to its closed look.
                seleteCompanyImg.setImageResource(R.mipmap.jt);
                seleteCompanyTex.setTextColor(getResources().getColor(R.color.c666666));
                agentImg.setImageResource(R.mipmap.jt);
                agentTex.setTextColor(getResources().getColor(R.color.c666666));
                salesImg.setImageResource(R.mipmap.jt);
                salesTex.setTextColor(getResources().getColor(R.color.c666666));
            }
        });
        // Stays 0, the "all" entry, when no option code matches the current filter.
        int selectedPosition = 0;
        if (showType == 1) {
            for (int i = 0; i < bxCompanies.size(); i++) {
                QueryOptionInfoList item = new QueryOptionInfoList();
                item.setCode(bxCompanies.get(i).getCode());
                item.setName(bxCompanies.get(i).getName());

                if (companyCode.equals(bxCompanies.get(i).getCode())) {
                    item.setIsClick("1");
                    selectedPosition = i;
                } else {
                    item.setIsClick("0");
                }
                list.add(item);
            }
        } else if (showType == 2) {
            for (int i = 0; i < agentOptionInfoList.size(); i++) {
                QueryOptionInfoList item = new QueryOptionInfoList();
                // Agent rows take their shown name from getUboss and their code from getUname.
                // agentCode is compared with getUname too, so the marked row matches what an item
                // click stores.
                item.setName(agentOptionInfoList.get(i).getUboss());
                item.setCode(agentOptionInfoList.get(i).getUname());
                if (agentCode.equals(agentOptionInfoList.get(i).getUname())) {
                    item.setIsClick("1");
                    selectedPosition = i;
                } else {
                    item.setIsClick("0");
                }
                list.add(item);
            }
        } else if (showType == 3) {
            // Marks BusinessOptionInfoList items in place and adds the same objects to list, so
            // the popup rows and the cache share their isClick state.
            for (int i = 0; i < BusinessOptionInfoList.size(); i++) {
                if (businessCode.equals(BusinessOptionInfoList.get(i).getCode())) {
                    BusinessOptionInfoList.get(i).setIsClick("1");
                    selectedPosition = i;
                } else {
                    BusinessOptionInfoList.get(i).setIsClick("0");
                }
            }
            list.addAll(BusinessOptionInfoList);
        }
        orderPopupWindow.setList(list);
        orderPopupWindow.show(ll_showdrop);
        // The selected position is applied after the popup is shown.
        orderPopupWindow.setSelectPisition(selectedPosition);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the current filters; initValue is not run again, so extras on the new
        // intent do not change the filters.
        refreshList();
    }

    /**
     * The Object parameter makes EventBus deliver every posted event type here. Only a
     * RefreshEvent of type "ORDER" triggers a reload.
     */
    @Subscribe
    public void onRefreshEvent(Object event) {
        if (event instanceof RefreshEvent) {
            RefreshEvent refreshEvent = (RefreshEvent) event;
            if (refreshEvent.type.equals("ORDER")) {
                refreshList();
            }
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {

        // Collects the current filter state into one request. For example, the tab at position 4
        // with only the default city set sends status "31", that city code and empty agent,
        // salesperson, plate and company values.
        QueryOrderListInforeq srt = new QueryOrderListInforeq();
        srt.setUuser(agentCode);
        srt.setSalePhone(businessCode);
        srt.setCity(cityCode);
        srt.setLicenseNo(key);
        srt.setStatus(Status[SelectStatusPosition]);
        srt.setCompany(companyCode);

        // The loading itself is left to the fragment.
        fragment.refresh(srt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in myEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }
}
