/*
 * Shows a list of messages passed in through the launching intent, and reacts when one is tapped.
 * A tap on an unread message marks it read on the screen, posts a refresh event on EventBus and
 * sends a read update to the server. It then opens a message detail screen or fetches order
 * details, depending on the message type. Server replies come back through the base activity's
 * handleResp and handleErrResp hooks. Only an order detail reply leads to a further screen.
 */
package brilerix.callon.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import brilerix.callon.R;
import brilerix.sdcar.adapter.MessageListAdapter;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.bean.Msg;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.event.RefreshMsgEvent;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.sdcar.util.InsuranceAppConstants;

public class MessageListActivity extends BaseActivity {
    private ListView lv_messageList;
    /**
     * Holds the same list given to the adapter, so changes made here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<Msg> list;
    private MessageListAdapter adapter;
    private ImageView iv_empty;

    @Override
    protected void initView() {
        lv_messageList = (ListView) findViewById(R.id.lv_messageList);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        // Runs before the click listener is set, so list and adapter exist before any item click
        // reads them.
        initValue();
        myEvexnt();
    }

    /**
     * 初始化
     */
    private void initValue() {
        setTitle("消息");
        if (getIntent() != null) {
            // The list comes from the "msgList" parcelable extra.
            list = getIntent().getExtras().getParcelableArrayList("msgList");
        }
        // Shows iv_empty in place of the list whenever the adapter has no rows.
        lv_messageList.setEmptyView(iv_empty);
        adapter = new MessageListAdapter(this, list);
        lv_messageList.setAdapter(adapter);

    }
    /**
     * 监听
     */
    private void myEvexnt() {
        lv_messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores the click when ButtonUtils reports a fast repeat for this position.
                if (!ButtonUtils.isFastDoubleClick(position)) {
                    Msg bean = list.get(position);
                    if (bean != null) {
                        setItemJump(bean, position);
                    }
                }
            }
        });
    }
    /**
     * 跳转
     */
    private void setItemJump(Msg bean, int position) {
        // Only a message with isRead 0 is changed and reported, so tapping a read message again
        // sends no second update.
        if (bean.getIsRead() == 0) {  //设置已读
            bean.setIsRead(1);
            list.set(position, bean);
            adapter.notifyDataSetChanged();
            // Posts the same Msg object after its flag has been set to 1, so subscribers receive
            // it already marked as read.
            EventBus.getDefault().post(new RefreshMsgEvent(bean));//已读后通知消息列表刷新item的背景
            // Passes false, so the read update runs without the loading dialog.
            setRead(bean, false);
        }
        // Type 2 needs an order number before a request is sent, and type 1 opens
        // MessageDetailActivity with the message. Any other type is only marked read.
        if (bean.getMsgType() == 2) {
            if (!TextUtils.isEmpty(bean.getOrderNo())) {
                sendOrderDetailInfo(true, bean.getOrderNo());
            }
        } else if (bean.getMsgType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgIntent", bean);
            startActivity(MessageDetailActivity.class, bundle);
        }
    }
    /**
     * 获取订单详细信息
     */
    private void sendOrderDetailInfo(boolean isShowLoadingDialog, String orderId) {
        // With no network, setLoadingDialog(3) is called and a toast asks the user to check the
        // connection, so no request is sent.
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog)
                setLoadingDialog(2);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            data.put("order", orderId);
            // The reply comes back in handleResp or handleErrResp, tagged with
            // OrderDetailsResponse.class.
            sendInsuranceRequest(data, OrderDetailsResponse.class, InsuranceAppConstants.orderDetail);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }
    @Override
    protected void handleErrResp(String msg, Class clazz) {
        super.handleErrResp(msg, clazz);
        setLoadingDialog(3);
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        // Responses of other classes, such as the HttpResHeader reply to a read update, get no
        // handling here beyond the base class.
        if (OrderDetailsResponse.class == clazz) {
            setLoadingDialog(3);
            OrderDetailsResponse res = AndroidUtils.parseJson(msg, OrderDetailsResponse.class);
            if (res == null) {
                // A reply that cannot be parsed is treated like an error reply.
                handleErrResp(msg, clazz);
            } else {
                // Only the code "SUCCESS" opens OrderDetailActivity, with the full response and a
                // detailSource of "orderList". Any other code shows the response's desc as a
                // toast.
                if (res.getCode().equals("SUCCESS")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.detailResponse, res);
                    Map<String, String> data = new HashMap<>();
                    data.put(Constants.detailSource, "orderList");
                    startActivity(OrderDetailActivity.class, data, bundle);
                } else {
                    AndroidUtils.showToast(self, res.getDesc());
                }
            }
        }
    }
    /**
     * 消息已读
     *
     * @param msg
     * @param isShowLoadingDialog
     */
    private void setRead(Msg msg, boolean isShowLoadingDialog) {
        if (CheckNetWork.instance().checkNetWork(self)) {
            if (isShowLoadingDialog)
                setLoadingDialog(2);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            // Type 1 and the message uuid are sent to the message update endpoint.
            data.put("type", 1);
            data.put("id", msg.getUuid());
            sendInsuranceRequest(data, HttpResHeader.class, InsuranceAppConstants.messageUpdate);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messagelist;
    }

    @Override
    public void onClick(View v) {

    }
}
