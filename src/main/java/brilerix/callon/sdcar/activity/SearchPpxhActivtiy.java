/*
 * Searches vehicle brand and model entries by name and page, and broadcasts the one the user
 * picks. The model text from the intent is cut down (the part before a bracket, no Chinese
 * characters, trimmed to its letter and digit span) and used as the first query. If anything is
 * left after that, a refresh starts at once. Pull-to-refresh resets to page 1, and load-more asks
 * for the next page. handleResp then clears or extends the shared list, and it moves mPage back
 * one when a page returns nothing or fails. Tapping a row posts a getCarInfoEvent on EventBus,
 * closes the VIN search screen if it is open, and closes this screen.
 */
package brilerix.callon.sdcar.activity;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.adapter.SearchPpxhAdapter;
import brilerix.callon.bean.PpxhInfo;
import brilerix.callon.bean.PpxhListRes;
import brilerix.callon.event.getCarInfoEvent;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.InsuranceAppConstants;
import brilerix.callon.util.StringUtils;
import brilerix.callon.util.ValidateUtils;

/**
 * 品牌型号
 */
public class SearchPpxhActivtiy extends BaseActivity{
    private EditText et_search;
    private ImageView iv_close;
    private ListView listView;
    private LinearLayout ll_no_data;
    private SmartRefreshLayout swipe_refresh;
    /**
     * Created only after the item listener is set, but before any request can be sent.
     */
    private SearchPpxhAdapter adapter;
    private String company = "";
    private String city = "";
    private String ppxh = "";
    private String desc = "";
    private String licenseNo = "";
    private TextView tvRight,tv_error;
    /**
     * The page that was last requested. It is raised before a load-more request and moved back by
     * subtractionPage when that page brings nothing, so it tracks the last page that returned
     * data.
     */
    private int mPage = 1;
    /**
     * The results of every page loaded so far; page 1 replaces it and later pages append to it.
     */
    private List<PpxhInfo> mList = new ArrayList<>();
    /**
     * The text actually sent as the name; it is set only when a search starts, not on every
     * keystroke.
     */
    private String searchValue;
    /**
     * When true, the desc text from the intent is shown in tv_error above the results.
     */
    private boolean isError;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_searchppxh;
    }

    @Override
    protected void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_error = (TextView) findViewById(R.id.tv_error);
        swipe_refresh = (SmartRefreshLayout) findViewById(R.id.swipe_refresh);
        listView = (ListView) findViewById(R.id.lv_result);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        tvRight = (TextView) findViewById(R.id.tv_search);
        initValues();
    }

    private void initValues() {
        if (getIntent() != null){
            isError = getIntent().getBooleanExtra("isError", false);
            ppxh = getIntent().getStringExtra("get_ppxh");
            company = getIntent().getStringExtra("company");
            city = getIntent().getStringExtra("city");
            desc = getIntent().getStringExtra("desc");
            licenseNo = getIntent().getStringExtra("licenseNo");
        }
        setTitle("品牌型号搜索");

        initSwipeRefresh();
    }

    private void initSwipeRefresh() {
        tvRight.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        et_search.addTextChangedListener(new PpxhTextWatcher());
        et_search.setImeOptions(EditorInfo.IME_ACTION_DONE);

        swipe_refresh.setEnableRefresh(true);
        swipe_refresh.setEnableLoadMore(true);
        swipe_refresh.setRefreshHeader(new ClassicsHeader(self));
        swipe_refresh.setRefreshFooter(new ClassicsFooter(self));
        swipe_refresh.setHeaderHeight(50);
        swipe_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every refresh, including autoRefresh, starts over from the first page.
                mPage = 1;
                sendPpxhListInfo(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before sending. If this page comes back empty or fails, subtractionPage
                // lowers it again so that the next load-more asks for the same page.
                mPage = mPage + 1;
                sendPpxhListInfo(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null strings become empty strings, so the event never carries a null name, id or
                // class. Seat count and exhaust scale are passed on as they are.
                PpxhInfo info = (PpxhInfo) adapter.getItem(position);
                String vehicleName = "";
                if (info.getVehicleName() == null) {
                    vehicleName = "";
                } else {
                    vehicleName = info.getVehicleName();
                }
                String vehicleId = "";
                if (info.getVehicleId() == null) {
                    vehicleId = "";
                } else {
                    vehicleId = info.getVehicleId();
                }
                String vehicleClass = "";
                if (info.getVehicleClass() == null) {
                    vehicleClass = "";
                } else {
                    vehicleClass = info.getVehicleClass();
                }
                int vehicleSeat = info.getVehicleSeat();
                double exhaustScale = info.getExhaustScale();
                //将选中的车型数据发送出去用于回显
                EventBus.getDefault().post(new getCarInfoEvent(vehicleName, vehicleId, vehicleClass, vehicleSeat, exhaustScale));
                // A static reference to the VIN search screen lets a pick here close that screen
                // too, so the user goes back past both.
                if (SearchPpxhForVinActivtiy.searchPpxhForVinActivtiy != null){
                    SearchPpxhForVinActivtiy.searchPpxhForVinActivtiy.finish();
                }
                SearchPpxhActivtiy.this.finish();
            }
        });
        adapter = new SearchPpxhAdapter(this);
        listView.setAdapter(adapter);

        if (isError){
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(desc);
        }else{
            tv_error.setVisibility(View.GONE);
        }
        //处理数据
        //去除括号
        if (ppxh.contains("(")) {
            // Only the first ASCII '(' is used, and the full-width '（' is checked only when no
            // ASCII one is present. For example, "ABC123(xx)" becomes "ABC123".
            int index = ppxh.indexOf("(");
            ppxh = ppxh.substring(0, index);
        } else if (ppxh.contains("（")) {
            int index = ppxh.indexOf("（");
            ppxh = ppxh.substring(0, index);
        }
        //去除中文
        ppxh = ppxh.replaceAll("[\\u4e00-\\u9fa5]", "");
        int firstindex = 0;
        int lastindex = 0;
        char[] arr = ppxh.toCharArray();
        //字母或者数字
        if (ValidateUtils.isNumOrEng(ppxh)) {
            for (int i = 0; i < arr.length; i++) {
                if (ValidateUtils.isNumOrEng(String.valueOf(arr[i]))) {
                    firstindex = i;
                    break;
                }
            }
            for (int i = 0; i < arr.length; i++) {
                if (ValidateUtils.isNumOrEng(String.valueOf(arr[i]))) {
                    lastindex = i;
                }
            }
            ppxh = ppxh.substring(firstindex, lastindex + 1);
        }

        et_search.setText(ppxh);
        // Puts the cursor after the prefilled text.
        et_search.setSelection(et_search.getText().length());

        if(!TextUtils.isEmpty(et_search.getText().toString().trim())){//进来的时候，开始搜索，
            searchValue = et_search.getText().toString().trim() ;
            // Triggers onRefresh, which sets page 1 and sends the first request.
            swipe_refresh.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                et_search.setText("");
                break;
            case R.id.tv_search:
                hideSoftWindow();
                // The same cleaned and trimmed text is both tested for emptiness and used as the
                // query, so the request uses exactly what passed the check.
                if (TextUtils.isEmpty(StringUtils.clearPai(et_search.getText().toString().trim()))){
                    AndroidUtils.showToast(this, "品牌型号不能为空");
                }else{
                    searchValue = StringUtils.clearPai(et_search.getText().toString().trim());
                    swipe_refresh.autoRefresh();
                }
                break;
        }
    }

    /**
     * Every call here passes false, so the refresh header or footer is the only progress shown
     * during these requests.
     */
    private void sendPpxhListInfo(boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog) {
                setLoadingDialog(2);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("name", searchValue);
            data.put("company", company);
            // mPage is read at send time, so the refresh and load-more handlers must set it before
            // calling this method.
            data.put("page", mPage);
            sendInsuranceRequest(data, PpxhListRes.class, InsuranceAppConstants.searchModel);
        } else {
            setLoadingDialog(3);
            hideSwipeRefresh();
            // No request is sent in this case, so a page number raised by load-more is moved back.
            subtractionPage();
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        setLoadingDialog(3);
        // The no-data layout is attached as the empty view only once a reply has arrived.
        listView.setEmptyView(ll_no_data);
        hideSwipeRefresh();
        if (PpxhListRes.class == clazz) {
            PpxhListRes res = (PpxhListRes) AndroidUtils.parseJson(msg, PpxhListRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // Page 1 replaces the old results, while later pages add to them.
                    if (mPage == 1) {
                        mList.clear();
                    }
                    if (res.getModels() != null && res.getModels().size() > 0) {
                        mList.addAll(res.getModels());
                    } else {
                        // Example: a load-more from page 3 asks for page 4. An empty reply marks
                        // that there is no more data and moves mPage back to 3. On page 1 the
                        // cleared list is shown empty and mPage stays at 1.
                        if (mPage > 1) {
                            swipe_refresh.finishLoadMoreWithNoMoreData();
                        }
                        subtractionPage();
                    }
                    adapter.setList(mList);
                } else if (res.getCode().equals("NO_DATA")) {
                    if (mPage == 1) {
                        mList.clear();
                    }
                    if (mPage > 1) {
                        swipe_refresh.finishLoadMoreWithNoMoreData();
                    }
                    subtractionPage();
                    adapter.setList(mList);
                } else {
                    // For other codes the current list stays as it is, and only a page raised by
                    // load-more is moved back.
                    AndroidUtils.showToast(self, res.getDesc());
                    subtractionPage();
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        // Parse failures from handleResp also arrive here, so they too stop the refresh animation
        // and move the page back.
        super.handleErrResp(msg, clazz);
        setLoadingDialog(3);
        hideSwipeRefresh();
        subtractionPage();
    }

    private void hideSwipeRefresh() {
        swipe_refresh.finishRefresh();
        swipe_refresh.finishLoadMore();
    }

    private void subtractionPage() {
        // Never lowers the page below 1, so a failed first page stays at page 1.
        if (mPage > 1) {
            mPage = mPage - 1;
        }
    }
    private class PpxhTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the search box has text.
            if (s != null && s != "" && s.length() != 0) {
                iv_close.setVisibility(View.VISIBLE);
            } else {
                iv_close.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
