/*
 * Drives the app's message screens against the test server in Host.server. The home's bell leads
 * to the list, a row leads to a message's detail or to an order's detail, and the server's copy of
 * the message is then checked for isRead 1. Two tests start from an opened push instead: one
 * before any screen is shown, one while the home is listed as the running task. The helpers read
 * the server's message list on each call, tap the bell only once it is red, and post a signed
 * quote straight to the API so the server adds an order message.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import brilerix.callon.activity.MainActivity;
import brilerix.callon.activity.MessageDetailActivity;
import brilerix.callon.activity.MessageListActivity;
import brilerix.callon.activity.StartActivity;
import brilerix.callon.util.AndroidUtils;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.rsa.RSAUtils;
import brilerix.callon.util.Constants;
import brilerix.sdcar.util.InsuranceAppConstants;
import cn.jpush.android.api.NotificationSender;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The messages behind the home's bell, and opening a push notification (the app closed or running). */
public class MessageTest extends Host {

    /**
     * Searches the server's current list on every call, so a lambda that calls it sees later
     * updates; it returns null when no uuid matches.
     */
    private static JsonObject message(String uuid) {
        for (JsonObject m : Host.server.messages()) if (m.get("uuid").getAsString().equals(uuid)) return m;
        return null;
    }

    /** The bell, once the home has loaded the messages and shows an unread one (the badge turns it red), opens the list. */
    private static MessageListActivity bell(MainActivity home) {
        ImageView bell = home.findViewById(R.id.xiaoxiImg);
        // Reads the resource the drawable was created from, so the check holds only for the red
        // bell image.
        Host.until(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.mipmap.xiaoxi_red);
        bell.performClick();
        return Host.next(MessageListActivity.class);
    }

    /**
     * Builds the row view from the adapter rather than taking a child of the list, and passes the
     * position as both position and id.
     */
    private static void tap(ListView rows, int i) {
        rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
    }

    @Test
    public void theListShowsTheServersMessagesAndOpeningOneMarksItRead() throws Exception {
        MessageListActivity list = bell(Host.login("13800000002"));
        ListView rows = list.findViewById(R.id.lv_messageList);
        // The row is found by the message body among its texts, and the same view is then checked
        // for its type label.
        int i = Host.row(rows, "您有2位客户长期未拜访，已被释放。");
        assertTrue(Host.texts(rows.getAdapter().getView(i, null, rows)).contains("释放消息"));
        tap(rows, i);
        MessageDetailActivity detail = Host.next(MessageDetailActivity.class);
        assertEquals("客户释放通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        String released = ((TextView) detail.findViewById(R.id.tv_msg)).getText().toString();
        // The body keeps the padding spaces between a name and its kind, so the check matches them
        // exactly.
        assertTrue(released, released.contains("槐荫快修店          门店") && released.contains("赵先生          个人"));
        // Opening the detail is what must set MSG4's isRead to 1 on the server, checked through
        // until rather than asserted once.
        Host.until(() -> message("MSG4").get("isRead").getAsInt() == 1);
    }

    @Test
    public void anOrderMessageOpensThatOrdersDetail() throws Exception {
        // Quoting adds a message at the end of the server's list, so the last entry is the one
        // this test opens.
        quoteWithLastYearsCover("13800000002");
        List<JsonObject> msgs = Host.server.messages();
        JsonObject news = msgs.get(msgs.size() - 1);
        String order = news.get("orderNo").getAsString();

        MessageListActivity list = bell(Host.login("13800000002"));
        ListView rows = list.findViewById(R.id.lv_messageList);
        tap(rows, Host.row(rows, news.get("msg").getAsString()));
        Host.until(Host::started);
        // The order detail is checked from the started intent, not launched, so its serializable
        // response is what carries the order number.
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(order, ((OrderDetailsResponse) opened.getSerializableExtra(Constants.detailResponse)).getOrder());
        Host.until(() -> message(news.get("uuid").getAsString()).get("isRead").getAsInt() == 1);
    }

    @Test
    public void anOpenedPushOfASystemMessageStartsTheAppOnItsDetail() throws Exception {
        // The push is opened before any screen exists, with a saved session and all permissions
        // granted.
        Host.savedSession();
        Host.grantAll();
        NotificationSender.opened(Host.app(), "拜访提醒", "{\"msg_type\":\"system\",\"msg_id\":\"MSG2\"}");
        Host.idle();
        Host.next(StartActivity.class);
        Host.opened(MainActivity.class);
        // The main looper is run forward 200 ms so work the home posts with a delay can run before
        // the detail is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        Host.until(() -> MessageDetailActivity.class.getName().equals(nextStarted()));
        Activity detail = Host.next(MessageDetailActivity.class);
        assertEquals("拜访提醒", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本周还有门店未拜访，请及时安排。", ((TextView) detail.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void aPushOpenedWhileTheHomeRunsOpensItsMessageAndItsOrder() throws Exception {
        MainActivity home = Host.login("13800000001");
        // the system lists the app's task as running
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Base and top are both the home's component, as the task of a running home would report.
        task.baseActivity = task.topActivity = home.getComponentName();
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        NotificationSender.opened(Host.app(), "拜访提醒", "{\"msg_type\":\"system\",\"msg_id\":\"MSG2\"}");
        Host.until(() -> MessageDetailActivity.class.getName().equals(nextStarted()));
        assertEquals("拜访提醒", Host.text(Host.next(MessageDetailActivity.class), R.id.tv_title));

        // A second push, of type order, names the order directly, and the started intent must
        // carry that number.
        NotificationSender.opened(Host.app(), "核保成功", "{\"msg_type\":\"order\",\"order_id\":\"CXS0021\"}");
        Host.until(() -> OrderDetailActivity.class.getName().equals(nextStarted()));
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("CXS0021", ((OrderDetailsResponse) opened.getSerializableExtra(Constants.detailResponse)).getOrder());
    }

    /** The class of the next activity the app asked for, skipping others (the home's own requests may start none). */
    private static String nextStarted() {
        // Peeking leaves the intent queued, so Host.next or getNextStartedActivity still finds it
        // afterwards.
        Intent i = shadowOf(Host.app()).peekNextStartedActivity();
        // An intent with no component, such as an implicit one, counts as nothing started.
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** Makes the server quote a seeded car for the salesman (a signed oneStep, as the quote screens send it). */
    private static void quoteWithLastYearsCover(String phone) throws Exception {
        // The phone goes in as the token.
        Map<String, Object> data = new HashMap<>();
        data.put("token", phone);
        data.put("licenseNo", "鲁A12345");
        // The sign covers the data map as sortOther orders it, RSA-encrypted with the public key
        // in UTF-8, while the data field is the same map as Gson JSON.
        FormBody form = new FormBody.Builder()
                .add("method", InsuranceAppConstants.oneStep)
                .add("data", new Gson().toJson(data))
                .add("sign", RSAUtils.encryptByPublicKey(AndroidUtils.sortOther(data), InsuranceAppConstants.PUCLIC_KEY, "UTF-8"))
                .build();
        // A synchronous call on the test thread; the body is never read, and closing the response
        // frees the connection.
        new OkHttpClient().newCall(new Request.Builder().url(InsuranceAppConstants.APIUrl()).post(form).build()).execute().close();
    }
}
