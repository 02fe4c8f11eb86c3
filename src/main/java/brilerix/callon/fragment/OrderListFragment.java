/*
 * Shows the signed-in account's insurance orders in a pull-to-refresh list and drives what the
 * user can do from each row: open details, upload photos, close an order, copy a number and pay.
 * refresh stores the search parameters and reloads page 1. Row actions arrive as Messages on the
 * handler that is passed to OrderAdapter, and most network calls go through sendInsuranceRequest.
 * Their replies come back in handleResp, which tells them apart by response class. Payment is a
 * chain of such calls that share the selected order in info. After the ZAIC web page returns, a
 * one-second Timer polls the payment status through the same handler.
 */
package brilerix.callon.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import java.util.Timer;
import java.util.TimerTask;

import brilerix.callon.R;
import brilerix.callon.bean.OrderListResBean;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.request.QueryOrderListInforeq;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.nethttp.response.QueryOrderListInfores;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.IntentUtil;
import brilerix.sdcar.activity.GoToPayActivity;
import brilerix.sdcar.activity.OrderActivity;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.sdcar.activity.PaicUploadFileActivity;
import brilerix.sdcar.activity.WebViewActivity;
import brilerix.sdcar.adapter.OrderAdapter;
import brilerix.sdcar.bean.PayObject;
import brilerix.sdcar.dialog.PayLoadingDialog;
import brilerix.sdcar.dialog.PayPaicDialog;
import brilerix.callon.dialog.PaySafeCheckDialog;
import brilerix.sdcar.response.CheckIdentlitycollectionRes;
import brilerix.sdcar.response.DqRes;
import brilerix.sdcar.response.IdentlitycollectionRes;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.response.PaicPayRes;
import brilerix.sdcar.response.PayStatusRes;
import brilerix.sdcar.util.InsuranceAppConstants;

public class OrderListFragment extends BaseFragment {
    /**
     * Passed as the request tag to every HttpHelper.post call in this class.
     */
    private static String TAG = "OrderListFragment";

    private SmartRefreshLayout swipe_refresh;
    private ListView lv_order;
    private ImageView iv_empty;

    private OrderActivity activity;

    /**
     * Tells the PayStatusRes branch of handleResp which caller asked. 1 means a pay attempt that
     * should lead to gotoPay. 2 means a poll after returning from the payment page.
     */
    private int payStatusType;//1，2

    /**
     * Read when the detail reply arrives rather than when the request is sent, so it must be set
     * before sendOrderDetailInfo is called.
     */
    private int orderDetailStatus;//1，照片上传前获取orderDetail，2，点击报价列跳转前获取orderDetail

    /**
     * One-based page of the list request; it is moved back by subtractionPage when a page fails or
     * comes back empty.
     */
    private int page = 1;

    /**
     * Must be supplied through refresh before any pull or load-more, because sendOrderListInfo
     * writes the page number into it without a null check.
     */
    private QueryOrderListInforeq searchParms;

    private OrderAdapter orderAdapter;

    private List<OrderListResBean> listData = new ArrayList<>();

    /**
     * The order that the current detail or payment flow works on. Every payment request reads its
     * uuid, amount and names from here, so the flow must start from an item click or message 103.
     */
    private OrderListResBean info;

    private PayPaicDialog payPaicDialog;

    /**
     * Also needs initView to have run, since autoRefreshDialog touches swipe_refresh.
     */
    public void refresh(QueryOrderListInforeq searchParms) {
        this.searchParms = searchParms;
        autoRefreshDialog();
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an OrderActivity; the cast fails for any other context, and later code
        // uses its clipboard manager.
        activity = (OrderActivity) context;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        lv_order = view.findViewById(R.id.lv_order);
        iv_empty = view.findViewById(R.id.iv_empty);
        // The adapter shares listData by reference and gets the handler, so list changes become
        // visible after notifyDataSetChanged.
        orderAdapter = new OrderAdapter(activity, listData, handler);
        lv_order.setAdapter(orderAdapter);
        initSwipeRefresh();
    }

    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Ticks counted since polling started; reset to 0 in onActivityResult and incremented on the
     * Timer thread.
     */
    private int elapsedSeconds;

