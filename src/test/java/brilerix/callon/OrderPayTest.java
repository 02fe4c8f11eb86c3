/*
 * Carries copied orders through underwriting and into payment against the test server.
 * Underwriting goes from the detail's main button to the persons screen, then either to special
 * clauses or to the insurer's document upload. It ends at the dialog offering to pay, with the
 * server copy at status 31. Paying goes through the safety-code dialog, whose code the server
 * keeps in the order's _safeCode, to the pay screen and its QR screen. The tests check that this
 * shows the server's numbers yet leaves the order unpaid, and that a wrong code stops it.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import brilerix.callon.dialog.PaySafeCheckDialog;
import brilerix.sdcar.activity.AddSpecialActivity;
import brilerix.sdcar.activity.ClassifyActivity;
import brilerix.sdcar.activity.CustomerInfoSupplyNormalActivity;
import brilerix.sdcar.activity.GoToPayActivity;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.sdcar.activity.PaicUploadFileActivity;
import brilerix.sdcar.activity.ShowQRCodeActivity;
import brilerix.sdcar.activity.SpecialDetailActivity;
import brilerix.sdcar.activity.SpecialInsuranceActivity;

/** Underwriting an order with its persons and a special clause, the insurer's documents, and paying. */
public class OrderPayTest extends Host {

    /** The detail of a copy of a seeded order, opened from the order list. */
    private static OrderDetailActivity detail(String plate) throws Exception {
        // Every call logs in afresh before opening the list.
        return OrderTest.open(OrderTest.orders("13800000001"), plate);
    }

