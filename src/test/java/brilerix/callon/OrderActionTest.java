/*
 * Exercises the actions on a single order against the test server: closing it from its list row,
 * revoking underwriting, paying while its status changes underneath, editing coverages and
 * re-quoting, and uploading photos for a manual quote. Each test first copies a seeded order under
 * a fresh plate with copyOrder, so it acts on its own order. It then checks both the screen and
 * that copy's server record through OrderTest.order. The two helpers find a plate's row as the
 * adapter binds it and a coverage's amount field by the insurance code held in its tag.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import brilerix.sdcar.activity.InfoCollectionActivity;
import brilerix.sdcar.activity.OrderActivity;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.sdcar.isurance.InsuranceHolder;
import brilerix.sdcar.modify.ModifyInsuranceActivity;

/** Closing an order, revoking its underwriting, modifying and re-quoting it, and its supplementary materials. */
public class OrderActionTest extends Host {

    /** The row of a plate as the list's adapter binds it. */
    private static View row(OrderActivity orders, String plate) {
        // The position is the plate's index in OrderTest.plates, which reads the same adapter, so
        // the two stay aligned; a plate not shown gives index -1.
        ListView lv = OrderTest.list(orders);
        return lv.getAdapter().getView(OrderTest.plates(orders).indexOf(plate), null, lv);
    }