    /**
     * Both gestures reuse sendOrderListInfo with isTransient false, so the header or footer
     * animation serves as the progress indicator instead of a dialog.
     */
    private void initSwipeRefresh() {
        swipe_refresh.setEnableRefresh(true);
        swipe_refresh.setEnableLoadMore(true);
        swipe_refresh.setRefreshHeader(new ClassicsHeader(activity));
        swipe_refresh.setRefreshFooter(new ClassicsFooter(activity));
        swipe_refresh.setHeaderHeight(50);
        swipe_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success branch clear listData before adding the
                // fresh rows.
                page = 1;
                sendOrderListInfo(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. If it comes back empty or fails,
                // subtractionPage undoes the step so the next load-more asks for the same page
                // again.
                page++;
                sendOrderListInfo(false);
            }
        });


        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click opens the detail screen (orderDetailStatus 2) for that row's uuid
                // and also makes it the current info.
                info = (OrderListResBean) orderAdapter.getItem(position);
                orderDetailStatus = 2;
                sendOrderDetailInfo(info.getUuid());
            }
        });


    }

    /**
     * The reply is parsed as HttpResHeader in handleResp, and success reloads the list from page
     * 1. Without a network, only the dialog reset and a toast happen.
     */
    private void closeOrder(String orderId, String des, boolean isTransient) {
        if (CheckNetWork.instance().checkNetWork(activity)) {
            if (isTransient) {
                setLoadingDialog(1);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order", orderId);
            map.put("desc", des);
            sendInsuranceRequest(map, HttpResHeader.class, InsuranceAppConstants.orderClose);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(activity, "请检查网络连接");
        }
    }


    /**
     * Source is sent as "2". The reply is routed by orderDetailStatus: 1 passes the response to
     * PaicUploadFileActivity, and any other value opens OrderDetailActivity with the response
     * serialized in a Bundle and the source marked "orderList".
     */
    private void sendOrderDetailInfo(String orderuuID) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
        maps.put("order", orderuuID);
        maps.put("source", "2");

        HttpHelper.getInstance().post(HttpMethod.ORDERDETAIL, maps, TAG, new HttpCallBack<OrderDetailsResponse>() {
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
                // A null response is dropped silently; the progress dialog is still handled by the
                // callback's stop hook.
                if (response == null) {
                    return;
                }

                if (response.isSuccess()) {
                    if (orderDetailStatus == 1) {
                        IntentUtil.showIntent(activity, PaicUploadFileActivity.class, response);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constants.detailResponse, response);
                        Map<String, String> map = new HashMap<>();
                        map.put(Constants.detailSource, "orderList");
                        startActivity(OrderDetailActivity.class, map, bundle);
                    }
                } else {
                    AndroidUtils.showToast(activity, response.getDesc());
                }
            }

            @Override
            public void onFailure(String errResult) {
                AndroidUtils.showToast(activity, errResult);
            }
        });
    }

    /**
     * 发送请求，获取保单列表
     */
    private void sendOrderListInfo(boolean isTransient) {
        // The current page is copied into the shared request bean just before sending, so refresh
        // and load-more share one parameter object.
        searchParms.setPageNum(page);
        HttpHelper.getInstance().post(HttpMethod.ORDERS, searchParms.getBean(), TAG, new HttpCallBack<QueryOrderListInfores>() {
            @Override
            public void startProgressDialog() {
                if (isTransient) {
                    showDialog();
                }
            }

            @Override
            public void stopProgressDialog() {
                // A transient request closes its dialog. A gesture-started one instead finishes
                // both refresh and load-more, which is harmless for whichever is not running.
                if (isTransient) {
                    hiddenDialog();
                } else {
                    hideSwipeRefresh();
                }
            }

            @Override
            public void onSuccess(QueryOrderListInfores orderListInfores) {
                // The empty view is attached only after the first reply, so the placeholder does
                // not flash before any data arrives.
                lv_order.setEmptyView(iv_empty);
                if (orderListInfores == null) return;

                if (orderListInfores.isSuccess()) {
                    // Page 1 replaces the list and later pages append. Example: a refresh
                    // returning 10 rows clears the old rows and then shows those 10.
                    if (page == 1) {
                        listData.clear();
                    }

                    if (orderListInfores.getList() != null && orderListInfores.getList().size() > 0) {
                        listData.addAll(orderListInfores.getList());
                    } else {
                        // An empty page past the first marks the footer as having no more data.
                        // Example: page 3 empty ends loading and moves page back to 2.
                        if (page > 1) {
                            swipe_refresh.finishLoadMoreWithNoMoreData();
                        }
                        subtractionPage();
                    }
                    orderAdapter.notifyDataSetChanged();
                } else {
                    // The server may report an empty result as code NO_DATA instead of success.
                    // That is handled like an empty list, so a page-1 NO_DATA clears the list and
                    // shows the empty view.
                    if (orderListInfores.getCode().equals("NO_DATA")) {
                        if (page == 1) {
                            listData.clear();
                        }

                        if (page > 1) {
                            swipe_refresh.finishLoadMoreWithNoMoreData();
                        }
                        subtractionPage();
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        AndroidUtils.showToast(activity, orderListInfores.getDesc());
                        // On a server-reported error the rows on screen are kept and only the page
                        // step is undone.
                        subtractionPage();
                    }
                }
            }

            @Override
            public void onFailure(String errResult) {
                subtractionPage();
                AndroidUtils.showToast(activity, errResult);
            }
        });
    }

    /**
     * Never goes below 1, so a failed first page leaves page at 1.
     */
    private void subtractionPage() {
        if (page > 1) {
            page -= 1;
        }
    }

    /**
     * Called on every error reply as well, so a pull gesture cannot stay spinning after a failure.
     */
    private void hideSwipeRefresh() {
        swipe_refresh.finishRefresh();
        swipe_refresh.finishLoadMore();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 104:
                    Bundle data = msg.getData();
                    // The close request takes the order id and description from the message's
                    // Bundle and always shows the loading dialog.
                    String order = data.getString("orderId");
                    String des = data.getString("desc");
                    closeOrder(order, des, true);
                    break;
                case 103:
                    // When IsIdentityCollect is 0, the pay status is checked directly. Otherwise
                    // the user must first pass the SMS code dialog, whose confirm runs
                    // identityCheck and whose send button runs getSafeCode.
                    info = (OrderListResBean) msg.obj;
                    if (info.getIsIdentityCollect() == 0) {
                        payStatusType = 1;
                        checkPayOrNot(true);
                    } else {
                        paySafeCheckDialog = new PaySafeCheckDialog(activity, info.getInsuredPerson(), info.getInsuredPhone());
                        paySafeCheckDialog.setOnOkClickListener(new PaySafeCheckDialog.OnPaySafeCheckOkListener() {
                            @Override
                            public void setOnPaySafeCheckOkClickListener(String code) {
                                identityCheck(code, true);
                            }

                            @Override
                            public void getCode(String phone) {
                                getSafeCode(phone);
                            }
                        });
                        // Kept so the countdown timer and initCodeAuth can update the dialog's
                        // send-code label.
                        tv_getCheckCode = paySafeCheckDialog.getTv_getCheckCode();
                        paySafeCheckDialog.show();

                    }
                    break;
                case 105:
                    ClipData cd = ClipData.newPlainText("text", (String) msg.obj);
                    // Copying is skipped without a toast when the activity has no clipboard
                    // manager.
                    if (activity.manager != null) {
                        activity.manager.setPrimaryClip(cd);
                        AndroidUtils.showToast(activity, "保单号已复制");
                    }
                    break;
                case 106:
                    String uuid = (String) msg.obj;
                    // Marks the detail reply for the photo-upload screen instead of the detail
                    // screen.
                    orderDetailStatus = 1;
                    sendOrderDetailInfo(uuid);
                    break;
                case 73:
                    // Polls the payment status once a second after returning from the payment page
                    if (elapsedSeconds == 1) {
                        payLoadingDialog = new PayLoadingDialog(activity);
                        payLoadingDialog.show();
                    }
                    // Example sequence after returning: tick 1 opens the loading dialog, ticks 2
                    // to 5 each send a status check, and tick 5 closes the dialog and stops the
                    // timer. That is at most four checks.
                    if (elapsedSeconds == 5) {
                        if (payLoadingDialog != null) {
                            payLoadingDialog.dismiss();
                        }
                        stopTimer();
                    }
                    // The check is sent with isTransient false because the loading dialog already
                    // covers the wait.
                    if (elapsedSeconds >= 2) {
                        payStatusType = 2;
                        checkPayOrNot(false);
                    }
                    break;
            }
        }
    };

    /**
     * Reuses info, so message 103 or a successful identity check must have set it. payStatusType
     * must be set by the caller before this, since the reply branch reads it.
     */
    private void checkPayOrNot(boolean isTransient) {
        if (CheckNetWork.instance().checkNetWork(activity)) {
            if (isTransient) {
                setLoadingDialog(1);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order", info.getUuid());
            sendInsuranceRequest(map, PayStatusRes.class, InsuranceAppConstants.payCheck);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(activity, "请检查网络连接");
        }
    }

    /**
     * A SUCCESS reply closes the code dialog and goes on to checkPayOrNot with payStatusType 1.
     * Any other code shows the server's description and leaves the dialog open for another try.
     */
    private void identityCheck(String
                                       code, boolean isTransient) {
        if (CheckNetWork.instance().checkNetWork(activity)) {
            if (isTransient) {
                setLoadingDialog(1);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order", info.getUuid());
            map.put("checkCode", code);
            sendInsuranceRequest(map, CheckIdentlitycollectionRes.class, InsuranceAppConstants.safeCodeCheck);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(activity, "请检查网络连接");
        }
    }

    private void getSafeCode(String username) {
        if (CheckNetWork.instance().checkNetWork(activity)) {
            // The button is disabled and the 180-second countdown starts before the request goes
            // out. A failed or rejected send calls initCodeAuth to re-enable it at once.
            tv_getCheckCode.setEnabled(false);
            timer.start();
            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order", info.getUuid());
            sendInsuranceRequest(map, IdentlitycollectionRes.class, InsuranceAppConstants.safeCode);
        } else {
            AndroidUtils.showToast(activity, "请检查网络连接");
        }
    }

    /**
     * Sends payType "204" with the order's pay amount, insured name and the number typed into
     * PayPaicDialog. The reply is shown in handleResp's PaicPayRes branch.
     */
    private void PaicPay(boolean isTransient, String number) {
        if (CheckNetWork.instance().checkNetWork(activity)) {
            if (isTransient) {
                setLoadingDialog(1);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("order", info.getUuid());
            map.put("payType", "204");
            map.put("money", info.getPayAmount());
            map.put("name", info.getInsuredName());
            map.put("number", number);
            sendInsuranceRequest(map, PaicPayRes.class, InsuranceAppConstants.pay);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(activity, "请检查网络连接");
        }
    }

    /**
     * Triggered from the PayPaicDialog opened for a NEED_DQ reply, with the number the user
     * entered.
     */
    private void sendDqSms(boolean isTransient, String number) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isTransient) {
                setLoadingDialog(1);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            map.put("orderId", info.getUuid());
            map.put("phoneNumber", number);
            sendInsuranceRequest(map, DqRes.class, InsuranceAppConstants.dqSms);
        } else {
            setLoadingDialog(2);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * Clears the no-more-data flag so load-more works again after a full reload, and shows the
     * blocking dialog instead of the pull header.
     */
    private void autoRefreshDialog() {
        page = 1;
        swipe_refresh.setNoMoreData(false);
        sendOrderListInfo(true);
    }


    private PaySafeCheckDialog paySafeCheckDialog;

    private TextView tv_getCheckCode;

    private PayLoadingDialog payLoadingDialog;

    /**
     * Counts down 180 seconds in one-second steps and writes the seconds left onto the send-code
     * label, e.g. 179 one second in. On finish the label is restored through initCodeAuth.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 180, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_getCheckCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            initCodeAuth();
        }
    };

    @Override
    protected void handleResp(String result, Class cls) {
        super.handleResp(result, cls);
        if (IdentlitycollectionRes.class == cls) {
            IdentlitycollectionRes res = AndroidUtils.parseJson(result, IdentlitycollectionRes.class);
            if (res == null) {
                handleErrResp(getString(R.string.json_error), cls);
            } else {
                // Only a SUCCESS code keeps the countdown running. SYSTEM_ERROR and any other code
                // re-enable the send button right away.
                if (res.getCode().equals("SUCCESS")) {
                    AndroidUtils.showToast(activity, "验证码发送成功");
                } else if (res.getCode().equals("SYSTEM_ERROR")) {
                    AndroidUtils.showToast(activity, "验证码发送失败，请重新获取");
                    initCodeAuth();
                } else {
                    initCodeAuth();
                    AndroidUtils.showToast(activity, res.getDesc());
                }
            }
        } else if (CheckIdentlitycollectionRes.class == cls) {
            CheckIdentlitycollectionRes res = AndroidUtils.parseJson(result, CheckIdentlitycollectionRes.class);
            if (res == null) {
                handleErrResp(getString(R.string.json_error), cls);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    if (paySafeCheckDialog != null) {
                        paySafeCheckDialog.dismiss();
                    }
                    payStatusType = 1;
                    checkPayOrNot(false);
                } else {
                    setLoadingDialog(2);
                    AndroidUtils.showToast(activity, res.getDesc());
                }
            }
        } else if (PayStatusRes.class == cls) {
            // The dialog is reset before parsing, so both branches and the JSON error path leave
            // no spinner behind.
            setLoadingDialog(2);
            PayStatusRes res = AndroidUtils.parseJson(result, PayStatusRes.class);
            if (res == null) {
                handleErrResp(getString(R.string.json_error), cls);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    // Status 31 is the only status that leads to gotoPay. Any other status shows a
                    // dialog whose button reloads the list, since the row is out of date.
                    if (payStatusType == 1) {
                        if (res.getStatus() == 31) {
                            gotoPay(res);
                        } else {
                            setLoadingDialog(2);
                            DialogTool.createError(activity, 1, "hint", "当前订单状态已变更，请稍后重试！", "确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    autoRefreshDialog();
                                    ((Dialog) v.getTag()).dismiss();
                                }
                            });
                        }
                    } else if (payStatusType == 2) {
                        // Statuses 51 and 61 end polling early and reload the list. Otherwise only
                        // the check sent on tick 5 shows the status dialog, so earlier ticks wait
                        // silently.
                        if (res.getStatus() == 51 || res.getStatus() == 61) {
                            if (payLoadingDialog != null) {
                                payLoadingDialog.dismiss();
                            }
                            stopTimer();
                            autoRefreshDialog();
                        } else {
                            if (elapsedSeconds == 5) {
                                DialogTool.createZAICPayStatusDialog(activity, 5);
                            }
                        }
                    }
                } else if (res.getCode().equals("MESSAGE_PAY")) {
                    // These non-SUCCESS codes open PayPaicDialog instead of a toast. MESSAGE_PAY
                    // opens it in "pay" mode, and its confirm sends PaicPay with the entered
                    // number.
                    payPaicDialog = new PayPaicDialog(activity, info.getInsuredName(), info.getPolicyholderPhone(), "pay", info.getCompany());
                    payPaicDialog.setOnPayClickListener(new PayPaicDialog.OnPayListener() {
                        @Override
                        public void payClick(String number) {
                            PaicPay(true, number);
                        }
                    });
                    payPaicDialog.show();
                } else if (res.getCode().equals("NEED_DQ")) {
                    // NEED_DQ uses the same dialog in "dq" mode, and its confirm sends sendDqSms
                    // instead.
                    payPaicDialog = new PayPaicDialog(activity, info.getInsuredName(), info.getPolicyholderPhone(), "dq", info.getCompany());
                    payPaicDialog.setOnPayClickListener(new PayPaicDialog.OnPayListener() {
                        @Override
                        public void payClick(String number) {
                            sendDqSms(true, number);
                        }
                    });
                    payPaicDialog.show();
                } else {
                    AndroidUtils.showToast(activity, res.getDesc());
                }
            }
        } else if (PaicPayRes.class == cls) {
            // Success and failure both show the PAIC status dialog. Only the failure dialog
            // reloads the list when dismissed.
            setLoadingDialog(2);
            PaicPayRes res = AndroidUtils.parseJson(result, PaicPayRes.class);
            if (res == null) {
                handleErrResp(getString(R.string.json_error), cls);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    DialogTool.createPAICPayStatusDialog(activity, 4, true, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Dialog) v.getTag()).dismiss();
                        }
                    });
                } else {
                    DialogTool.createPAICPayStatusDialog(activity, 4, false, res.getDesc(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            autoRefreshDialog();
                            ((Dialog) v.getTag()).dismiss();
                        }
                    });
                }
            }
        } else if (HttpResHeader.class == cls) {
            // Reply to closeOrder. Success reloads from page 1 so the closed order's row shows its
            // new state.
            setLoadingDialog(2);
            HttpResHeader res = AndroidUtils.parseJson(result, HttpResHeader.class);
            if (res == null) {
                handleErrResp(getString(R.string.json_error), cls);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    autoRefreshDialog();
                } else {
                    AndroidUtils.showToast(activity, res.getDesc());
                }
            }
        } else if (DqRes.class == cls) {
            // Reply to sendDqSms; both outcomes are only shown as toasts.
            setLoadingDialog(2);
            DqRes res = AndroidUtils.parseJson(result, DqRes.class);
            if (res == null) {
                handleErrResp(getString(R.string.json_error), cls);
            } else {
                if (res.getCode().equals("SUCCESS")) {
                    AndroidUtils.showToast(self, "请确认电子签名成功并等待60秒后申请支付");
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        }
    }

    @Override
    protected void handleErrResp(String result, Class cls) {
        super.handleErrResp(result, cls);
        hideSwipeRefresh();
        setLoadingDialog(2);
        if (IdentlitycollectionRes.class == cls) {
            initCodeAuth();
        }
    }

    /**
     * Assumes the code dialog has been shown, since tv_getCheckCode is set only in the message-103
     * branch.
     */
    private void initCodeAuth() {
        timer.cancel();
        tv_getCheckCode.setText("获取验证码");
        tv_getCheckCode.setEnabled(true);
    }

    /**
     * The three branches depend on isDirectPay and isRedirect. 1 and 1 opens a web page, 1 with
     * any other redirect value opens GoToPayActivity, and every other combination shows a dialog
     * that payment is not supported.
     */
    private void gotoPay(PayStatusRes res) {
        PayObject payObject = safePayInfo();
        payObject.setIsDirectPay(res.getIsDirectPay());
        payObject.setPayTypezhi(res.getPayType());
        if (res.getIsDirectPay() == 1 && res.getIsRedirect() == 1) {
            //直接去前置页面 且需要重定向
            if (info.getCompany().equals("ZAIC")) {
                // Only ZAIC is opened for a result with request code 111. Its return starts the
                // status polling in onActivityResult, while other companies' pages get no polling.
                Map<String, String> urlMap = new HashMap<>();
                urlMap.put("url", res.getRedirectUrl());
                urlMap.put("source", "zaic");
                startActivityForResult(WebViewActivity.class, urlMap, 111);
            } else {
                Map<String, Object> urlMap = new HashMap<>();
                urlMap.put("url", res.getRedirectUrl());
                urlMap.put("source", "show");
                startActivity(WebViewActivity.class, urlMap);
            }
        } else if (res.getIsDirectPay() == 1 && res.getIsRedirect() != 1) {
            //直接去付款页 且不需要重定向
            Bundle payInfo = new Bundle();
            // GoToPayActivity receives the PayObject built by safePayInfo under the key "payInfo".
            payInfo.putSerializable("payInfo", payObject);
            startActivity(GoToPayActivity.class, payInfo);
        } else {
            DialogTool.createError(activity, 1, "hint", "当前城市暂不支持本保险公司支付。", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Dialog) view.getTag()).dismiss();
                }
            });
        }
    }

    /**
     * Copies the amounts, company, plate, brand, type, start times and city from info. The user,
     * contact, address and card fields are left empty and the rake amount is set to 0.
     */
    private PayObject safePayInfo() {
        PayObject payObject = new PayObject();
        payObject.setUser("");
        payObject.setOrder(info.getUuid());
        payObject.setPayType("");
        payObject.setPhone("");
        payObject.setRecipient("");
        payObject.setAddress("");
        payObject.setBaofeiMoney(info.getTotal());
        payObject.setPayMoney(info.getPayAmount());
        payObject.setRakeMoney(0d);
        payObject.setRebateCard("");
        payObject.setPayCard("");
        payObject.setCompany(info.getCompany());
        payObject.setLicenseNo(info.getLicenseNo());
        payObject.setBranName(info.getBrandName());
        payObject.setType(info.getInsuranceType());
        payObject.setBiStartTime(info.getBiStartTime());
        payObject.setCiStartTime(info.getCiStartTime());
        payObject.setCity(info.getCity());

        return payObject;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ZAIC web page uses request code 111. The tick count is reset so the first tick
        // after returning is 1 and opens the loading dialog.
        if (requestCode == 111) {
            elapsedSeconds = 0;
            startTimer();
        }
    }

    /**
     * A Timer or task left from an earlier run is reused. stopTimer nulls both, so each new poll
     * after a stop gets fresh ones.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTask == null) {
            mTask = new TimerTask() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    handler.sendEmptyMessage(73);
                }
            };
        }
        // First tick after one second, then once per second. The task runs on the Timer's thread
        // and only posts message 73, so all UI work stays in the handler.
        mTimer.schedule(mTask, 1000, 1000);
    }

    /**
     * Cancelling and nulling both objects lets startTimer build new ones, because a cancelled
     * Timer cannot schedule again.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        timer.cancel();
    }
}
