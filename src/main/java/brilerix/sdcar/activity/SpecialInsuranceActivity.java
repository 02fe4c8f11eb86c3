/*
 * Shows a paged, searchable list of special-clause insurance agreements fetched from the server,
 * leaving out the ones the caller has already selected. The pull-to-refresh layout drives paging:
 * refresh resets mPage to 1 and load-more increments it, and both call sendListInfo, whose reply
 * arrives in handleResp or handleErrResp. Each failure or empty page rolls mPage back through
 * subtractionPage, so the next load-more asks for the same page again. The order details and the
 * already-selected list come from the starting Intent, and SpecialEvent messages on EventBus add
 * to that selection and drop the matching row. Tapping a row opens SpecialDetailActivity with that
 * agreement.
 */
package brilerix.sdcar.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.sdcar.bean.AgreementSafe;
import brilerix.sdcar.event.SpecialEvent;
import brilerix.sdcar.response.AgreeListRes;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.util.InsuranceAppConstants;

/**
 * @describe 特约险
 ***/
public class SpecialInsuranceActivity extends BaseActivity {

    private SmartRefreshLayout swipe_refresh;
    private ListView list_view;
    private LinearLayout ll_no_order;
    private EditText et_search;
    private ImageView iv_close;

    /**
     * Page number sent with the next request; subtractionPage only decrements above 1, so it never
     * goes below 1.
     */
    private int mPage = 1;
    /**
     * Rows gathered across all loaded pages; the adapter holds this same list object, and
     * setAgreements makes it redraw after each change.
     */
    private List<AgreementSafe> mList = new ArrayList<AgreementSafe>();
    private MyAdapter adapter;
    private OrderDetailsResponse response;  // 详情
    /**
     * Sent as the title parameter on every request; it starts empty.
     */
    private String searchTitle = "";
    /**
     * Taken from the Intent and possibly null; it grows when type-1 SpecialEvents arrive, and
     * remove uses it to filter each page.
     */
    private List<AgreementSafe> listSafe;  // 已选的特约险

    @Override
    protected void initView() {
        swipe_refresh = (SmartRefreshLayout) findViewById(R.id.swipe_refresh);
        list_view = (ListView) findViewById(R.id.list_view);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        ll_no_order = (LinearLayout) findViewById(R.id.ll_no_order);
        // The listener must be installed before initValues, because initValues calls autoRefresh,
        // which fires onRefresh and sends the first request.
        initSwipeRefresh();
        initValues();
        myEvent();
    }

    /**
     * 初始值设置
     */
    private void initValues() {
        if (getIntent() != null) {
            // sendListInfo reads the company, type and city parameters from this object, so it has
            // to be set before the first refresh.
            response = (OrderDetailsResponse) getIntent().getExtras().getSerializable(Constants.detailResponse);
            listSafe = (List<AgreementSafe>) getIntent().getSerializableExtra("listSafe");
        }
        setTitle("特约险");
        adapter = new MyAdapter(this);
        list_view.setAdapter(adapter);
        // The no-order view replaces the list whenever the adapter count is 0, for example when
        // the first page comes back with NO_DATA.
        list_view.setEmptyView(ll_no_order);
        autoRefresh();
    }

    /**
     * 自动刷新数据
     */
    private void autoRefresh() {
        // Runs the header animation and calls onRefresh, so every search restarts from page 1 with
        // a cleared list.
        swipe_refresh.autoRefresh();
    }