    /** The amount field of a coverage row on the coverage screen. */
    private static TextView amount(ModifyInsuranceActivity a, String code) {
        ViewGroup rows = a.findViewById(R.id.ll_mainInstance);
        // Only children carrying a tv_amount are coverage rows; the null check skips the others,
        // and each amount's tag is cast to InsuranceHolder.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView amount = rows.getChildAt(i).findViewById(R.id.tv_amount);
            if (amount != null && ((InsuranceHolder) amount.getTag()).getInsurance().getInsuranceCode().equals(code)) {
                return amount;
            }
        }
        // Failing with the code shows which coverage was missing.
        throw new AssertionError(code);
    }

    @Test
    public void aRowsCloseButtonWithAReasonClosesTheOrder() throws Exception {
        // copyOrder returns the new order's number, which OrderTest.order later looks up.
        String id = Host.server.copyOrder("CXS0021", "鲁A8H024");
        OrderActivity orders = OrderTest.orders("13800000001");
        row(orders, "鲁A8H024").findViewById(R.id.tv_close).performClick();
        Dialog close = ShadowDialog.getLatestDialog();
        // The second preset reason is chosen; the remark checked below is built from its text.
        close.findViewById(R.id.rb_two).performClick();
        close.findViewById(R.id.btn_ok).performClick();
        // The row is rebuilt through the adapter on each check, so its status text follows the
        // reloaded list.
        Host.until(() -> text(row(orders, "鲁A8H024"), R.id.tv_status).equals("已关闭"));
        assertEquals("91", OrderTest.order(id).get("status").getAsString());
        assertEquals("订单已关闭：信息填写错误", OrderTest.order(id).get("remark").getAsString());
        // A closed order's row hides its pay area.
        assertEquals(View.GONE, row(orders, "鲁A8H024").findViewById(R.id.ll_pay).getVisibility());
    }

    @Test
    public void closingWithoutAReasonIsRefused() throws Exception {
        String id = Host.server.copyOrder("CXS0021", "鲁A8H022");
        OrderActivity orders = OrderTest.orders("13800000001");
        row(orders, "鲁A8H022").findViewById(R.id.tv_close).performClick();
        Dialog close = ShadowDialog.getLatestDialog();
        // With no reason chosen, the OK press must leave the dialog open.
        close.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择或者输入关闭原因", ShadowToast.getTextOfLatestToast());
        assertTrue(close.isShowing());
        // Settling 500 ms gives any request time to reach the server before the status is checked
        // to be still 21.
        Host.settle(500);
        assertEquals("21", OrderTest.order(id).get("status").getAsString());
        assertEquals("待核保", text(row(orders, "鲁A8H022"), R.id.tv_status));
    }

    @Test
    public void revokingAPayableOrdersUnderwritingTakesItBackToUnderwriting() throws Exception {
        // A copy of CXS0031 is payable, which is why its detail offers revoking.
        String id = Host.server.copyOrder("CXS0031", "鲁A8H025");
        OrderDetailActivity detail = OrderTest.open(OrderTest.orders("13800000001"), "鲁A8H025");
        assertEquals("撤销核保", text(detail, R.id.btn_remoke));
        OrderTest.tap(detail.findViewById(R.id.btn_remoke));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // 继续撤销
        // Success is read from the newest dialog's texts, and then the server copy must be back at
        // 21.
        Host.until(() -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("尊敬的客户您的核保撤销已成功，请返回订单列表页查看"));
        assertEquals("21", OrderTest.order(id).get("status").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming that dialog returns to the order list.
        Host.next(OrderActivity.class);
    }

    @Test
    public void anOrderRevokedElsewhereWhileItsDetailIsOpenReloadsWithEachCoverageOnce() throws Exception {
        String id = Host.server.copyOrder("CXS0031", "鲁A8H029");
        OrderActivity orders = OrderTest.orders("13800000001");
        OrderDetailActivity detail = OrderTest.open(orders, "鲁A8H029");
        OrderTest.tap(detail.findViewById(R.id.btn_next)); // 立即支付: the holder's code first
        Dialog safe = ShadowDialog.getLatestDialog();
        safe.findViewById(R.id.tv_getCheckCode).performClick();
        // The server stores the sent code in the order's _safeCode member, which lets the test
        // type the right code.
        Host.until(() -> OrderTest.order(id).has("_safeCode"));

        Host.server.setOrderStatus(id, "21"); // meanwhile the underwriting is revoked on another phone
        Host.type(safe.findViewById(R.id.ed_checkCode), OrderTest.order(id).get("_safeCode").getAsString());
        safe.findViewById(R.id.btn_submit).performClick();
        Host.until(() -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前订单状态已变更，请稍后重试！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // After the dialog the detail reloads, and its main button now offers submitting for
        // underwriting.
        Host.until(() -> text(detail, R.id.btn_next).equals("提交核保"));
        detail.findViewById(R.id.tv_biTime).performClick(); // the commercial policy's coverages
        // Exactly four texts, a name then a premium for each of the two coverages, so a reload
        // that appended the coverages a second time fails here.
        assertEquals(List.of("机动车损失险(150000.00)", "¥2262.28", "第三者责任险(50万)", "¥1506.96"),
                Host.texts(detail.findViewById(R.id.ll_insuranceItem)));
    }

    @Test
    public void aCoverageChangedFromTheDetailIsQuotedAgainAtTheServersPremium() throws Exception {
        String id = Host.server.copyOrder("CXS0021", "鲁A8H026");
        OrderDetailActivity detail = OrderTest.open(OrderTest.orders("13800000001"), "鲁A8H026");
        // All four modify links show for the salesman's own order before editing.
        for (int link : new int[]{R.id.tv_companyModify, R.id.tv_carInfoModify, R.id.tv_InsuranceModify, R.id.tv_gxrModify}) {
            assertEquals(View.VISIBLE, detail.findViewById(link).getVisibility());
        }
        detail.findViewById(R.id.tv_InsuranceModify).performClick();
        ModifyInsuranceActivity modify = Host.next(ModifyInsuranceActivity.class);
        TextView dszzrx = amount(modify, "DSZZRX");
        // The third-party cover starts at 100万 and is lowered to 50万 on the wheel.
        assertEquals("100万", dszzrx.getText().toString());
        dszzrx.performClick();
        OrderWizardTest.wheel("50万");
        modify.findViewById(R.id.btn_quoteNow).performClick();
        // Host.opened hands back the detail the re-quote shows, not the earlier one.
        OrderDetailActivity quoted = Host.opened(OrderDetailActivity.class);

        JsonObject o = OrderTest.order(id);
        assertEquals("21", o.get("status").getAsString());
        JsonObject third = o.getAsJsonArray("insurances").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(i -> i.get("insCode").getAsString().equals("DSZZRX")).findFirst().get();
        // The amount is compared numerically: 50万 is 500000.
        assertEquals(500000, third.get("amount").getAsDouble(), 0);
        assertEquals("1441.44", third.get("premium").getAsString()); // 50万 in the rate table, times PICC's 0.88
        double premium = o.get("premium").getAsDouble();
        // Lowering the cover must bring the total below 5370.85, and the screen shows the server's
        // total with two decimals, so 5200.5 would read ¥5200.50.
        assertTrue(premium < 5370.85);
        assertEquals(String.format("¥%.2f", premium), text(quoted, R.id.tv_premium));
    }

    @Test
    public void aManagerSeesASalesmansOrderWithoutTheModifyLinks() throws Exception {
        Host.server.copyOrder("CXS0021", "鲁A8H023");
        // The same kind of order, opened under a manager's login.
        OrderDetailActivity detail = OrderTest.open(OrderTest.orders("13900000001"), "鲁A8H023");
        assertEquals("提交核保", text(detail, R.id.btn_next));
        for (int link : new int[]{R.id.tv_companyModify, R.id.tv_carInfoModify, R.id.tv_InsuranceModify, R.id.tv_gxrModify}) {
            assertEquals(View.GONE, detail.findViewById(link).getVisibility());
        }
    }

    @Test
    public void aCommercialPolicyWithEveryCoverageDeclinedIsNotQuoted() throws Exception {
        String id = Host.server.copyOrder("CXS0021", "鲁A8H027");
        OrderDetailActivity detail = OrderTest.open(OrderTest.orders("13800000001"), "鲁A8H027");
        detail.findViewById(R.id.tv_InsuranceModify).performClick();
        ModifyInsuranceActivity modify = Host.next(ModifyInsuranceActivity.class);
        for (String code : new String[]{"CLSSX", "DSZZRX"}) { // the order's two; the rest are declined already
            amount(modify, code).performClick();
            OrderWizardTest.wheel("不投保");
        }
        modify.findViewById(R.id.btn_quoteNow).performClick();
        // Declining every commercial coverage is refused with a toast.
        assertEquals("至少选择一条险种", ShadowToast.getTextOfLatestToast());
        Host.settle(500);
        // Nothing is started and the server copy keeps its four insurances, so no quote changed
        // it.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertEquals(4, OrderTest.order(id).getAsJsonArray("insurances").size());
    }

    @Test
    public void photosTakenForAManualQuoteAreUploadedAndListedBack() throws Exception {
        // A copy of CXS0011 is in manual quote, so the row's pay link reads 补充资料 instead of
        // offering to pay.
        String id = Host.server.copyOrder("CXS0011", "鲁A8H028");
        OrderActivity orders = OrderTest.orders("13800000001");
        View pay = row(orders, "鲁A8H028").findViewById(R.id.tv_pay);
        assertEquals("补充资料", ((TextView) pay).getText().toString());
        pay.performClick();
        InfoCollectionActivity info = Host.next(InfoCollectionActivity.class);
        GridView grid = info.findViewById(R.id.gv_addInfo);
        // Two distinct colours give two distinct photos.
        for (int color : new int[]{0xff3366cc, 0xff22aa44}) {
            // The count is read before each shot, so the wait below is for exactly one new tile,
            // with the add tile kept last.
            int tiles = grid.getAdapter().getCount();
            grid.getAdapter().getView(tiles - 1, null, grid).findViewById(R.id.ll_addInfo).performClick(); // the add tile
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_takephoto).performClick();
            Host.shoot(info, color);
            Host.until(() -> grid.getAdapter().getCount() == tiles + 1);
        }
        info.findViewById(R.id.btn_infoCollection_submit).performClick();
        Host.until(() -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传图片成功，将为您转人工报价，请耐心等待"));
        // _files on the server copy holds one entry per uploaded photo.
        assertEquals(2, OrderTest.order(id).getAsJsonArray("_files").size());

        // Reopening from the same row lists the uploaded photos back from the server.
        row(orders, "鲁A8H028").findViewById(R.id.tv_pay).performClick();
        InfoCollectionActivity again = Host.next(InfoCollectionActivity.class);
        GridView listed = again.findViewById(R.id.gv_addInfo);
        Host.until(() -> listed.getAdapter().getCount() == 3); // the two uploaded photos and the add tile
    }
}
