/*
 * Drives the order-creation wizard end to end against the test server: insurer and repair shop,
 * car details, coverages and start dates, then the persons, ending in an order read back from
 * `Host.server`. The private helpers are meant to be chained in wizard order (`carByHand`,
 * `cover`, `toPersons`, `persons`), because each step's fragment only exists after the previous
 * step's submit. `lastOrder` and `r2` turn the server's stored order into numbers the tests
 * compare with prices they compute themselves. The dialog helpers act on whatever
 * `ShadowDialog.getLatestDialog()` returns, so each must run right after the click that opens its
 * dialog.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import brilerix.sdcar.activity.AllItemSelectActivity;
import brilerix.sdcar.activity.CarUseTypeActivity;
import brilerix.sdcar.activity.CreateOrderActivity;
import brilerix.sdcar.activity.DeviceManagementActivity;
import brilerix.sdcar.activity.ModifyDeviceActivity;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.sdcar.activity.OrderRepeatInsuranceActvity;
import brilerix.sdcar.activity.PrejudicationResultActivity;
import brilerix.sdcar.activity.RepairActivity;
import brilerix.sdcar.activity.SearchPpxhActivtiy;
import brilerix.sdcar.activity.SearchPpxhForVinActivtiy;
import brilerix.sdcar.activity.XLQActivity;
import brilerix.sdcar.dialog.DialogCode;
import brilerix.sdcar.dialog.DialogOneWheel;
import brilerix.sdcar.isurance.InsuranceHolder;
import widget.WheelView;

/** The order wizard from insurer to persons, its quote, and the answer to a repeat-insurance reply. */
public class OrderWizardTest extends Host {

    /** The wizard's step on show. */
    private static View page(CreateOrderActivity a) {
        // Idles first so pending fragment transactions are applied before the content fragment is
        // looked up.
        Host.idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
    }

    /**
     * Waits until the fragment on show holds `viewOfStep`, which marks that the wizard has reached
     * that step, and returns that step's root view; the lookup is repeated because the previous
     * step's fragment is still in place for a while.
     */
    private static View step(CreateOrderActivity a, int viewOfStep) {
        Host.until(() -> page(a).findViewById(viewOfStep) != null);
        return page(a);
    }

    /** Turns the wheel of the dialog on show to the value and confirms. */
    static void wheel(String value) {
        DialogOneWheel w = (DialogOneWheel) ShadowDialog.getLatestDialog();
        WheelView v = w.findViewById(R.id.content);
        // The value is checked before the wheel moves, so a wheel already on `value` is left
        // alone; otherwise items are tried from index 0 upward until the dialog's string value
        // matches.
        for (int i = 0; !w.getStringValue().equals(value); i++) {
            v.setCurrentItem(i);
        }
        w.findViewById(R.id.btn_ok).performClick();
    }

    /** Opens a start-date field and turns its wheels from the date shown to tomorrow. */
    private static void startTomorrow(View field, LocalDate shown) {
        field.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        LocalDate t = LocalDate.now().plusDays(1);
        WheelView year = d.findViewById(R.id.year);
        // The year wheel moves relative to its current item by the year difference, so a field
        // showing a date in the same year as tomorrow stays put and a year boundary moves it one
        // item forward.
        year.setCurrentItem(year.getCurrentItem() + t.getYear() - shown.getYear());
        ((WheelView) d.findViewById(R.id.month)).setCurrentItem(t.getMonthValue() - 1);
        ((WheelView) d.findViewById(R.id.day)).setCurrentItem(t.getDayOfMonth() - 1);
        d.findViewById(R.id.btn_ok).performClick();
    }

