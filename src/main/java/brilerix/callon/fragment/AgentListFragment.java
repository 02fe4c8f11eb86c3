/*
 * Shows a paged, pull-to-refresh list of agent statuses fetched from the server for the account
 * phone stored in shared preferences. Pull-down resets to page 1 and pull-up advances the page.
 * queryAgentList sends the filters set by refresh() and merges each reply into listData, which the
 * adapter always receives. When a page comes back empty or the request fails, the page counter is
 * rolled back. The adapter's status callback sends an update request and, on success, reloads page
 * 1. The host must be an AgentActivity, and refresh() needs initView to have run.
 */
package brilerix.callon.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.AgentActivity;
import brilerix.callon.adapter.AgentAdapter;
import brilerix.callon.bean.AgentStatus;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.QueryAgentStatusRequest;
import brilerix.callon.nethttp.request.UpdateAgentStatusRequest;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.nethttp.response.QueryAgentStatusResponse;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;

public class AgentListFragment extends BaseFragment implements AgentAdapter.OnAgentStatusListener{
    /**
     * Passed to HttpHelper as the request tag.
     */
    private static String TAG = "AgentListFragment";


    private AgentActivity activity;
    private AgentAdapter mAdapter;
    private SmartRefreshLayout swipe_refresh;
    private ListView lv_agent;
    private ImageView iv_empty;

    /**
     * Both filters stay 0 until refresh() sets them; the pull gestures reuse whatever values were
     * last set.
     */
    private int accountStatus;
    private int agentStatus;
    private List<AgentStatus> listData = new ArrayList<>();

    /**
     * One-based number of the last page requested; it is raised before a load-more and lowered
     * again if that page yields nothing.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AgentActivity.
        activity = (AgentActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_agent_fragment;
    }

    @Override
    public int getTitleRes() {
        // Returning 0 makes BaseFragment skip setting the title text.
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        swipe_refresh = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh);
        lv_agent = (ListView) view.findViewById(R.id.lv_agent);
        iv_empty = (ImageView) view.findViewById(R.id.iv_empty);

        mAdapter = new AgentAdapter(activity);
        lv_agent.setAdapter(mAdapter);
        // Registering this fragment routes the adapter's status actions to agentStatus(), and from
        // there to updateAgentStatus.
        mAdapter.setOnAgentStatusListener(this);
        initSwipeRefresh();
    }

    private void initSwipeRefresh(){
        swipe_refresh.setEnableRefresh(true);
        swipe_refresh.setEnableLoadMore(true);
        swipe_refresh.setRefreshHeader(new ClassicsHeader(activity));
        swipe_refresh.setRefreshFooter(new ClassicsFooter(activity));
        swipe_refresh.setHeaderHeight(50);
        swipe_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Gesture-started loads pass false, so the swipe header or footer is the progress
                // indicator, and stopProgressDialog finishes that animation instead of hiding a
                // dialog.
                page = 1;
                queryAgentList(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: on page 2, load-more requests page 3; if page 3 is empty,
                // subtractionPage brings the counter back to 2, so the next load-more asks for
                // page 3 again.
                page++;
                queryAgentList(false);
            }
        });
    }

    private void queryAgentList(final boolean isShowDialog) {
        QueryAgentStatusRequest request = new QueryAgentStatusRequest();

        request.setIsFirstSuperior(agentStatus);
        request.setIsVerify(accountStatus);
        request.setPageNum(page);
        // Ten rows per page; the phone comes from the "accounts" preference entry.
        request.setPageSize(10);
        request.setPhone(SharedPrefUtils.getInstance().getEntity("accounts"));

        HttpHelper.getInstance().post(HttpMethod.QUERYAGENTSTATUS, request.getBean(), TAG, new HttpCallBack<QueryAgentStatusResponse>() {
            @Override
            public void startProgressDialog() {
                if (isShowDialog){
                    showDialog();
                }
            }

            @Override
            public void onSuccess(QueryAgentStatusResponse queryAgentStatusResponse) {
                // The empty view is attached only once a reply arrives, so the empty image does
                // not flash before the first load finishes.
                lv_agent.setEmptyView(iv_empty);
                // A null reply leaves the list and page untouched.
                if (queryAgentStatusResponse == null){
                    return;
                }
                if (queryAgentStatusResponse.isSuccess()){
                    // Page 1 clears the old rows, so a refresh replaces the list instead of
                    // appending duplicates.
                    if (page == 1){
                        listData.clear();
                    }
                    if (queryAgentStatusResponse.getAgentList() != null && queryAgentStatusResponse.getAgentList().size() > 0){
                        listData.addAll(queryAgentStatusResponse.getAgentList());
                    }else {
                        // The no-more-data state is used only for later pages; an empty first page
                        // just shows the empty view through the adapter.
                        if (page > 1){
                            swipe_refresh.finishLoadMoreWithNoMoreData();
                        }
                        subtractionPage();
                    }

                    // The same listData instance is handed over every time, so the adapter sees
                    // the cleared or extended list.
                    mAdapter.setListBeans(listData);
                }else {
                    // A "NO_DATA" code is handled like an empty successful page; any other error
                    // toasts the description and keeps the current rows.
                    if (queryAgentStatusResponse.getCode().equals("NO_DATA")){
                        if (page == 1){
                            listData.clear();
                        }
                        if (page > 1){
                            swipe_refresh.finishLoadMoreWithNoMoreData();
                        }
                        subtractionPage();
                        mAdapter.setListBeans(listData);
                    }else {
                        AndroidUtils.showToast(activity,queryAgentStatusResponse.getDesc());
                        subtractionPage();
                    }
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                AndroidUtils.showToast(activity,failureMsg);
                subtractionPage();
            }

            @Override
            public void stopProgressDialog() {
                // isShowDialog is true only for loads started from refreshDialog; those hide the
                // blocking dialog, while gesture loads finish the swipe animations.
                if (isShowDialog){
                    hiddenDialog();
                }else {
                    hideSwipeRefresh();
                }
            }
        });
    }

    // 减一页
    private void subtractionPage(){
        // Never lowers the page below 1, so a failed first page stays at 1.
        if (page > 1){
            page -= 1;
        }
    }

    private void hideSwipeRefresh(){
        swipe_refresh.finishRefresh();
        swipe_refresh.finishLoadMore();
    }

    /**
     * Public entry point: stores the filters and reloads from page 1 behind the loading dialog; it
     * touches swipe_refresh, so it must come after initView.
     */
    public void refresh(int accountStatus, int agentStatus){
        this.accountStatus = accountStatus;
        this.agentStatus = agentStatus;
        refreshDialog();
    }