    /**
     * 注册监听器
     */
    private void myEvent() {
        // 订阅EventBus
        EventBus.getDefault().register(this);
        // 监听键盘软键盘
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Shows the clear icon only while the field holds text.
                if (null == str || str == "" || str.length() == 0) {
                    iv_close.setVisibility(View.GONE);
                } else {
                    iv_close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard's search action and a hardware Enter key, and returns
                // true so the event is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        AndroidUtils.showToast(SpecialInsuranceActivity.this, "请输入关键字");
                    } else {
                        // searchTitle stays in every refresh and load-more request until another
                        // non-empty search or the close button clears it.
                        searchTitle = et_search.getText().toString().trim();
                        autoRefresh();
                    }
                    hideSoftWindow();
                    return true;
                }
                return false;
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text also hides the icon through the watcher, but no request is
                // sent; the list keeps its rows until the next refresh, which goes out without a
                // title.
                et_search.setText("");
                searchTitle = "";
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void initSwipeRefresh() {
        swipe_refresh.setEnableRefresh(true);
        swipe_refresh.setEnableLoadMore(true);
        swipe_refresh.setRefreshHeader(new ClassicsHeader(this));
        swipe_refresh.setRefreshFooter(new ClassicsFooter(this));
        swipe_refresh.setHeaderHeight(50);
        swipe_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to the first page; handleResp then clears mList instead of appending.
                mPage = 1;
                sendListInfo(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is bumped before the request and undone on failure or an empty page;
                // e.g. at page 3 this sends 4, and an empty reply sets mPage back to 3.
                mPage++;
                sendListInfo(false);

            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SpecialInsuranceActivity.this, SpecialDetailActivity.class);
                intent.putExtra("specialSource", "special");
                intent.putExtra("agreementSafe", (Serializable) mList.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 请求
     *
     * @param isDialog 是否显示加载对话框
     */
    private void sendListInfo(boolean isDialog) {
        if (CheckNetWork.instance().checkNetWork(SpecialInsuranceActivity.this)) {
            if (isDialog) {
                // Both callers pass false; every completion path calls setLoadingDialog(3).
                setLoadingDialog(2);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            params.put("company", response.getCompanyCode());
            params.put("type", response.getType());
            params.put("city", response.getCity());
            params.put("page", String.valueOf(mPage));
            params.put("title", searchTitle);
            sendInsuranceRequest(params, AgreeListRes.class, InsuranceAppConstants.agreement);
        } else {
            // Without a network, the refresh animations are closed and the page bump is undone, so
            // the same page is requested next time.
            setLoadingDialog(3);
            hideSwipeRefresh();
            subtractionPage();
            AndroidUtils.showToast(this, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String json, Class clz) {
        super.handleResp(json, clz);
        // Header and footer animations are finished for every response, whatever its class.
        setLoadingDialog(3);
        hideSwipeRefresh();
        if (AgreeListRes.class == clz) {
            AgreeListRes res = AndroidUtils.parseJson(json, AgreeListRes.class);
            // JSON that cannot be parsed goes to handleErrResp, which also rolls the page back.
            if (res == null) {
                handleErrResp(getString(R.string.json_error), clz);
            } else {
                if (res.getCode().equals("SUCCESS")) {  // 成功
                    // A first page replaces the list, so stale rows from earlier searches do not
                    // remain.
                    if (mPage == 1) {
                        mList.clear();
                    }
                    if (res.getAgreements() != null && res.getAgreements().size() > 0) {
                        // Rows go through remove first, so agreements the caller already selected
                        // never appear.
                        mList.addAll(remove(res.getAgreements()));
                    } else {
                        // An empty page after the first marks the footer as having no more data;
                        // on page 1 the empty view appears instead.
                        if (mPage > 1) {
                            swipe_refresh.finishLoadMoreWithNoMoreData();  // 没有更多数据
                        }
                        subtractionPage();
                    }
                    adapter.setAgreements(mList);
                } else if (res.getCode().equals("NO_DATA")) {  // 暂无更多数据
                    if (mPage == 1) {
                        mList.clear();
                    }
                    if (mPage > 1) {
                        swipe_refresh.finishLoadMoreWithNoMoreData();// 没有更多数据
                    }
                    subtractionPage();
                    adapter.setAgreements(mList);
                } else {
                    // For any other code the server's description is shown and the current rows
                    // stay.
                    AndroidUtils.showToast(this, res.getDesc());
                    subtractionPage();
                }
            }
        }
    }

    /**
     * 过滤已选择
     *
     * @param l 请求返回的特约险
     * @return 去掉已选后的列表
     */
    private List<AgreementSafe> remove(List<AgreementSafe> l) {
        // Works on the list it is given and returns that same list. For each selected agreement it
        // removes the first row with an equal agreeKey, then breaks out so the loop does not
        // continue over a list that has just changed. E.g. selected keys A and C and a page of A,
        // B and C leave B.
        if (listSafe == null || listSafe.size() == 0) {
            return l;
        }
        for (AgreementSafe selectSafe : listSafe) {
            for (AgreementSafe xfor : l) {
                if (xfor.getAgreeKey().equals(selectSafe.getAgreeKey())) {
                    l.remove(xfor);
                    break;
                }
            }
        }
        return l;
    }

    @Override
    protected void handleErrResp(String json, Class clz) {
        super.handleErrResp(json, clz);
        setLoadingDialog(3);
        hideSwipeRefresh();
        // Undoing the page bump lets the next load-more retry the page that failed.
        subtractionPage();
    }

    /**
     * 隐藏刷新
     */
    private void hideSwipeRefresh() {
        swipe_refresh.finishRefresh();
        swipe_refresh.finishLoadMore();
    }

    /**
     * 页数减一
     */
    private void subtractionPage() {
        // Floor of 1: at page 1 this does nothing.
        if (mPage > 1) mPage--;
    }

    /**
     * Shows only each agreement's name; getItem returns null and getItemId 0, so the click
     * listener reads mList by position instead.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<AgreementSafe> agreements;

        public MyAdapter(Context context) {
            this.context = context;
        }

        /**
         * The reference is kept, not copied, so later edits to mList show after the next
         * notifyDataSetChanged.
         */
        public void setAgreements(List<AgreementSafe> agreements) {
            this.agreements = agreements;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return agreements == null ? 0 : agreements.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_specialinsurance_item1, null);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            AgreementSafe agreementSafe = agreements.get(position);
            if (null != agreementSafe) {
                // A missing name is shown as an empty title.
                title.setText(agreementSafe.getAgreeName() == null ? "" : agreementSafe.getAgreeName());
            }
            return convertView;
        }
    }

    /**
     * EventBus订阅
     */
    @Subscribe
    public void onSubscribeEvent(Object o) {
        // Only type 1 is handled: the agreement is added to listSafe, so later pages filter it
        // out, and its first matching row is removed from the rows already shown.
        if (o instanceof SpecialEvent) {
            SpecialEvent event = (SpecialEvent) o;
            if (event.getType() == 1) {
                // listSafe is null when the caller passed no selection.
                if (listSafe == null) {
                    listSafe = new ArrayList<AgreementSafe>();
                }
                listSafe.add(event.getSafe());
                for (AgreementSafe xfor : mList) {
                    if (xfor.getAgreeKey().equals(event.getSafe().getAgreeKey())) {
                        mList.remove(xfor);
                        break;
                    }
                }
                adapter.setAgreements(mList);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in myEvent.
        EventBus.getDefault().unregister(this);
        // 移除订阅
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_specialinsurance;
    }

    @Override
    public void onClick(View v) {

    }

}
