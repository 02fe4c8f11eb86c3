/*
 * Searches vehicle brand and model entries by name, page by page, and reports the chosen entry to
 * the rest of the app. The search text is prefilled from the intent's get_ppxh value after
 * brackets and Chinese characters are trimmed off, and a search starts at once if anything
 * remains; the search button starts a new one. Pull-to-refresh resets to page 1 and load-more
 * raises mPage, and both call sendPpxhListInfo. handleResp either replaces or extends mList with
 * the reply, while the failure paths roll mPage back. Tapping a row posts a GetCarInfoEvent on the
 * default EventBus and closes this screen and, if it is open, the VIN search screen.
 */
package brilerix.sdcar.activity;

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

import androidx.annotation.NonNull;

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
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.StringUtils;
import brilerix.callon.util.ValidateUtils;
import brilerix.sdcar.adapter.SearchPpxhAdapter;
import brilerix.sdcar.bean.PpxhInfo;
import brilerix.sdcar.event.GetCarInfoEvent;
import brilerix.sdcar.response.PpxhListRes;
import brilerix.sdcar.util.InsuranceAppConstants;

/**
 * 描述：车型搜索
 */
public class SearchPpxhActivtiy extends BaseActivity {
    private ImageView iv_close;
    private TextView tvRight;
    private EditText et_search;
    private TextView tv_error;
    private LinearLayout ll_no_data;
    /**
     * When true, tv_error shows the desc extra above the results.
     */
    private boolean isError;
    private ListView listView;
    private SearchPpxhAdapter adapter;
    private SmartRefreshLayout swipe_refresh;
    private String company = "";
    private String city = "";
    /**
     * Model text from the intent; it is cleaned once in initSwipeRefresh and then becomes the
     * prefilled query.
     */
    private String ppxh = "";
    private String desc = "";
    private String licenseNo = "";
    /**
     * Page asked for by the latest request. It starts at 1, is reset to 1 on refresh and is raised
     * on load-more.
     */
    private int mPage = 1;
    private List<PpxhInfo> mList = new ArrayList<PpxhInfo>();
    /**
     * Query used by every page request. It changes only right before autoRefresh, so load-more
     * keeps searching the same text even if the field has been edited since.
     */
    private String searchValue;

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
        if (getIntent() != null) {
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
        et_search.addTextChangedListener(new MyTextWatch());
        et_search.setImeOptions(EditorInfo.IME_ACTION_DONE);


        swipe_refresh.setEnableRefresh(true);//是否启用刷新
        swipe_refresh.setEnableLoadMore(true);//是否启加载
        swipe_refresh.setRefreshHeader(new ClassicsHeader(self));
        swipe_refresh.setRefreshFooter(new ClassicsFooter(self));
        swipe_refresh.setHeaderHeight(50);
        swipe_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, which makes handleResp clear mList before adding
                // the results.
                mPage = 1;
                sendPpxhListInfo(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, and subtractionPage undoes the raise if
                // the request fails or comes back empty.
                mPage++;
                sendPpxhListInfo(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = adapter.getItem(position);
                PpxhInfo ppxhInfo = (PpxhInfo) obj;
                // Missing text fields become empty strings before the event is posted; seats and
                // exhaust are primitives and pass as they are.
                String vehicleName = ppxhInfo.getVehicleName() == null ? "" : ppxhInfo.getVehicleName();
                String vehicleId = ppxhInfo.getVehicleId() == null ? "" : ppxhInfo.getVehicleId();
                String vehicleClass = ppxhInfo.getVehicleClass() == null ? "" : ppxhInfo.getVehicleClass();
                int vehicleSeat = ppxhInfo.getVehicleSeat();
                double exhaustScale = ppxhInfo.getExhaustScale();
                EventBus.getDefault().post(new GetCarInfoEvent(vehicleName, vehicleId, vehicleClass, vehicleSeat, exhaustScale));
                // The VIN search screen is closed through its static reference, so the user
                // returns past both screens.
                if (SearchPpxhForVinActivtiy.searchPpxhForVinActivtiy != null) {
                    SearchPpxhForVinActivtiy.searchPpxhForVinActivtiy.finish();
                }

                finish();
            }
        });

        adapter = new SearchPpxhAdapter(this);
        listView.setAdapter(adapter);


        if (isError) {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(desc);
        } else {
            tv_error.setVisibility(View.GONE);
        }

        // Everything from the first ASCII or full-width opening bracket onwards is dropped, so
        // "ABC123(auto)" becomes "ABC123".
        if (ppxh.contains("(")) {
            int indexa = ppxh.indexOf("(");
            ppxh = ppxh.substring(0, indexa);
        } else if (ppxh.contains("（")) {
            int indexa = ppxh.indexOf("（");
            ppxh = ppxh.substring(0, indexa);
        }