    /** Sets the coverage rows: the named ones to their value, every row still unchosen to 不投保. */
    private static void cover(View page, String... codeValues) {
        // `codeValues` alternates code and value, so an odd count fails on the `i + 1` read; a
        // repeated code keeps its last value.
        Map<String, String> want = new HashMap<>();
        for (int i = 0; i < codeValues.length; i += 2) {
            want.put(codeValues[i], codeValues[i + 1]);
        }
        for (int id : new int[]{R.id.ll_mainInstance, R.id.ll_extraInstance_one, R.id.ll_extraInstance_two}) {
            ViewGroup rows = page.findViewById(id);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView amount = rows.getChildAt(i).findViewById(R.id.tv_amount);
                // Rows without an amount field are skipped; these are rows that are not choosable
                // coverages.
                if (amount == null) {
                    continue;
                }
                String code = ((InsuranceHolder) amount.getTag()).getInsurance().getInsuranceCode();
                // A row is clicked only when it is named or still empty, so rows the insurer has
                // already filled keep their value unless named.
                if (want.containsKey(code) || amount.getText().length() == 0) {
                    amount.performClick();
                    wheel(want.getOrDefault(code, "不投保"));
                }
            }
        }
    }

    /** Insurer row `insurer`, then an unknown car typed in by hand, its model picked by `model` from the car page. */
    private static View carByHand(CreateOrderActivity a, int insurer, Consumer<View> model) {
        ListView companies = step(a, R.id.lv_showInstanceCompany).findViewById(R.id.lv_showInstanceCompany);
        Host.until(() -> companies.getCount() > 0);
        // The row index is passed as both position and id.
        companies.performItemClick(null, insurer, insurer);
        page(a).findViewById(R.id.btn_next).performClick();

        View car = step(a, R.id.btn_carinfo_submit);
        car.findViewById(R.id.tv_input).performClick();
        car.findViewById(R.id.tv_carStyle).performClick();
        // The first car type in the list is taken.
        Host.result(a, AllItemSelectActivity.class, s -> ((ListView) s.findViewById(R.id.lv_info)).performItemClick(null, 0, 0));
        car.findViewById(R.id.tv_carUseStyle).performClick();
        Host.result(a, CarUseTypeActivity.class, s -> {
            ((CarUseTypeActivity) s).getStringValue("家庭自用汽车");
            s.findViewById(R.id.txthelp).performClick();
        });
        Host.type(car.findViewById(R.id.et_Vin), "LSVNX4189K2000456");
        Host.type(car.findViewById(R.id.et_EngineId), "EA211456");
        car.findViewById(R.id.tv_PPXH).performClick(); // the models the VIN suggests
        // `model` receives the result list of the VIN-based model search, so callers can pick a
        // suggestion or leave for another search.
        model.accept(Host.opened(SearchPpxhForVinActivtiy.class).findViewById(R.id.lv_result));
        car.findViewById(R.id.tv_RegisterDate).performClick();
        // The registration date dialog is confirmed at the date it opens on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        car.findViewById(R.id.btn_carinfo_submit).performClick();
        return car;
    }

    /** Starting tomorrow, on from the coverages to the persons. */
    private static View toPersons(CreateOrderActivity a, View cov) {
        // Both dates start from tomorrow, so neither wheel needs a year change unless tomorrow
        // falls in the next year.
        startTomorrow(cov.findViewById(R.id.tv_JQTime), LocalDate.now().plusDays(1));
        startTomorrow(cov.findViewById(R.id.tv_SYTime), LocalDate.now().plusDays(1));
        valued(cov);
        cov.findViewById(R.id.btn_instance_submit).performClick();
        return step(a, R.id.btn_customerinfo_submit);
    }

    /** The detail row of a rider coverage (修理期补偿险, 新增设备损失险). */
    private static View rider(View cov, String code) {
        for (int id : new int[]{R.id.ll_extraInstance_one, R.id.ll_extraInstance_two}) {
            ViewGroup rows = cov.findViewById(id);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View click = rows.getChildAt(i).findViewById(R.id.tv_mTvClick);
                // The match is by the insurance code on the row's `InsuranceHolder` tag, not by
                // the text shown.
                if (click != null && ((InsuranceHolder) click.getTag()).getInsurance().getInsuranceCode().equals(code)) {
                    return click;
                }
            }
        }
        // Fails the test with the missing code as the message rather than returning null.
        throw new AssertionError(code);
    }

    /**
     * Takes the first model the VIN search suggests.
     */
    private static final Consumer<View> FIRST_SUGGESTED = list -> ((ListView) list).performItemClick(null, 0, 0);

    /** Waits for the car's actual value where the insurer lets the user set the 车损 amount. */
    private static void valued(View coverages) {
        EditText amount = coverages.findViewById(R.id.et_input);
        // Where the field is hidden the insurer sets the amount itself and there is nothing to
        // wait for.
        if (amount.isShown()) {
            Host.until(() -> amount.length() > 0);
        }
    }

    private static void persons(View per, String idNumber) {
        per.findViewById(R.id.tv_driverType).performClick();
        // Both the insured and the policy holder are then set to the same person as the driver.
        wheel("个人客户");
        Host.type(per.findViewById(R.id.ed_driverName), "赵磊");
        Host.type(per.findViewById(R.id.ed_cardId), idNumber);
        per.findViewById(R.id.tv_touSameWithDriver).performClick();
        wheel("是");
        per.findViewById(R.id.tv_beiSameWithDriver).performClick();
        wheel("是");
        // Pauses before submitting so the choices made through the dialogs have settled.
        Host.waitASecond();
        per.findViewById(R.id.btn_customerinfo_submit).performClick();
    }

    private static JsonObject lastOrder() {
        // Assumes the server keeps orders in the order they were created, so the newest is last;
        // an empty list throws.
        List<JsonObject> orders = Host.server.orders();
        return orders.get(orders.size() - 1);
    }

    /**
     * Rounds half up to cents, as `Math.round` does; for example the 15% of a 1900.80 premium is
     * 285.12.
     */
    private static double r2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    @Test
    public void theWizardFromInsurerToPersonsEndsInAnOrderPricedByTheServer() throws Exception {
        CreateOrderActivity a = QuoteTest.ask(QuoteTest.entry(), "B55555", CreateOrderActivity.class);
        ListView companies = step(a, R.id.lv_showInstanceCompany).findViewById(R.id.lv_showInstanceCompany);
        // The entry offers exactly three insurers; the repair shop is chosen from the first
        // insurer's row before the wizard moves on.
        Host.until(() -> companies.getCount() == 3);
        companies.getAdapter().getView(0, null, companies).findViewById(R.id.ll_repair).performClick();
        Host.result(a, RepairActivity.class, r -> {
            ListView repairs = r.findViewById(R.id.lv_repair);
            Host.until(() -> repairs.getCount() == 3); // 不使用送修码 and the insurer's two shops
            // Position 1 is the first of the insurer's own shops, since position 0 opts out of a
            // repair code.
            repairs.performItemClick(null, 1, 1);
        });
        carByHand(a, 0, FIRST_SUGGESTED);
        View cov = step(a, R.id.btn_instance_submit);
        cover(cov, "DSZZRX", "100万");
        View per = toPersons(a, cov);
        // The car's value is read only after the coverage step has waited for it, because the 车损
        // premium is derived from it.
        double value = Double.parseDouble(((EditText) a.findViewById(R.id.et_input)).getText().toString());

        persons(per, "370102199003071239"); // a wrong check digit
        // A refused ID leaves the wizard on the persons step, so the same page is filled again
        // below.
        assertEquals("请输入正确的车主身份证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        persons(per, "370102199003071238");
        OrderDetailActivity detail = Host.opened(OrderDetailActivity.class);
        // PICC's factor 0.88 on the seed's rates: 车损 539 + 1.28% of the car's value, 三者 100万 2160, each with 15% 不计免赔;
        // 交强 950 for five seats, 车船税 420 for 1.598 L.
        double clssx = r2((539 + 0.0128 * value) * 0.88), dszzrx = r2(2160 * 0.88);
        // Each 不计免赔 part is rounded on its own before summing, matching per-item rounding: with 三者
        // at 1900.80 its 15% adds 285.12.
        double total = r2(clssx + r2(clssx * 0.15) + dszzrx + r2(dszzrx * 0.15) + 950 + 420);
        JsonObject order = lastOrder();
        assertEquals("鲁B55555", order.get("licenseNo").getAsString());
        assertEquals("PICC-R01", order.get("repairCode").getAsString());
        assertEquals(total, order.get("premium").getAsDouble(), 0.001);
        // The detail screen must show the same total with two decimals after the currency sign.
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains(String.format("¥%.2f", total)));
    }

    @Test
    public void leavingTheCarPageWhileItsCheckIsOnTheWayShowsItsNetworkFailureWithoutACrash() throws Exception {
        CreateOrderActivity a = QuoteTest.ask(QuoteTest.entry(), "B55556", CreateOrderActivity.class);
        // The server address is kept so the `finally` block can point later requests back at it.
        String server = System.getProperty("callon.server");
        try (ServerSocket silent = new ServerSocket(0)) {
            // the car's check goes to a server that takes the call and never answers
            carByHand(a, 0, FIRST_SUGGESTED.andThen(list -> System.setProperty("callon.server", "http://127.0.0.1:" + silent.getLocalPort() + "/")));
            // Blocks until the app's request connects, which proves the check is in flight before
            // the page is left.
            Socket call = silent.accept();
            a.onBackPressed();
            Host.settle(1000);
            // Closing the accepted socket ends the pending request with an error after the screen
            // has gone.
            call.close();
        } finally {
            System.setProperty("callon.server", server);
        }
        Host.settle(1000);
        // The failure must surface as the network-unavailable toast instead of an exception.
        assertEquals(Host.app().getString(R.string.net_disable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRepeatInsuranceReplyIsAnsweredWithNewStartDatesAndQuotedAgain() throws Exception {
        PrejudicationResultActivity res = QuoteTest.ask(QuoteTest.entry(), "A12345", PrejudicationResultActivity.class);
        res.findViewById(R.id.btn_nextGo).performClick();
        CreateOrderActivity a = Host.next(CreateOrderActivity.class);
        ListView companies = step(a, R.id.lv_showInstanceCompany).findViewById(R.id.lv_showInstanceCompany);
        Host.until(() -> companies.getCount() > 0);
        // The insurer list is only waited on, not clicked, since the renewal preselects the
        // insurer.
        page(a).findViewById(R.id.btn_next).performClick(); // last year's insurer, chosen for the user
        step(a, R.id.btn_carinfo_submit).findViewById(R.id.btn_carinfo_submit).performClick(); // the car as the renewal knows it
        View cov = step(a, R.id.btn_instance_submit);
        LocalDate lastEnd = LocalDate.now().plusDays(20);
        // Both start dates are set before `lastEnd`, overlapping last year's policies, which is
        // what draws the repeat-insurance reply.
        startTomorrow(cov.findViewById(R.id.tv_JQTime), lastEnd); // before last year's policies end
        startTomorrow(cov.findViewById(R.id.tv_SYTime), lastEnd);
        valued(cov);
        cov.findViewById(R.id.btn_instance_submit).performClick();
        step(a, R.id.btn_customerinfo_submit).findViewById(R.id.btn_customerinfo_submit).performClick(); // the owner as the renewal knows him

        OrderRepeatInsuranceActvity repeat = Host.opened(OrderRepeatInsuranceActvity.class);
        JsonObject order = lastOrder();
        // Status "32" is the server's repeat-insurance state; after requoting the same order must
        // move to "21".
        assertEquals("32", order.get("status").getAsString());
        assertTrue(((TextView) repeat.findViewById(R.id.tv_desc)).getText().toString().startsWith("重复投保"));
        repeat.findViewById(R.id.btn_requote).performClick(); // the screen proposes the day last year's policies end
        Host.opened(OrderDetailActivity.class);
        // The order is looked up again by its "order" field so the check reads the server's
        // updated record, not the copy fetched above.
        order = Host.server.orders().stream().filter(o -> o.get("order").equals(lastOrder().get("order"))).findFirst().get();
        assertEquals("21", order.get("status").getAsString());
        // Only the date part of each start time is compared, the first ten characters.
        assertEquals(lastEnd.toString(), order.get("biStartTime").getAsString().substring(0, 10));
        assertEquals(lastEnd.toString(), order.get("ciStartTime").getAsString().substring(0, 10));
    }

    @Test
    public void anInsurerThatAsksForCodesGetsThemThroughDialogCode() throws Exception {
        CreateOrderActivity a = QuoteTest.ask(QuoteTest.entry(), "B66666", CreateOrderActivity.class);
        carByHand(a, 1, FIRST_SUGGESTED); // 太平洋财险
        View cov = step(a, R.id.btn_instance_submit);
        cover(cov, "DSZZRX", "50万");
        View per = toPersons(a, cov);
        persons(per, "370102198005120043");
        // The code dialog may open after a server round trip, so the test waits for it.
        Host.until(() -> ShadowDialog.getLatestDialog() instanceof DialogCode);
        DialogCode codes = (DialogCode) ShadowDialog.getLatestDialog();
        String order = lastOrder().get("order").getAsString();

        // Types a first code that is sure to differ from the server's: "1111" when the server
        // holds "0000", otherwise "0000".
        Host.type(codes.findViewById(R.id.et_first), "0000".equals(Host.server.verificationCode(order, "1")) ? "1111" : "0000");
        Host.type(codes.findViewById(R.id.et_second), Host.server.verificationCode(order, "2"));
        codes.findViewById(R.id.btn_second).performClick();
        // A wrong first code must show its error, keep the dialog open and start no screen.
        Host.until(() -> codes.findViewById(R.id.tv_errorFirst).getVisibility() == View.VISIBLE);
        assertTrue(codes.isShowing());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        // The server's codes are read again here rather than reused.
        Host.type(codes.findViewById(R.id.et_first), Host.server.verificationCode(order, "1")); // fresh codes after a wrong one
        Host.type(codes.findViewById(R.id.et_second), Host.server.verificationCode(order, "2"));
        codes.findViewById(R.id.btn_second).performClick();
        Host.opened(OrderDetailActivity.class);
        assertEquals("21", lastOrder().get("status").getAsString());
    }

    @Test
    public void aModelThatDoesNotFitTheVinIsReplacedByTheSuggestedOneAndRiderCoveragesArePriced() throws Exception {
        CreateOrderActivity a = QuoteTest.ask(QuoteTest.entry(), "B77777", CreateOrderActivity.class);
        View car = carByHand(a, 0, list -> {
            list.getRootView().findViewById(R.id.btn_searchForPpxh).performClick(); // search by name instead
            Activity search = Host.next(SearchPpxhActivtiy.class);
            Host.type(search.findViewById(R.id.et_search), "卡罗拉");
            search.findViewById(R.id.tv_search).performClick();
            ListView found = search.findViewById(R.id.lv_result);
            // The name search must return exactly one model, which is then picked instead of the
            // VIN's suggestion.
            Host.until(() -> found.getCount() == 1);
            found.performItemClick(null, 0, 0);
        });
        assertEquals("丰田卡罗拉 1.2T 自动GL", ((TextView) car.findViewById(R.id.tv_PPXH)).getText().toString());
        // After submit a dialog offers the model the VIN fits; confirming it must replace the
        // hand-picked model before the coverage step.
        Host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_vehicleName) != null);
        Dialog suggested = ShadowDialog.getLatestDialog();
        assertEquals("大众朗逸 1.6L 自动舒适版", ((TextView) suggested.findViewById(R.id.tv_vehicleName)).getText().toString());
        suggested.findViewById(R.id.btn_ok).performClick(); // 使用推荐车型报价

        View cov = step(a, R.id.btn_instance_submit);
        assertEquals("大众朗逸 1.6L 自动舒适版", ((TextView) car.findViewById(R.id.tv_PPXH)).getText().toString());
        // Both rider coverages must be insured before their detail rows accept input.
        cover(cov, "XLQBCX", "投保", "XZSBX", "投保");
        rider(cov, "XLQBCX").performClick();
        Host.result(a, XLQActivity.class, x -> {
            Host.type(x.findViewById(R.id.et_money), "100");
            Host.type(x.findViewById(R.id.et_days), "10");
            x.findViewById(R.id.txthelp).performClick();
        });
        rider(cov, "XZSBX").performClick();
        Host.result(a, DeviceManagementActivity.class, devices -> {
            devices.findViewById(R.id.btn_addNewDevice).performClick();
            Host.result(devices, ModifyDeviceActivity.class, edit -> {
                Host.type(edit.findViewById(R.id.ed_deviceName), "行车记录仪");
                Host.type(edit.findViewById(R.id.ed_BrandName), "小蚁");
                edit.findViewById(R.id.tv_chandi).performClick();
                wheel("国产");
                edit.findViewById(R.id.tv_deviceDate).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
                Host.type(edit.findViewById(R.id.ed_deviceNum), "1");
                Host.type(edit.findViewById(R.id.ed_deviceTotal), "5000");
                edit.findViewById(R.id.txthelp).performClick();
            });
            // Going back from the device list returns the added device to the coverage step.
            devices.onBackPressed();
        });
        persons(toPersons(a, cov), "370102199003071238");
        Host.opened(OrderDetailActivity.class);
        Map<String, String> premiums = new HashMap<>();
        for (com.google.gson.JsonElement i : lastOrder().getAsJsonArray("insurances")) {
            premiums.put(i.getAsJsonObject().get("insCode").getAsString(), i.getAsJsonObject().get("premium").getAsString());
        }
        // 8% of 100 is 8 a day, 80 for 10 days, and 80 × 0.88 = 70.40.
        assertEquals("70.40", premiums.get("XLQBCX")); // 8% of 100 a day for 10 days, times 0.88
        // 5000 × 1.1% = 55, and 55 × 0.88 = 48.40.
        assertEquals("48.40", premiums.get("XZSBX")); // 1.1% of the devices' 5000, times 0.88
        // The rider's 不计免赔 is 15% of its premium: 48.40 × 0.15 = 7.26.
        assertEquals("7.26", premiums.get("XZSBX_MP"));
    }
}
