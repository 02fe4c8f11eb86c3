package brilerix.callon.mainfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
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
import brilerix.callon.activity.AgentActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.activity.MessageDetailActivity;
import brilerix.callon.activity.MyStoreActivity;
import brilerix.callon.bean.Msg;
import brilerix.callon.bean.MsgNum;
import brilerix.callon.fragment.BaseFragment;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.QueryMessageInforeq;
import brilerix.callon.nethttp.response.MsgNoReadCountRes;
import brilerix.callon.nethttp.response.QueryMessageListRes;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.StatusBarUtil;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.sdcar.adapter.MessageListAdapter;
import brilerix.sdcar.event.MsgCountEvent;
import brilerix.sdcar.response.OrderDetailsResponse;
import widget.BadgeView;

/**
 * 消息
 */
public class NewsFragment extends BaseFragment {

    private LinearLayout ll_no_message, ll_bradge;
    private FrameLayout title;
    private static String TAG = "NewsFragment";
    private SmartRefreshLayout swipeRefresh;
    private ListView lv_show;
    private MessageListAdapter adapter;
    private static String[] Tabs = new String[]{"订单", "销售", "审核", "系统"};
    private List<Msg> beanList = new ArrayList<>();
    private List<BadgeView> badgeViews = new ArrayList<>();
    private int page = 1, msg_type;
    private TabLayout slidingTabs;
    private Map<String, Object> map;

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void initView() {
        setTitle("消息");
        lv_show = view.findViewById(R.id.lv_show);
        ll_no_message = view.findViewById(R.id.ll_no_message);
        title = view.findViewById(R.id.title);
        ll_bradge = view.findViewById(R.id.ll_bradge);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        slidingTabs = view.findViewById(R.id.slidingTabs);
        StatusBarUtil.setPadding(self, title);
        view.findViewById(R.id.back).setVisibility(View.INVISIBLE);

        registerLiveDateBus();
        initSwipeRefresh();
        initBradge();
        getItemView();
        searchNoReadNum();
        myEvent();
    }

    private void initBradge() {
        badgeViews.clear();
        for (int i = 0; i < Tabs.length; i++) {
            BadgeView badgeView = new BadgeView(self);
            badgeView.setBadgeGravity(Gravity.CENTER);// 定位
            badgeView.setBadgeMargin(20, 0, 0, 5);
            badgeView.setTargetView(ll_bradge.getChildAt(i));
            badgeView.setBadgeCount(0);
            badgeView.setBackgroundResource(R.drawable.arc_bg9_ff6724);

            badgeViews.add(badgeView);
        }
    }