    private void refreshDialog(){
        page = 1;
        // Clears any earlier no-more-data state so load-more works again after a reset.
        swipe_refresh.setNoMoreData(false);
        queryAgentList(true);
    }


    @Override
    public void agentStatus(AgentStatus agentStatus) {
        updateAgentStatus(agentStatus);
    }

    private void updateAgentStatus(final AgentStatus agentStatus){
        UpdateAgentStatusRequest request = new UpdateAgentStatusRequest();
        // The row's pass status is sent as the verify flag for that row's uuid and sales user.
        request.setIsVerify(agentStatus.getPassStatus());
        request.setSalesUser(agentStatus.getSalesUser());
        request.setUuid(agentStatus.getUuid());
        HttpHelper.getInstance().post(HttpMethod.UPDATEAGENTSTATUS, request.getBean(), TAG, new HttpCallBack<HttpResHeader>() {
            @Override
            public void startProgressDialog() {
                // The dialog opened here is not closed on success: refreshDialog's reload shows
                // the same dialog again and its own stopProgressDialog hides it, so the dialog
                // stays up through both requests.
                showDialog();
            }

            @Override
            public void onSuccess(HttpResHeader httpResHeader) {
                // The null and error paths must hide the dialog themselves, because this
                // callback's stopProgressDialog is empty.
                if (httpResHeader == null){
                    hiddenDialog();
                    return;
                }
                if (httpResHeader.isSuccess()){
                    refreshDialog();
                }else {
                    hiddenDialog();
                    AndroidUtils.showToast(self,httpResHeader.getDesc());
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                hiddenDialog();
                AndroidUtils.showToast(self,failureMsg);
            }

            @Override
            public void stopProgressDialog() {
            }
        });
    }
}