        // Characters in the range U+4E00 to U+9FA5 are removed, so a prefix written in Chinese
        // disappears and the rest of the text stays.
        ppxh = ppxh.replaceAll("[\\u4e00-\\u9fa5]", "");
        char[] charArray = ppxh.toCharArray();
        // When the whole remainder passes isNumOrEng, the two loops find the first and the last
        // single character that pass it, and the text is cut to that span, both ends included.
        if (ValidateUtils.isNumOrEng(ppxh)) {
            int startIndex = 0;
            for (int i = 0; i < charArray.length; i++) {
                String substring = String.valueOf(charArray[i]);
                boolean numOrEng = ValidateUtils.isNumOrEng(substring);
                if (numOrEng) {
                    startIndex = i;
                    break;
                }
            }


            int endIndex = 0;
            for (int i = 0; i < charArray.length; i++) {
                String substring = String.valueOf(charArray[i]);
                boolean numOrEng = ValidateUtils.isNumOrEng(substring);
                if (numOrEng) {
                    endIndex = i;
                }
            }
            ppxh = ppxh.substring(startIndex, endIndex + 1);
        }
        et_search.setText(ppxh);
        // Moves the cursor to the end of the prefilled text.
        et_search.setSelection(et_search.getText().length());
        if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
            searchValue = et_search.getText().toString().trim();
            // autoRefresh fires onRefresh, so the first search runs on page 1 without a tap.
            swipe_refresh.autoRefresh();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                et_search.setText("");
                break;
            case R.id.tv_search:
                hideSoftWindow();
                // The field is trimmed and passed through StringUtils.clearPai before the empty
                // check, and the same cleaned text becomes searchValue.
                if (TextUtils.isEmpty(StringUtils.clearPai(et_search.getText().toString().trim()))) {
                    AndroidUtils.showToast(this, "品牌型号不能为空");
                } else {
                    searchValue = StringUtils.clearPai(et_search.getText().toString().trim());
                    swipe_refresh.autoRefresh();
                }
                break;
        }
    }


    /**
     * 车型搜索
     */
    private void sendPpxhListInfo(boolean showLoad) {
        // The callers in this class pass false for showLoad, so progress shows only in the refresh
        // header and footer.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (showLoad) {
                setLoadingDialog(2);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            params.put("name", searchValue);
            params.put("company", company);
            params.put("page", mPage);
            params.put("city", city);
            sendInsuranceRequest(params, PpxhListRes.class, InsuranceAppConstants.searchModel);
        } else {
            // With no network, the animations are stopped and the page is rolled back, so the next
            // load-more asks for the same page again.
            setLoadingDialog(3);
            hideSwipeRefresh();
            subtractionPage();
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected void handleResp(String response, Class clz) {
        super.handleResp(response, clz);
        setLoadingDialog(3);
        // The empty view is attached only once a reply arrives, so the no-data layout does not
        // appear before the first search.
        listView.setEmptyView(ll_no_data);
        hideSwipeRefresh();
        if (PpxhListRes.class == clz) {
            PpxhListRes ppxhListRes = AndroidUtils.parseJson(response, PpxhListRes.class);
            if (ppxhListRes == null) {
                handleErrResp(getString(R.string.json_error), clz);
            } else {

                if (ppxhListRes.getCode().equals("SUCCESS")) {
                    // Page 1 replaces the list and later pages append to it.
                    if (mPage == 1) {
                        mList.clear();
                    }
                    if (ppxhListRes.getModels() != null && ppxhListRes.getModels().size() > 0) {
                        mList.addAll(ppxhListRes.getModels());
                    } else {
                        // An empty later page marks the end of paging, while an empty page 1 just
                        // leaves the cleared list.
                        if (mPage > 1) {
                            swipe_refresh.finishLoadMoreWithNoMoreData();
                        }
                        subtractionPage();
                    }
                    adapter.setList(mList);
                } else if (ppxhListRes.getCode().equals("NO_DATA")) {
                    if (mPage == 1) {
                        mList.clear();
                    }
                    if (mPage > 1) {
                        swipe_refresh.finishLoadMoreWithNoMoreData();
                    }
                    subtractionPage();
                    adapter.setList(mList);
                } else {
                    // Any other code keeps the current list and shows the server's description.
                    AndroidUtils.showToast(self, ppxhListRes.getDesc());
                    subtractionPage();
                }

            }
        }
    }

    @Override
    protected void handleErrResp(String response, Class clz) {
        super.handleErrResp(response, clz);
        setLoadingDialog(3);
        hideSwipeRefresh();
        subtractionPage();
    }


    /**
     * 取消加载更多动画
     */
    private void hideSwipeRefresh() {
        // Both animations are stopped, because the reply does not say whether it came from a
        // refresh or a load-more.
        swipe_refresh.finishRefresh();
        swipe_refresh.finishLoadMore();
    }

    /**
     * 如果加载失败 页码需要-1
     */
    private void subtractionPage() {
        // mPage never goes below 1. For example, a failed load of page 3 returns mPage to 2, so
        // the next load-more asks for page 3 again.
        if (mPage > 1) {
            mPage -= 1;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_searchppxh;
    }

    private class MyTextWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is shown only while the field has text.
            if (s == null || s == "" || s.length() == 0) {
                iv_close.setVisibility(View.GONE);
            } else {
                iv_close.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
