package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brilerix.sdcar.activity.OrderActivity;

/** Jobs 24, 26 and 28: closing an order, modifying and re-quoting it, and its supplementary materials. */
public class OrderActionTest extends Host {

    /** The server's order of that number. */
    private static JsonObject order(String id) {
        return Host.server.orders().stream().filter(o -> o.get("order").getAsString().equals(id)).findFirst().get();
    }

    /** The row of a plate as the list's adapter binds it. */
    private static View row(OrderActivity orders, String plate) {
        ListView lv = OrderTest.list(orders);
        return lv.getAdapter().getView(OrderTest.plates(orders).indexOf(plate), null, lv);
    }

    @Test
    public void aRowsCloseButtonWithAReasonClosesTheOrder() throws Exception {
        String id = Host.server.copyOrder("CXS0021", "鲁A8H024");
        OrderActivity orders = OrderTest.orders("13800000001");
        row(orders, "鲁A8H024").findViewById(R.id.tv_close).performClick();
        Dialog close = ShadowDialog.getLatestDialog();
        close.findViewById(R.id.rb_two).performClick();
        close.findViewById(R.id.btn_ok).performClick();
        Host.until(() -> text(row(orders, "鲁A8H024"), R.id.tv_status).equals("已关闭"));
        assertEquals("91", order(id).get("status").getAsString());
        assertEquals("订单已关闭：信息填写错误", order(id).get("remark").getAsString());
        assertEquals(View.GONE, row(orders, "鲁A8H024").findViewById(R.id.ll_pay).getVisibility());
    }

    @Test
    public void closingWithoutAReasonIsRefused() throws Exception {
        String id = Host.server.copyOrder("CXS0021", "鲁A8H025");
        OrderActivity orders = OrderTest.orders("13800000001");
        row(orders, "鲁A8H025").findViewById(R.id.tv_close).performClick();
        Dialog close = ShadowDialog.getLatestDialog();
        close.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择或者输入关闭原因", ShadowToast.getTextOfLatestToast());
        assertTrue(close.isShowing());
        Host.settle(500);
        assertEquals("21", order(id).get("status").getAsString());
        assertEquals("待核保", text(row(orders, "鲁A8H025"), R.id.tv_status));
    }
}