    /** Waits for the dialog that offers to pay once underwriting passed. */
    private static Dialog payNowOffered() {
        // The dialog must exist, be showing and carry the offer text, so an older dialog that is
        // still the latest keeps the wait going.
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("核保通过，是否立即支付？"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void underwritingWithAnotherHolderAndAChosenClauseMakesTheOrderPayable() throws Exception {
        String id = Host.server.copyOrder("CXS0021", "鲁A8H037");
        OrderDetailActivity detail = detail("鲁A8H037");
        assertEquals("提交核保", text(detail, R.id.btn_next));
        OrderTest.tap(detail.findViewById(R.id.btn_next));
        CustomerInfoSupplyNormalActivity persons = Host.next(CustomerInfoSupplyNormalActivity.class);
        persons.findViewById(R.id.tv_touSameWithDriver).performClick();
        // Choosing 否 so that a separate holder is typed in below.
        OrderWizardTest.wheel("否");
        Host.type(persons.findViewById(R.id.ed_toubaorenName), "钱丽");
        Host.type(persons.findViewById(R.id.ed_toubaorenCardId), "37010419920311002X");
        Host.type(persons.findViewById(R.id.ed_toubaorenMobilePhoneNo), "13600000027");
        OrderTest.tap(persons.findViewById(R.id.tv_customerinfo_submit));

        AddSpecialActivity clauses = Host.opened(AddSpecialActivity.class); // the re-quote says the insurer offers clauses
        // txthelp opens the insurer's clause list, which fills once loaded.
        clauses.findViewById(R.id.txthelp).performClick();
        ListView offered = Host.next(SpecialInsuranceActivity.class).findViewById(R.id.list_view);
        Host.until(() -> offered.getCount() > 0);
        int row = Host.row(offered, "指定行驶区域特约");
        // The row is clicked with a null view, with its position used as id.
        offered.performItemClick(null, row, row);
        Host.next(SpecialDetailActivity.class).findViewById(R.id.btn_add).performClick();
        // Adding from the clause's detail puts it in the clause screen's list, which then holds
        // one.
        assertEquals(1, ((ListView) clauses.findViewById(R.id.lv_show)).getCount());
        OrderTest.tap(clauses.findViewById(R.id.btn_hebao));

        payNowOffered().findViewById(R.id.btn_ok).performClick(); // 立即支付
        assertEquals("立即支付", text(Host.next(OrderDetailActivity.class), R.id.btn_next));
        JsonObject o = OrderTest.order(id);
        assertEquals("31", o.get("status").getAsString());
        // The chosen clause must appear in the server's agreement string, and that string is the
        // failure message.
        assertTrue(o.get("agreementsring").getAsString(), o.get("agreementsring").getAsString().contains("\"T02\""));
        // users[1] is the holder entry, with role 2 and the typed name.
        JsonObject holder = o.getAsJsonArray("users").get(1).getAsJsonObject();
        assertEquals("2", holder.get("role").getAsString());
        assertEquals("钱丽", holder.get("insuredName").getAsString());
        assertEquals("钱丽", o.get("taxpayer").getAsString()); // the invoice goes to the holder
    }

    // ---- the insurer's documents ----

    private static ListView rows(PaicUploadFileActivity a) {
        return a.findViewById(R.id.lv_upload);
    }

    /** A document row as the screen draws it. */
    private static View row(PaicUploadFileActivity a, int i) {
        // A fresh row view from the adapter on each call, so every read sees current data.
        return rows(a).getAdapter().getView(i, null, rows(a));
    }

    /** The photo grid of a row: one tile per photo, then the add tile. */
    private static ListAdapter photos(PaicUploadFileActivity a, int i) {
        return ((android.widget.GridView) row(a, i).findViewById(R.id.gv_item)).getAdapter();
    }

    /** Takes a photo for a row: its add tile, 拍照, the camera. */
    private static void photo(PaicUploadFileActivity a, int i, int color) throws Exception {
        android.widget.GridView grid = row(a, i).findViewById(R.id.gv_item);
        // The add tile is last in the grid.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.ll_addInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_takephoto).performClick();
        Host.shoot(a, color);
        // Two tiles means one photo plus the add tile, so each row must start empty and get
        // exactly one photo.
        Host.until(() -> photos(a, i).getCount() == 2);
    }

    /** Picks a row's category and sub-category on the classify screen. */
    private static void classify(PaicUploadFileActivity a, int i, String major, String branch) {
        row(a, i).findViewById(R.id.tv_select).performClick();
        // The given steps run on the classify screen, with waitASecond spacing the taps like a
        // user's.
        Host.result(a, ClassifyActivity.class, c -> {
            ListView big = c.findViewById(R.id.lv_big), small = c.findViewById(R.id.lv_small);
            int m = Host.row(big, major);
            big.performItemClick(null, m, m);
            Host.waitASecond();
            int b = Host.row(small, branch);
            small.performItemClick(null, b, b);
            Host.waitASecond();
            c.findViewById(R.id.btn_confirm).performClick();
        });
    }

    @Test
    public void anInsurerThatWantsDocumentsGetsThemByCategoryAndTheOrderBecomesPayable() throws Exception {
        // All permissions are granted before the camera is used.
        Host.grantAll();
        String id = Host.server.copyOrder("CXS0022", "鲁A8H039");
        OrderDetailActivity detail = detail("鲁A8H039");
        OrderTest.tap(detail.findViewById(R.id.btn_next));
        // The persons screen is submitted unchanged.
        OrderTest.tap(Host.next(CustomerInfoSupplyNormalActivity.class).findViewById(R.id.tv_customerinfo_submit));
        PaicUploadFileActivity upload = Host.opened(PaicUploadFileActivity.class);
        // This insurer asks for documents, so the upload screen opens and the server copy stands
        // at 30.
        assertEquals("30", OrderTest.order(id).get("status").getAsString());

        // Two adds on top of the screen's first row make three rows.
        for (int i = 0; i < 2; i++) OrderTest.tap(upload.findViewById(R.id.btn_add));
        assertEquals(3, rows(upload).getCount());
        // 0xff336699 + i gives 0xff336699, 0xff33669a and 0xff33669b, a distinct photo for each
        // row.
        for (int i = 0; i < 3; i++) photo(upload, i, 0xff336699 + i);
        classify(upload, 0, "身份证明", "投保人身份证正面");
        classify(upload, 1, "身份证明", "投保人身份证反面");
        classify(upload, 2, "车辆证明", "行驶证正本");
        row(upload, 1).findViewById(R.id.ll_isLong).performClick(); // the ID card's back never expires
        OrderTest.tap(upload.findViewById(R.id.btn_upload));

        payNowOffered();
        JsonObject o = OrderTest.order(id);
        assertEquals("31", o.get("status").getAsString());
        // Each classified sub-category lands in _docs as its own key, three in all.
        assertEquals(Set.of("0101", "0102", "0201"), o.getAsJsonObject("_docs").keySet());
    }

    // ---- paying ----

    /** The safety-code dialog that 立即支付 opens for an insurer that checks the holder, with a code sent. */
    private static PaySafeCheckDialog safetyCodeSent(OrderDetailActivity detail, String id) {
        // The main button must offer 立即支付, as a payable order's does.
        assertEquals("立即支付", text(detail, R.id.btn_next));
        OrderTest.tap(detail.findViewById(R.id.btn_next));
        // The cast holds only for an insurer that checks the holder.
        PaySafeCheckDialog dialog = (PaySafeCheckDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_getCheckCode).performClick();
        Host.until(() -> OrderTest.order(id).has("_safeCode"));
        return dialog;
    }

    @Test
    public void payingShowsTheCodeThePayNumberAndTheAmountAndTheOrderStaysUnpaid() throws Exception {
        String id = Host.server.copyOrder("CXS0031", "鲁A8H040");
        PaySafeCheckDialog safe = safetyCodeSent(detail("鲁A8H040"), id);
        Host.type(safe.findViewById(R.id.ed_checkCode), OrderTest.order(id).get("_safeCode").getAsString());
        safe.findViewById(R.id.btn_submit).performClick();

        GoToPayActivity pay = Host.opened(GoToPayActivity.class);
        OrderTest.tap(pay.findViewById(R.id.ll_pay));
        Host.until(Host::started);
        // The QR screen is built and set up by the test from the started intent, so it can be read
        // and later torn down.
        ActivityController<ShowQRCodeActivity> screen = Robolectric.buildActivity(ShowQRCodeActivity.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
        try {
            ShowQRCodeActivity qr = screen.get();
            JsonObject o = OrderTest.order(id);
            // The pay number must match the first _pays entry the server recorded.
            assertEquals(o.getAsJsonArray("_pays").get(0).getAsJsonObject().get("payNo").getAsString(), text(qr, R.id.tv_payNum));
            // The amount is payPremium with two decimals, so 1441.4 would read 1441.40.
            assertEquals(String.format("%.2f", o.get("payPremium").getAsDouble()), text(qr, R.id.tv_payMoney));
            ImageView code = qr.findViewById(R.id.showCode);
            // The QR image appears after setup, so the check waits for a drawable.
            Host.until(() -> code.getDrawable() != null);
            // Showing the code pays nothing: the order stays at 31.
            assertEquals("31", OrderTest.order(id).get("status").getAsString());
        } finally {
            screen.pause().stop().destroy(); // the user leaves: its timers (code refresh, status polling) stop
        }
    }

    @Test
    public void aWrongSafetyCodeIsRefusedAndNothingIsPaid() throws Exception {
        String id = Host.server.copyOrder("CXS0031", "鲁A8H041");
        OrderDetailActivity detail = detail("鲁A8H041");
        PaySafeCheckDialog safe = safetyCodeSent(detail, id);
        String right = OrderTest.order(id).get("_safeCode").getAsString();
        // Only the first digit is changed so the typed code differs: 1234 becomes 2234, and 5678
        // becomes 1678.
        Host.type(safe.findViewById(R.id.ed_checkCode), right.startsWith("1") ? "2" + right.substring(1) : "1" + right.substring(1));
        safe.findViewById(R.id.btn_submit).performClick();
        // The refusal toast is waited for, then the dialog must still be open with nothing
        // started.
        Host.until(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(safe.isShowing());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        // No _pays member on the server means no payment was requested.
        assertFalse(OrderTest.order(id).has("_pays"));
        assertEquals("31", OrderTest.order(id).get("status").getAsString());
    }
}
