/*
 * Tests the order list and detail against the test server and holds the helpers the other order
 * tests share. orders logs in and opens the list, and plates reads every row's plate through the
 * adapter. served computes what the list should hold from the server's own orders, so most checks
 * compare the screen with served under a filter built from is. order, open, pick and tap give a
 * server record, a row's detail, a drop-down entry and a spaced tap. The tests cover tabs, plate
 * search, the filters, the detail's texts and rates, the discount calculator, sharing, special
 * clauses and a manual-quote order.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import brilerix.sdcar.activity.OrderActivity;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.sdcar.activity.SpecialDetailActivity;

/** Browsing and filtering the orders, and following one order's detail. */
public class OrderTest extends Host {

    /** Logs in and opens 订单 from the home, as a salesman does; the list has loaded. */
    static OrderActivity orders(String phone) throws Exception {
        Host.login(phone).findViewById(R.id.orderImg).performClick();
        OrderActivity orders = Host.next(OrderActivity.class);
        // At least one row means the first load has arrived, so a login with no orders would never
        // get past this wait.
        Host.until(() -> list(orders).getAdapter().getCount() > 0);
        return orders;
    }

    static ListView list(OrderActivity orders) {
        return orders.findViewById(R.id.lv_order);
    }

    /** The plates the list shows, row by row. */
    static List<String> plates(OrderActivity orders) {
        ListView lv = list(orders);
        ListAdapter adapter = lv.getAdapter();
        List<String> out = new ArrayList<>();
        // Each row is built fresh from the adapter, so every row is read, not only those on
        // screen.
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, lv).findViewById(R.id.tv_licenseNo)).getText().toString());
        }
        return out;
    }

    /** The plates of the server's orders that match, newest first, as the first page holds them. */
    static List<String> served(Predicate<JsonObject> match) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : Host.server.orders()) if (match.test(o)) all.add(o);
        // Sorted by inDate compared as strings, newest first.
        all.sort(Comparator.comparing((JsonObject o) -> o.get("inDate").getAsString()).reversed());
        List<String> out = new ArrayList<>();
        // Capped at ten: with 14 matches only the newest 10 plates come back, while with 3 all of
        // them do.
        for (JsonObject o : all.subList(0, Math.min(10, all.size()))) out.add(o.get("licenseNo").getAsString());
        return out;
    }

    /** The server's order of that number, "_" members included. */
    static JsonObject order(String id) {
        // Searched anew on every call, so it sees the server's latest copy; an unknown number
        // fails the test.
        for (JsonObject o : Host.server.orders()) if (o.get("order").getAsString().equals(id)) return o;
        throw new AssertionError(id);
    }

    /** Taps the row of a plate and follows it to the order's detail. */
    static OrderDetailActivity open(OrderActivity orders, String plate) {
        // A plate not on the list gives -1.
        int row = plates(orders).indexOf(plate);
        list(orders).performItemClick(null, row, row);
        return Host.opened(OrderDetailActivity.class);
    }

    /** Picks an entry of the filter list that drops down under the filters. */
    static void pick(String name) {
        // The entries sit in the latest popup window's list, so the popup must have opened first.
        ListView lv = shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.seleteTimeSequenceList);
        int i = Host.row(lv, name);
        lv.performItemClick(null, i, i);
    }

    /** Taps a view a second after anything else, as a user does: the screens ignore a quick second tap. */
    static void tap(View v) {
        // Without the pause, a tap right after another would be ignored by the screen.
        Host.waitASecond();
        v.performClick();
    }

    static Predicate<JsonObject> is(String key, String value) {
        // The member is read as a string; predicates are combined with and, as the filters below
        // are.
        return o -> o.get(key).getAsString().equals(value);
    }

    @Test
    public void aStatusTabAndAPlateSearchShowOnlyTheServersMatchingOrders() throws Exception {
        OrderActivity orders = orders("13800000001");
        List<String> all = served(is("salePhone", "13800000001"));
        assertEquals(all, plates(orders));

        TabLayout tabs = orders.findViewById(R.id.slidingTabs);
        // Tab 4 must list the salesman's orders at status 31.
        tabs.getTabAt(4).select();
        List<String> payable = served(is("salePhone", "13800000001").and(is("status", "31")));
        Host.until(() -> plates(orders).equals(payable));
        assertTrue(payable.contains("鲁A5E031"));

        tabs.getTabAt(0).select();
        Host.until(() -> plates(orders).equals(all));
        // An empty search is refused with a toast.
        tap(orders.findViewById(R.id.tv_search));
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        // Lower-case 5e02 must match plates that hold 5E02.
        Host.type(orders.findViewById(R.id.et_search), "5e02");
        tap(orders.findViewById(R.id.tv_search));
        Host.until(() -> plates(orders).equals(served(is("salePhone", "13800000001").and(o -> o.get("licenseNo").getAsString().contains("5E02")))));
        assertEquals("鲁A5E021", plates(orders).get(0));

        // A prefix that no order has must empty the list and show its empty view.
        Host.type(orders.findViewById(R.id.et_search), "鲁Z");
        tap(orders.findViewById(R.id.tv_search));
        Host.until(() -> plates(orders).isEmpty());
        assertEquals(View.VISIBLE, list(orders).getEmptyView().getVisibility());
    }

    @Test
    public void theInsurerAndAgentFiltersNarrowTheListToTheServersMatches() throws Exception {
        OrderActivity orders = orders("13800000001");
        // The insurer filter opens as a popup, and the wait is only for it to exist.
        tap(orders.findViewById(R.id.companyLin));
        Host.until(() -> shadowOf(Host.app()).getLatestPopupWindow() != null);
        pick("太平洋财险");
        Host.until(() -> plates(orders).equals(served(is("salePhone", "13800000001").and(is("companyCode", "CPIC")))));
        assertEquals("太平洋财险", text(orders, R.id.seleteCompanyTex));

        tap(orders.findViewById(R.id.agentLin));
        Host.until(() -> shadowOf(Host.app()).getLatestPopupWindow().isShowing());
        pick("济南顺达车行");
        // The agent filter narrows the insurer filter rather than replacing it.
        List<String> agents = served(is("salePhone", "13800000001").and(is("companyCode", "CPIC")).and(is("uuser", "13700000001")));
        Host.until(() -> plates(orders).equals(agents));
        int row = plates(orders).indexOf("鲁A5E031");
        List<String> shown = Host.texts(list(orders).getAdapter().getView(row, null, list(orders)));
        assertTrue(shown.toString(), shown.containsAll(List.of("代理人名称：济南顺达车行", "所属业务员：张伟", "投保地：济南市", "待付款", "钱芳")));
    }

    @Test
    public void aManagerSeesEverySalesmansOrdersAndCanPickOne() throws Exception {
        OrderActivity orders = orders("13900000001");
        // A manager's list holds the orders of city 370100, not those of one salesman.
        assertEquals(served(is("city", "370100")), plates(orders));
        tap(orders.findViewById(R.id.salesLin));
        Host.until(() -> shadowOf(Host.app()).getLatestPopupWindow() != null);
        // Picking a salesman narrows the list to that salesman's orders.
        pick("李娜");
        Host.until(() -> plates(orders).equals(served(is("salePhone", "13800000002"))));
        assertTrue(plates(orders).contains("鲁B5E032"));
    }

    @Test
    public void aRowOpensTheOrderWithItsDataAndTheRatesDialogShowsItsRates() throws Exception {
        OrderDetailActivity detail = open(orders("13800000001"), "鲁A5E021");
        List<String> shown = Host.texts(detail.getWindow().getDecorView());
        // The whole window's texts must include the plate with its status, the premium parts, the
        // car model and the VIN.
        assertTrue(shown.toString(), shown.containsAll(List.of("鲁A5E021（待核保）", "人保财险", "¥5370.85", "¥4000.85", "¥950.00", "¥420.00",
                "大众朗逸 1.6L 自动舒适版", "LSVNX4187K2000021")));
        detail.findViewById(R.id.ll_feilv).performClick();
        List<String> rates = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The rates dialog shows each policy's rate.
        assertTrue(rates.toString(), rates.containsAll(List.of("商业险", "20.00", "交强险", "4.00")));
    }

    /** Opens the detail's discount calculator. */
    private static android.app.Dialog calculator(OrderDetailActivity detail) {
        // The tap is spaced because the detail opened just before.
        tap(detail.findViewById(R.id.iv_jisuanqi));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDiscountCalculatorShowsThePriceTheCodeComputesAndCopiesIt() throws Exception {
        OrderDetailActivity detail = open(orders("13800000001"), "鲁A5E021");
        android.app.Dialog yh = calculator(detail);
        Host.type(yh.findViewById(R.id.et_bi), "15");
        Host.type(yh.findViewById(R.id.et_ci), "4");
        // bi applies to the 4000.85 commercial premium and ci to the 950 compulsory one, so
        // 600.1275 + 38 = 638.1275 off, and 5370.85 − 638.1275 reads 4732.72元.
        double off = 4000.85 * 0.15 + 950 * 0.04;
        assertEquals(String.format("%.2f元", 5370.85 - off), text(yh.getWindow().getDecorView(), R.id.tv_yhPrice));
        yh.findViewById(R.id.cb_hanshui).performClick();
        Host.type(yh.findViewById(R.id.et_shuodian), "6");
        // With tax included at 6%, the discount is divided by 1.06: 638.1275 / 1.06 ≈ 602.0071,
        // giving 4768.84.
        String taxed = String.format("%.2f", 5370.85 - off / 1.06);
        assertEquals(taxed + "元", text(yh.getWindow().getDecorView(), R.id.tv_yhPrice));
        // Confirming writes the price to the detail and copies it, without 元, to the clipboard.
        yh.findViewById(R.id.btn_tanchong).performClick();
        assertEquals("¥" + taxed, text(detail, R.id.tv_premiumYh));
        ClipboardManager clip = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(taxed, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aLoneDotInTheCalculatorsPercentagesIsIgnoredAndTheCalculatorStillWorks() throws Exception {
        OrderDetailActivity detail = open(orders("13800000001"), "鲁A5E021");
        android.app.Dialog yh = calculator(detail);
        yh.findViewById(R.id.cb_hanshui).performClick();
        // A lone dot typed into each field must not close the dialog.
        for (int field : new int[]{R.id.et_bi, R.id.et_ci, R.id.et_shuodian}) Host.type(yh.findViewById(field), ".");
        assertTrue(yh.isShowing());
        Host.type(yh.findViewById(R.id.et_bi), "15");
        // Only bi is set, and with the tax field holding just a dot the divisor is still 1.06:
        // 600.1275 / 1.06 ≈ 566.158, which reads 4804.69元.
        assertEquals(String.format("%.2f元", 5370.85 - 4000.85 * 0.15 / 1.06), text(yh.getWindow().getDecorView(), R.id.tv_yhPrice));
    }

    @Test
    public void aPercentageChangedAfterTheTaxRateKeepsTheTypedRate() throws Exception {
        OrderDetailActivity detail = open(orders("13800000001"), "鲁A5E021");
        android.app.Dialog yh = calculator(detail);
        yh.findViewById(R.id.cb_hanshui).performClick();
        // The rate typed first must survive the later edits: 638.1275 / 1.03 ≈ 619.5413, which
        // reads 4751.31元.
        Host.type(yh.findViewById(R.id.et_shuodian), "3");
        Host.type(yh.findViewById(R.id.et_bi), "15");
        Host.type(yh.findViewById(R.id.et_ci), "4");
        double off = 4000.85 * 0.15 + 950 * 0.04;
        assertEquals(String.format("%.2f元", 5370.85 - off / 1.03), text(yh.getWindow().getDecorView(), R.id.tv_yhPrice));
    }

    @Test
    public void sharingSendsTheOrderBySmsAndItsScreenshotToWeChat() throws Exception {
        Host.grantAll();
        OrderDetailActivity detail = open(orders("13800000001"), "鲁A5E021");
        // The share dialog is opened again before each choice.
        detail.findViewById(R.id.iv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_SMS).performClick();
        Intent sms = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        // The SMS body must carry the plate and the total.
        assertTrue(body, body.contains("鲁A5E021") && body.contains("5370.85"));

        detail.findViewById(R.id.iv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_WeChatCrop).performClick();
        // With no WeChat app present, sharing to it ends in the not-installed toast.
        Host.settle(200);
        assertEquals(detail.getString(R.string.errcode_uninstallwx), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrdersSpecialClauseOpensItsText() throws Exception {
        OrderDetailActivity detail = open(orders("13800000001"), "鲁A5E021");
        ListView special = detail.findViewById(R.id.lv_special);
        // The first text of the first clause row is its name.
        assertEquals("指定驾驶员特约", Host.texts(special.getAdapter().getView(0, null, special)).get(0));
        special.performItemClick(null, 0, 0);
        SpecialDetailActivity clause = Host.next(SpecialDetailActivity.class);
        assertEquals("本保单仅限约定驾驶员驾驶被保险机动车。", text(clause, R.id.tv_content));
    }

    @Test
    public void anOrderStillInManualQuoteShowsNoPriceAndTellsWhy() throws Exception {
        OrderDetailActivity detail = open(orders("13800000001"), "鲁A5E011");
        // A manual-quote order shows no price and hides the rates row, and tapping its status
        // explains why.
        assertEquals("暂无报价", text(detail, R.id.tv_premium));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_feilv).getVisibility());
        tap(detail.findViewById(R.id.tv_status));
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("车型需人工核实，客服人工报价中"));
    }
}