    private void initSwipeRefresh() {
        swipeRefresh.setEnableRefresh(true);//是否启用下拉刷新功能
        swipeRefresh.setEnableLoadMore(true);//是否启用上拉加载功能
        swipeRefresh.setRefreshHeader(new ClassicsHeader(self)).setRefreshFooter(new ClassicsFooter(self));
        swipeRefresh.setHeaderHeight(50f);
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                searchNotice(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                searchNotice(false);
            }
        });

        lv_show.setEmptyView(ll_no_message);
        adapter = new MessageListAdapter(self, beanList);
        lv_show.setAdapter(adapter);
    }

    private void getItemView() {
        if (Tabs.length > 0) {
            for (int i = 0; i < Tabs.length; i++) {
                if (i == 0) {
                    slidingTabs.addTab(slidingTabs.newTab().setText(Tabs[i]), true);
                } else {
                    slidingTabs.addTab(slidingTabs.newTab().setText(Tabs[i]), false);
                }
            }
        }
        setStatus(slidingTabs.getTabAt(0));
    }

    private void setStatus(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                msg_type = 2;
                break;
            case 1:
                msg_type = 4;
                break;
            case 2:
                msg_type = 5;

                break;
            case 3:
                msg_type = 1;
                break;
        }

        visiableAllRead();
        refreshDialog();
    }

    private void refreshDialog() {
        page = 1;

        swipeRefresh.setNoMoreData(false);
        searchNotice(true);
    }

    private void myEvent() {
        slidingTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setStatus(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //点击每条消息的跳转
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ButtonUtils.isFastDoubleClick(position)) {
                    Msg msg = beanList.get(position);
                    if (msg != null) {
                        setItemJump(msg);
                    }
                }
            }
        });

    }

    //查询消息
    private void searchNotice(boolean isShowLoadingDialog) {
        QueryMessageInforeq queryMessageInforeq=new QueryMessageInforeq();
        queryMessageInforeq.setPhone(SharedPrefUtils.getInstance().getEntity("accounts"));
        queryMessageInforeq.setMsgType(msg_type);
        queryMessageInforeq.setPageNum(page);

        HttpHelper.getInstance().post(HttpMethod.MSGS, queryMessageInforeq.getBean(), TAG, new HttpCallBack<QueryMessageListRes>() {
            @Override
            public void startProgressDialog() {
                if (isShowLoadingDialog) {
                    showDialog();
                }
            }

            @Override
            public void stopProgressDialog() {
                if (isShowLoadingDialog) {
                    hiddenDialog();
                } else {
                    hideSwipeRefresh();
                }
            }

            @Override
            public void onSuccess(QueryMessageListRes response) {
                if (response == null) {
                    return;
                }

                if (response.isSuccess()) {
                    if (page == 1) {
                        beanList.clear();
                    }
                    if (response.getList().size() > 0) {
                        beanList.addAll(response.getList());
                    } else {
                        if (page > 1) {
                            swipeRefresh.finishLoadMoreWithNoMoreData();
                        }
                        subtractionPage();
                    }
                    if (adapter != null) {
                        adapter.setList(beanList);
                    }

                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                    subtractionPage();
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
                subtractionPage();
            }
        });
    }

    private void subtractionPage() {
        if (page > 1) {
            page--;
        }
    }

    private void hideSwipeRefresh() {
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore();
    }

    //设置跳转方式
    private void setItemJump(Msg msg) {
        if (msg.getIsRead() == 0) {
            msg.setIsRead(1);
            adapter.notifyDataSetChanged();
            setRead(msg);
        }
        if (msg.getMsgType() == 2) {//跳转至订单详情
            if (!TextUtils.isEmpty(msg.getOrderNo())) {
                sendOrderDetailInfo(msg.getOrderNo());
            }
        } else if (msg.getMsgType() == 1) {
            switch (msg.getSysType()) {
                case 9:
                    map = new HashMap<>();
                    map.put("sourceCode", "0");
                    startActivity(MyStoreActivity.class, map);
                    break;
                case 6:
                    map = new HashMap<>();
                    map.put("visitTimeCode", "3");
                    startActivity(MyStoreActivity.class, map);
                    break;
                case 7:
                    map = new HashMap<>();
                    map.put("visitTimeCode", "4");
                    startActivity(MyStoreActivity.class, map);
                    break;
                case 8:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgIntent", msg);
                    startActivity(MessageDetailActivity.class, bundle);
                    break;
                case 10:
                    map = new HashMap<>();
                    map.put("accountStatus",0);
                    map.put("agentStatus", 0);
                    startActivity(AgentActivity.class, map);
                    break;
            }
        } else if (msg.getMsgType() == 4) {
            Map<String, Object> map = new HashMap<>();
            map.put("mainSource", "report");
            startActivity(MainActivity.class, map);
        } else if (msg.getMsgType() == 5) {
            Map<String, Object> map = new HashMap<>();
            map.put("accountStatus", 1);
            map.put("agentStatus", 1);
            startActivity(AgentActivity.class, map);
        }

    }

    private void sendOrderDetailInfo(String orderNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        map.put("order", orderNo);
        map.put("source", "2");
        HttpHelper.getInstance().post(HttpMethod.ORDERDETAIL, map, TAG, new HttpCallBack<OrderDetailsResponse>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(OrderDetailsResponse response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.detailResponse, response);
                    Map<String, String> map = new HashMap<>();
                    map.put(Constants.detailSource, "orderList");
                    startActivity(OrderDetailActivity.class, map, bundle);
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }

            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }
        });
    }

    //单条消息设为已读
    private void setRead(Msg msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", msg.getUuid());
        map.put("phone", SharedPrefUtils.getInstance().getEntity("accounts"));
        HttpHelper.getInstance().post(HttpMethod.MSG_SETREAD, map, TAG, new HttpCallBack<MsgNoReadCountRes>() {
            @Override
            public void startProgressDialog() {
            }

            @Override
            public void stopProgressDialog() {
            }

            @Override
            public void onSuccess(MsgNoReadCountRes response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    LiveEventBus.get().with("jpNoReadNum", MsgCountEvent.class).post(new MsgCountEvent(msg_type, response,0,false));

                    setNoReadNum(response);
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }

            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }
        });
    }

    //某一Tab下全部已读
    private void setTypeRead() {
        Map<String, Object> map = new HashMap<>();
        map.put("msgType", msg_type);
        map.put("phone", SharedPrefUtils.getInstance().getEntity("accounts"));
        HttpHelper.getInstance().post(HttpMethod.MSG_UPDATESTATUS, map, TAG, new HttpCallBack<MsgNoReadCountRes>() {
            @Override
            public void startProgressDialog() {
            }

            @Override
            public void stopProgressDialog() {
            }

            @Override
            public void onSuccess(MsgNoReadCountRes response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    LiveEventBus.get().with("jpNoReadNum", MsgCountEvent.class).post(new MsgCountEvent(msg_type, response,0,false));
                    setNoReadNum(response);
                    refreshDialog();
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }
        });
    }

    //页面初始加载未读消息数量
    private void searchNoReadNum() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", SharedPrefUtils.getInstance().getEntity("accounts"));
        HttpHelper.getInstance().post(HttpMethod.MSG_NOREAD, map, TAG, new HttpCallBack<MsgNoReadCountRes>() {
            @Override
            public void startProgressDialog() {
            }

            @Override
            public void stopProgressDialog() {
            }

            @Override
            public void onSuccess(MsgNoReadCountRes response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    setNoReadNum(response);
                } else {
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtils.showToast(self, msg);
            }
        });
    }

    private void setNoReadNum(MsgNoReadCountRes response) {
        if (response == null || response.getMsgTypeNums() == null) {
            return;
        }
        List<MsgNum> list = response.getMsgTypeNums();
        for (MsgNum data : list) {
            switch (data.getMsgType()) {
                case 2:
                    badgeViews.get(0).setBadgeCount(data.getNum());
                    break;
                case 4:
                    badgeViews.get(1).setBadgeCount(data.getNum());
                    break;
                case 5:
                    badgeViews.get(2).setBadgeCount(data.getNum());
                    break;
                case 1:
                    badgeViews.get(3).setBadgeCount(data.getNum());
                    break;
            }
        }
        visiableAllRead();
    }

    private void visiableAllRead() {
        BadgeView badgeView = null;
        switch (msg_type) {
            case 2:
                badgeView = badgeViews.get(0);
                break;
            case 4:
                badgeView = badgeViews.get(1);
                break;
            case 5:
                badgeView = badgeViews.get(2);
                break;
            case 1:
                badgeView = badgeViews.get(3);
                break;
        }
        if (badgeView.getVisibility() == View.VISIBLE) {//Tab下有未读
            setHelpTitle("全部已读");
        } else {//Tab下没有未读
            setHelpTitle("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txthelp) {
            String title = "";
            switch (msg_type) {
                case 2:
                    title = "订单";
                    break;
                case 4:
                    title = "销售";
                    break;
                case 5:
                    title = "审核";
                    break;
                case 1:
                    title = "系统";
                    break;
            }
            DialogTool.createTwoButError(self, DialogTool.DIALOG__TWOBUTTON_ERROR, "hint", "确定将" + title + "消息全部设置为已读吗？", "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Dialog) v.getTag()).dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTypeRead();
                    ((Dialog) v.getTag()).dismiss();
                }
            });
        }
    }//end onclick


    //注册消息监听
    private void registerLiveDateBus() {
        LiveEventBus.get().with("jpNoReadNum", MsgCountEvent.class).observe(this, new Observer<MsgCountEvent>() {
            @Override
            public void onChanged(MsgCountEvent event) {
                if (event.getSource() == 1) {//刷新页面
                    if (event.getMagType()==msg_type){
                        refreshDialog();
                    }
                    searchNoReadNum();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
