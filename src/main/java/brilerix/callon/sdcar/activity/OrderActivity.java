/*
 * Shows the insurance order list and lets the user narrow it by status tab, city, insurance
 * company, agent, salesman and licence-plate text. Each filter change updates one of the code
 * fields and calls refreshList, which packs every field into one QueryOrderListInforeq and hands
 * it to the embedded OrderListFragment. The city, salesman, agent and company option lists are
 * fetched on demand, and the replies come back through handleResp. Replies to the city and
 * salesman queries are told apart only by the shared type field. The cityLoading and salesPending
 * flags hold a salesman query back until an earlier city query has finished.
 */
package brilerix.callon.sdcar.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import brilerix.callon.R;
import brilerix.callon.adapter.SeleteBusinessAdapter;
import brilerix.callon.bean.AgentBean;
import brilerix.callon.bean.BXCompany;
import brilerix.callon.bean.QueryAgentsInforeq;
import brilerix.callon.bean.QueryAgentsInfores;
import brilerix.callon.bean.QueryCompanyListInfores;
import brilerix.callon.bean.QueryOptionInfoList;
import brilerix.callon.bean.QueryOptionInforeq;
import brilerix.callon.bean.QueryOptionInfores;
import brilerix.callon.bean.QueryOrderListInforeq;
import brilerix.callon.event.RefreshEvent;
import brilerix.callon.fragment.BaseFragmentActivity;
import brilerix.callon.fragment.OrderListFragment;
import brilerix.callon.popupwindow.OrderPopupWindow;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.DialogAfferentUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.InsuranceAppConstants;

/**
 * Description : 车险订单列表
 */
public class OrderActivity extends BaseFragmentActivity {
    private EditText et_search;

    private ImageView iv_clear;
    private LinearLayout ll_showdrop;//阴影框

    private OrderListFragment fragment;
    private TabLayout slidingTabs;
    /**
     * Index into Status, kept in step with the selected tab; 0 maps to the empty status string, so
     * no status filter is sent.
     */
    private int SelectStatusPosition =0;

    private LinearLayout cityLin;//选择城市线性布局
    private TextView seleteCityTex;//选择城市文本
    private ImageView seleteCityImg;//选择城市图标

    private LinearLayout companyLin;//选择公司线性布局
    private TextView seleteCompanyTex;//选择公司文本
    private ImageView seleteCompanyImg;//选择公司图标

    private LinearLayout agentLin;//选择代理人线性布局
    private TextView agentTex;//选择代理人文本
    private ImageView agentImg;//选择代理人图标

    private LinearLayout salesLin;//选择业务员线性布局
    private TextView salesTex;//选择业务员文本
    private ImageView salesImg;//选择业务员图标

    /**
     * Filter codes read together by refreshList; an empty string means that field is not filtered,
     * and each dropdown's prepended first row is built with an empty code for that reason.
     */
    private String cityCode="";
    private String businessCode="";
    private String companyCode="";
    private String agentCode="";
    private TextView tv_search;
    /**
     * Mirrors the search box text on every edit, so any refresh (tab change, filter pick) also
     * applies whatever plate text is typed, even if search was never tapped.
     */
    private String key="";
    private OrderPopupWindow orderPopupWindow;
    /**
     * Rows of the popup currently shown; rebuilt on each showPopupWindow call, and its item-click
     * handler indexes into it by the clicked position.
     */
    private List<QueryOptionInfoList> list;
    private boolean cityLoading = false;//城市列表请求中
    private boolean salesPending = false;//城市列表返回后再查询业务员

    /**
     * 筛选订单状态
     */
    private  static String[] Tabs = {"全部订单","报价中","待核保","核保中","待付款","支付中","待出单","待配送","配送中","已完成","已退回","已关闭"};
    /**
     * 筛选订单状态查询需要使用
     */
    public  static String[] Status = {"","11","21","30","31","41","51","61","71","81","32","91"};
    /**
     * Shared between request and reply: "1" asks queryOptionInfo for cities, "2" for salesmen of
     * cityCode, and handleResp reads it to decide which list the reply fills.
     */
    private String type;
    /**
     * Each of these lists is cleared and refilled on every matching reply, with one placeholder
     * row inserted at index 0.
     */
    private List<QueryOptionInfoList> BusinessOptionInfoList = new ArrayList<>();//查看某个城市对应的业务员列表
    private List<QueryOptionInfoList> cityOptionInfoList = new ArrayList<>();//查看用户城市列表
    private List<AgentBean> agentOptionInfoList = new ArrayList<>(); //获取代理人信息列表
    private List<BXCompany> bxCompanies = new ArrayList<BXCompany>();//保险公司列表查询列表

    @Override
    protected void initView() {
        cityLin =(LinearLayout)findViewById(R.id.cityLin);
        companyLin =(LinearLayout)findViewById(R.id.companyLin);
        agentLin =(LinearLayout)findViewById(R.id.agentLin);
        salesLin =(LinearLayout)findViewById(R.id.salesLin);

        seleteCityTex = (TextView)findViewById(R.id.seleteCityTex);
        tv_search = (TextView)findViewById(R.id.tv_search);
        seleteCompanyTex = (TextView)findViewById(R.id.seleteCompanyTex);
        agentTex = (TextView)findViewById(R.id.agentTex);
        salesTex = (TextView)findViewById(R.id.salesTex);

        seleteCityImg = (ImageView)findViewById(R.id.seleteCityImg);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        seleteCompanyImg = (ImageView)findViewById(R.id.seleteCompanyImg);
        agentImg = (ImageView)findViewById(R.id.agentImg);
        salesImg = (ImageView)findViewById(R.id.salesImg);

        et_search = (EditText) findViewById(R.id.et_search);
        slidingTabs = (TabLayout)findViewById(R.id.slidingTabs);
        ll_showdrop = (LinearLayout) findViewById(R.id.ll_showdrop);
        // Must be present in the layout, because refreshList calls fragment.refresh without a null
        // check.
        fragment = (OrderListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_order);

        // Order matters: initValue sets the codes, myEvent attaches the tab listener, and only
        // then do the tabs get added, so the first selection already sees the final filter values.
        initValue();
        myEvent();
        // Because the listener is already attached, selecting the first tab here goes through
        // onTabSelected and triggers the first refreshList with status index 0.
        initTabLayoutValue();
    }

    /**
     * 初始化参数
     */
    private void initValue() {
        setTitle("车险订单");
        // Starts from the city saved in preferences, so the first list load is scoped to it.
        seleteCityTex.setText(SharedPrefUtils.getInstance().getEntity("cityName"));
        cityCode = SharedPrefUtils.getInstance().getEntity("city");
       // For users that isSalesAndCityManager accepts, the city cannot be changed: the arrow is
       // hidden and the row disabled, so no city list is fetched.
       if(EntityUtil.isSalesAndCityManager(SharedPrefUtils.getInstance().getEntity("type"))){
           seleteCityImg.setVisibility(View.GONE);
           cityLin.setEnabled(false);
        }else{
           cityLin.setEnabled(true);
           seleteCityImg.setVisibility(View.VISIBLE);
           type="1";
           // Loads the city list without a loading dialog (false); this sets cityLoading until the
           // reply or error arrives.
           sendQueryOptionInfo(false);
       }
       // A salesman sees only their own orders: the row is disabled and businessCode is fixed to
       // their stored phone, which is also what sendAgentsInfo sends as salePhone.
       if(EntityUtil.isSales(SharedPrefUtils.getInstance().getEntity("type"))){
           //如果是业务员则，不能选择全部业务员，自己是默认选项
           salesLin.setEnabled(false);
           salesImg.setVisibility(View.GONE);
           salesTex.setText(SharedPrefUtils.getInstance().getEntity("realName"));
           businessCode = SharedPrefUtils.getInstance().getEntity("phone");
       }else{
           salesLin.setEnabled(true);
           salesImg.setVisibility(View.VISIBLE);
           salesTex.setText("全部业务员");
           businessCode="";
       }

    }

    /**
     * 初始化TabLayout粘贴的筛选的状态和列表信息
     */
    private void initTabLayoutValue() {
        if(Tabs.length>0){
            for(int i =0; i<Tabs.length;i++){
                if(i==0){
                    //默认第一个条目被选中
                    slidingTabs.addTab(slidingTabs.newTab().setText(Tabs[i]),true);
                }else{
                    slidingTabs.addTab(slidingTabs.newTab().setText(Tabs[i]),false);
                }
            }
        }
    }

    private void myEvent() {

        // Paired with the unregister in onDestroy; registering twice would throw, so myEvent must
        // run only once per instance.
        EventBus.getDefault().register(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only updates key and the clear/search styling; the list is not reloaded until a
                // refresh is triggered.
                key=editable.toString();
                if (!TextUtils.isEmpty(editable.toString())) {
                    iv_clear.setVisibility(View.VISIBLE);
                    tv_search.setTextColor(getResources().getColor(R.color.c0079fe));
                } else {
                    iv_clear.setVisibility(View.GONE);
                    tv_search.setTextColor(getResources().getColor(R.color.c666666));
                }
            }
        });

        // All five views share onClick below, which dispatches on the view id.
        iv_clear.setOnClickListener(this);
        cityLin.setOnClickListener(this);
        companyLin.setOnClickListener(this);
        agentLin.setOnClickListener(this);
        salesLin.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        slidingTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //刷新条目
                SelectStatusPosition = tab.getPosition();
                // Reloads using the status for the new position together with all current filters.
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
    protected int getLayoutId() {
        return R.layout.activity_order;
    }



    @Override
    public void onClick(View v) {
        // Taps on the same view in quick succession are ignored, which stops duplicate dialogs and
        // duplicate requests.
        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
            switch (v.getId()) {
                case R.id.cityLin://选择城市
                    seleteCityImg.setImageResource(R.mipmap.shouqi);
                    seleteCityTex.setTextColor(getResources().getColor(R.color.fc6900));
                    // Uses whatever cityOptionInfoList holds now; if the silent city request has
                    // not answered yet, the dialog can open with an empty list.
                    View view = DialogAfferentUtil.instance().showDialog(self, R.layout.selete_city_business_dialog, null,this);
                    TextView hintTex = (TextView) view.findViewById(R.id.hintTex);
                    hintTex.setText("请选择需要查看的城市");
                    int  position=0;
                    // Marks only the entry whose code equals cityCode and remembers its index so
                    // the list scrolls to it; if none match, position stays 0.
                    for(int i =0;i<cityOptionInfoList.size();i++){
                        if(cityCode.equals(cityOptionInfoList.get(i).getCode())){
                            position =i;
                            cityOptionInfoList.get(i).setIsClick("1");
                        }else{
                            cityOptionInfoList.get(i).setIsClick("0");
                        }
                    }
                    ListView storeTypeList = (ListView) view.findViewById(R.id.seleteCityBusinessList);
                    SeleteBusinessAdapter storeTypeAdapter = new SeleteBusinessAdapter(cityOptionInfoList,self);
                    storeTypeList.setAdapter(storeTypeAdapter);
                    //城市列表选择方法
                    storeTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            seleteCityTex.setText(cityOptionInfoList.get(position).getName());
                            cityCode=cityOptionInfoList.get(position).getCode();
                            // Salesmen, agents and companies are all fetched per city, so choosing
                            // a city resets those filters to their "all" values; a salesman keeps
                            // their own fixed code.
                            if(!EntityUtil.isSales(SharedPrefUtils.getInstance().getEntity("type"))){
                                salesTex.setText("全部业务员");
                                businessCode="";
                            }
                            agentTex.setText("全部代理人");
                            agentCode="";

                            seleteCompanyTex.setText("全部保险公司");
                            companyCode="";
                            refreshList();
                            DialogAfferentUtil.instance().dismissDialog();
                        }
                    });
                    // Restores the arrow and text colour however the dialog closes, whether by a
                    // pick or by cancelling.
                    Dialog dialog =DialogAfferentUtil.instance().getDialog();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            seleteCityImg.setImageResource(R.mipmap.jt);
                            seleteCityTex.setTextColor(getResources().getColor(R.color.c666666));
                        }
                    });
                    storeTypeList.setSelection(position);
                    break;
                case R.id.companyLin://选择保险公司
                    seleteCompanyImg.setImageResource(R.mipmap.shouqi);
                    seleteCompanyTex.setTextColor(getResources().getColor(R.color.fc6900));
                    sendCompanyListInfo(true);
                    break;
                case R.id.agentLin://选择代理人信息列表
                    agentImg.setImageResource(R.mipmap.shouqi);
                    agentTex.setTextColor(getResources().getColor(R.color.fc6900));
                    // The agent list is requested with the current city and salesman, so it always
                    // matches the filters already chosen.
                    sendAgentsInfo(true);
                    break;
                case R.id.salesLin://选择业务员
                    salesImg.setImageResource(R.mipmap.shouqi);
                    salesTex.setTextColor(getResources().getColor(R.color.fc6900));
                    // A city query is still in flight and both use the shared type field, so the
                    // salesman query is deferred; onCityListDone sends it once the city reply or
                    // error arrives.
                    if (cityLoading) {
                        salesPending = true;
                        setLoadingDialog(2);
                    } else {
                        type="2";
                        sendQueryOptionInfo(true);
                    }
                    break;

                case R.id.iv_clear:
                    // Clearing the text also fires afterTextChanged, which empties key and hides
                    // the clear icon; the list itself is not reloaded here.
                    et_search.setText("");
                    key="";
                    tv_search.setTextColor(getResources().getColor(R.color.c666666));
                    break;
                case R.id.tv_search:
                    // An empty box only shows a toast; clearing the plate filter takes effect on
                    // the next refresh from a tab or dropdown.
                    if (TextUtils.isEmpty(et_search.getText().toString())) {
                        AndroidUtils.showToast(self, "请输入车牌号");
                    } else {
                        refreshList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 查看用户城市列表和业务员列表
     */
    private void sendQueryOptionInfo(boolean is) {
        // When offline, no request is sent and cityLoading is left untouched, so a pending
        // salesman query cannot get stuck waiting on it.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if(is){
                setLoadingDialog(2);
            }
            setActionPath("queryOptionInfo");
            // Set on every request, so a salesman query (type "2") clears it and only a city query
            // raises it.
            cityLoading = "1".equals(type);
            QueryOptionInforeq req = new QueryOptionInforeq();
            req.setType(type);
            // The salesman list is scoped to the selected city; the city query sends no city.
            if(type.equals("2")){
                req.setCity(cityCode);
            }
            sendRequest(req.getBean(), QueryOptionInfores.class);
        } else {
            // Same loading-dialog call as after a reply, so a dialog opened by a tap is closed
            // again on the offline path.
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 获取代理人信息列表
     */
    private void sendAgentsInfo(boolean is) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if(is){
                setLoadingDialog(2);
            }
            setActionPath("agents");
            QueryAgentsInforeq req = new QueryAgentsInforeq();
            req.setUcity(cityCode);
            // An empty businessCode sends an empty salePhone, matching the "all salesmen" state.
            req.setSalePhone(businessCode);
            sendRequest(req.getBean(), QueryAgentsInfores.class);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * 保险公司列表查询
     */
    private void sendCompanyListInfo( boolean is) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if(is){
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            // Falls back to the saved preference city whenever cityCode is empty, so the company
            // list is always requested for some city.
            if(TextUtils.isEmpty(cityCode)){
                data.put("city", SharedPrefUtils.getInstance().getEntity("city"));
            }else{
                data.put("city", cityCode);
            }
            // Unlike the other two queries, this one goes through sendInsuranceRequest to
            // InsuranceAppConstants.companies with a hand-built map that carries the stored
            // accounts value as token.
            sendInsuranceRequest(data,QueryCompanyListInfores.class, InsuranceAppConstants.companies);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }
    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        // Runs for every reply type, so the loading dialog opened by a tap is closed before any
        // popup is shown.
        setLoadingDialog(3);
         if (QueryOptionInfores.class == clazz) {
            QueryOptionInfores res = AndroidUtils.parseJson(msg, QueryOptionInfores.class);
            // The response is routed by the shared type field, not by anything in the reply. It is
            // the value set just before sendQueryOptionInfo, so a salesman query is held until the
            // city query answers.
            if(type.equals("1")){
                cityOptionInfoList.clear();
                if(res!=null){
                    if(res.getList()!=null){
                        cityOptionInfoList.addAll(res.getList());
                    }
                }
                // Prepended after the server rows, so the "all" entry is always first, even when
                // the reply is null or has no list.
                QueryOptionInfoList queryOptionInfoList = new QueryOptionInfoList("全国", "","0");
                cityOptionInfoList.add(0,queryOptionInfoList);
                // Clears cityLoading and, if a salesman tap was deferred meanwhile, sends that
                // query now.
                onCityListDone();
            }else if(type.equals("2")){
                BusinessOptionInfoList.clear();
                if(res!=null){
                    if(res.getList()!=null){
                        BusinessOptionInfoList.addAll(res.getList());
                    }
                }
                QueryOptionInfoList queryOptionInfoList = new QueryOptionInfoList("全部业务员", "","0");
                BusinessOptionInfoList.add(0, queryOptionInfoList);
                // showType 3 selects the salesman branch of showPopupWindow.
                showPopupWindow(3);
            }
        }else if (QueryAgentsInfores.class == clazz) {
            QueryAgentsInfores res = AndroidUtils.parseJson(msg, QueryAgentsInfores.class);
            agentOptionInfoList.clear();
             if(res!=null){
                if(res.getList()!=null){
                    agentOptionInfoList.addAll(res.getList());
                }
            }
            // Placeholder "all agents" row at index 0; agentCode "" is the value it stands for.
            AgentBean agentBean = new AgentBean("","全部代理人");
            agentOptionInfoList.add(0,agentBean);
            showPopupWindow(2);

        }else if(QueryCompanyListInfores.class==clazz){
            QueryCompanyListInfores res = AndroidUtils.parseJson(msg, QueryCompanyListInfores.class);
             bxCompanies.clear();
             if(res!=null){
                 if(res.getCompanies()!=null){
                     bxCompanies.addAll(res.getCompanies());
                 }
             }
             BXCompany bxCompany = new BXCompany("全部保险公司","");
             bxCompanies.add(0,bxCompany);
            // showType 1 selects the company branch of showPopupWindow.
            showPopupWindow(1);
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        setLoadingDialog(3);
        super.handleErrResp(msg, clazz);
        // A failed city query still releases the deferred salesman query, so the user's tap is not
        // lost; errors for other queries leave the flags alone.
        if (QueryOptionInfores.class == clazz && cityLoading) {
            onCityListDone();
        }
    }

    /**
     * Called once per city query, after success or error; it resets the flag first, so the
     * salesman request it may send starts from a clean state.
     */
    private void onCityListDone() {
        cityLoading = false;
        if (salesPending) {
            salesPending = false;
            type = "2";
            sendQueryOptionInfo(true);
        }
    }

    /**
     * Builds a fresh popup for showType 1 (companies), 2 (agents) or 3 (salesmen), turning each
     * source list into QueryOptionInfoList rows with the current choice marked. The popup is
     * anchored under ll_showdrop.
     */
    private void showPopupWindow(final int showType) {
        int position = 0;
        list = new ArrayList<>();
        list.clear();
        orderPopupWindow = new OrderPopupWindow(self);
        orderPopupWindow.setOnItemClickListener(new OrderPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list is the row list built by this same call, so position maps straight back to
                // the code and name shown in that row.
                if(showType==1){
                    //根据选择保险公司筛选列表
                    seleteCompanyTex.setText(list.get(position).getName());
                    companyCode =list.get(position).getCode();
                }else if(showType==2){
                    //根据代理人信息筛选列表
                    agentTex.setText(list.get(position).getName());
                    agentCode = list.get(position).getCode();
                }else if(showType==3){
                    //根据业务员昵称筛选列表
                    salesTex.setText(list.get(position).getName());
                    businessCode = list.get(position).getCode();
                    // Agents are fetched per salesman, so changing the salesman drops the agent
                    // filter back to all.
                    agentTex.setText("全部代理人");
                    agentCode="";
                }
                orderPopupWindow.dismiss();
                refreshList();

            }
            @Override
            public void ondimssClick() {
                // The popup does not record which dropdown opened it, so all three arrows and
                // labels are reset on dismiss.
                seleteCompanyImg.setImageResource(R.mipmap.jt);
                seleteCompanyTex.setTextColor(getResources().getColor(R.color.c666666));
                agentImg.setImageResource(R.mipmap.jt);
                agentTex.setTextColor(getResources().getColor(R.color.c666666));
                salesImg.setImageResource(R.mipmap.jt);
                salesTex.setTextColor(getResources().getColor(R.color.c666666));
            }
        });
        // Company and agent rows are copied into new objects, while salesman rows reuse the
        // BusinessOptionInfoList objects and set their isClick flags in place.
        if(showType==1){
            //保险公司列表
            for(int i=0;i<bxCompanies.size();i++){
                QueryOptionInfoList infoList = new QueryOptionInfoList();
                infoList.setCode(bxCompanies.get(i).getInsCode());
                infoList.setName(bxCompanies.get(i).getInsName());
                // When several rows match, the last one wins for position; with no match, position
                // stays 0.
                if(companyCode.equals(bxCompanies.get(i).getInsCode())){
                    infoList.setIsClick("1");
                    position = i;
                }else{
                    infoList.setIsClick("0");
                }
                list.add(infoList);
            }
        }else if(showType==2){
            //代理人列表
            for(int i=0;i<agentOptionInfoList.size();i++){
                QueryOptionInfoList infoList = new QueryOptionInfoList();
                // An agent row shows getUboss as its name but uses getUname as its code, which is
                // what agentCode and the order query's uuser receive.
                infoList.setName(agentOptionInfoList.get(i).getUboss());
                infoList.setCode(agentOptionInfoList.get(i).getUname());
                if(agentCode.equals(agentOptionInfoList.get(i).getUname())){
                    infoList.setIsClick("1");
                    position = i;
                }else{
                    infoList.setIsClick("0");
                }
                list.add(infoList);
            }

        }else if(showType==3){
            //业务员列表
            for(int i = 0;i<BusinessOptionInfoList.size();i++){
                if(businessCode.equals(BusinessOptionInfoList.get(i).getCode())){
                    BusinessOptionInfoList.get(i).setIsClick("1");
                    position = i;
                }else{
                    BusinessOptionInfoList.get(i).setIsClick("0");
                }
            }
            // Added after the flags are set, so the popup receives the marked rows.
            list.addAll(BusinessOptionInfoList);
        }

        orderPopupWindow.setList(list);
        orderPopupWindow.show(ll_showdrop);
        // Set after show, once the popup is displayed with its list.
        orderPopupWindow.setSelectPisition(position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopening this activity with a new intent keeps all current filters and just reloads.
        refreshList();
    }

    /**
     * Receives every posted event type and reacts only to a RefreshEvent whose type is "ORDER".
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
     * Sends all filters at once; for example, selecting the tab at position 4 with nothing else
     * set sends status "31" with empty city, company, agent, salesman and plate values, apart from
     * any defaults initValue loaded.
     */
    private void refreshList() {
        QueryOrderListInforeq parms = new QueryOrderListInforeq();
        parms.setUuser(agentCode);
        parms.setSalePhone(businessCode);
        parms.setCity(cityCode);
        parms.setLicenseNo(key);
        // Tabs and Status are parallel arrays of 12 entries, so a tab position is always a valid
        // index here.
        parms.setStatus(Status[SelectStatusPosition]);
        parms.setCompany(companyCode);
        fragment.refresh(parms);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in myEvent, so events posted after destruction do not
        // reach this activity.
        EventBus.getDefault().unregister(this);
    }
}
