/*
 * Drives the quote flow from the home's quote entry through Robolectric and checks what the app
 * shows against the test server's records. The entry helper logs in, opens the plate screen,
 * checks its starting city and picks a province from the popup; ask then types a plate, taps the
 * quote button and returns the screen that should open. One test follows a plate the server knows
 * to its renewal result and a one-step quote, then rebuilds the order's premium from its stored
 * parts. One checks the entry's refusals and the OCR error, and one routes requests through a
 * local proxy that alters the signed body, so that the app reports the failed sign check.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import brilerix.callon.sdcar.activity.InputLicenseNoActivity;
import brilerix.sdcar.activity.CreateOrderActivity;
import brilerix.sdcar.activity.OrderDetailActivity;
import brilerix.sdcar.activity.PrejudicationResultActivity;
import com.baidu.ocr.ui.camera.CameraActivity;

/** A quote started from a plate or VIN, the renewal result and the one-step quote. */
public class QuoteTest extends Host {

    /** The home's 报价 entry, with the plate's province picked from the popup (鲁 is the 19th). */
    static InputLicenseNoActivity entry() throws Exception {
        // Login returns the home screen, and Host.next is then asked for the plate entry, so
        // tapping the quote image must start it.
        Host.login("13800000001").findViewById(R.id.quoteImg).performClick();
        InputLicenseNoActivity in = Host.next(InputLicenseNoActivity.class);
        // it starts on the user's city: its plate prefix, and its name as the place of insurance
        assertEquals("鲁", ((TextView) in.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("济南市", ((TextView) in.findViewById(R.id.tv_toubaodi)).getText().toString());
        in.findViewById(R.id.tv_city).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_selectCity)).performItemClick(null, 18, 18);
        return in;
    }

    /**
     * The caller names the class that should open, which tells whether the plate leads to the
     * renewal result or to order creation; Host.opened returns that screen.
     */
    static <T extends Activity> T ask(InputLicenseNoActivity in, String plate, Class<T> expected) {
        Host.type(in.findViewById(R.id.ed_chepai), plate);
        in.findViewById(R.id.btn_huoqubaojiao).performClick();
        return Host.opened(expected);
    }

    @Test
    public void aSeededPlateShowsItsRenewalAndTheOneStepQuoteEndsInAnOrderPricedByTheServer() throws Exception {
        // The plate is typed in lower case, and the title below shows 鲁A12345, so the screen has
        // upper-cased it and put the province chosen in entry in front.
        PrejudicationResultActivity res = ask(entry(), "a12345", PrejudicationResultActivity.class);
        List<String> shown = Host.texts(res.getWindow().getDecorView());
        // The expected end date is 20 days after the test's run date, in the 年月日 form the screen
        // prints, so this check holds only if the server's renewal for this plate ends on that
        // day.
        String end = LocalDate.now().plusDays(20).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
        // containsAll checks membership only, not order. Printing the whole list as the message
        // shows every text on screen when a value is missing.
        assertTrue(shown.toString(), shown.containsAll(List.of("报价预审(鲁A12345)", "刘洋", "大众朗逸 1.5L 手动舒适版", "人保财险", end, "可投保")));

        // The order count is read before the tap, so the check below proves that exactly one order
        // was added, whatever earlier tests left on the server.
        int before = Host.server.orders().size();
        res.findViewById(R.id.btn_OneStepQuote).performClick();
        OrderDetailActivity detail = Host.opened(OrderDetailActivity.class);
        List<JsonObject> orders = Host.server.orders();
        assertEquals(before + 1, orders.size());
        // The new order is taken as the last one in the server's list.
        JsonObject order = orders.get(orders.size() - 1);
        // The total is rebuilt from ciPremium, plus tax, plus the premium of every insurance in
        // the order.
        double sum = order.get("ciPremium").getAsDouble() + order.get("tax").getAsDouble();
        for (JsonElement i : order.getAsJsonArray("insurances")) {
            sum += i.getAsJsonObject().get("premium").getAsDouble();
            if (i.getAsJsonObject().get("insCode").getAsString().equals("DSZZRX")) {
                assertEquals("1441.44", i.getAsJsonObject().get("premium").getAsString()); // 500000 in the rate table, times PICC's 0.88
            }
        }
        assertEquals(950, order.get("ciPremium").getAsDouble(), 0); // five seats
        assertEquals(420, order.get("tax").getAsDouble(), 0); // 1.498 L
        // The 0.005 tolerance allows for rounding in the summed doubles. The order's premium must
        // equal the rebuilt sum to within half a cent.
        assertEquals(sum, order.get("premium").getAsDouble(), 0.005);
        // The detail screen must print the same sum with two decimals after ¥. For example, a sum
        // of 2811.44 would show as ¥2811.44.
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains(String.format("¥%.2f", sum)));
    }

    @Test
    public void theEntryRefusesWhatTheCodeRejectsShowsTheOcrErrorAndSendsAnUnknownCarToOrderCreation() throws Exception {
        InputLicenseNoActivity in = entry();
        // A1234 is shorter than the accepted A12345 and B55555, and it draws the wrong-plate
        // toast.
        Host.type(in.findViewById(R.id.ed_chepai), "A1234");
        in.findViewById(R.id.btn_huoqubaojiao).performClick();
        assertEquals("请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
        Host.type(in.findViewById(R.id.ed_chepai), "B55555");
        Host.type(in.findViewById(R.id.et_vin), "LSVNX4189K20004567");
        // The pause separates this tap from the earlier tap on the same button.
        Host.waitASecond();
        in.findViewById(R.id.btn_huoqubaojiao).performClick();
        assertEquals("请输入正确的车架号", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start any activity.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        // The camera screen returns its picture at once, and recognition then fails with the error
        // toast.
        in.findViewById(R.id.iv_licenseOcr).performClick();
        Host.result(in, CameraActivity.class, shot -> { }); // the OCR camera stand-in finishes at once with its picture
        // The toast comes after asynchronous work, so the test polls for it. String.valueOf turns
        // a missing toast into the text "null", so the startsWith check does not throw.
        Host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("识别错误"));
        assertEquals("识别错误：识别服务不可用", ShadowToast.getTextOfLatestToast());

        // Clearing the VIN leaves only the plate B55555. The app then goes to order creation
        // instead of the result screen.
        Host.type(in.findViewById(R.id.et_vin), "");
        Host.waitASecond();
        CreateOrderActivity create = ask(in, "B55555", CreateOrderActivity.class);
        // A null response means the creation screen opened without any looked-up car data.
        assertNull(create.getResponse());
    }

    @Test
    public void aRequestWhoseSignDoesNotMatchIsRefusedAndTheAppShowsWhy() throws Exception {
        InputLicenseNoActivity in = entry();
        // A man in the middle changes the plate in the signed data on its way to the server.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request body is read as UTF-8, the plate in it is swapped, and the changed bytes
        // are forwarded to the real server at the same path. The path's leading slash is dropped
        // before it is appended to baseUrl.
        proxy.createContext("/", ex -> {
            byte[] body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    .replace("A12345", "A67890").getBytes(StandardCharsets.UTF_8);
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server.baseUrl() + ex.getRequestURI().getPath().substring(1)).openConnection();
            c.setDoOutput(true);
            // The Content-Type is copied so the server parses the altered body the same way as the
            // original.
            c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            c.getOutputStream().write(body);
            byte[] answer = c.getInputStream().readAllBytes();
            // The server's answer is relayed with status 200, so the app sees the server's own
            // refusal text.
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        proxy.start();
        // Pointing callon.server at the proxy sends the app's requests through it. The finally
        // block points it back and stops the proxy, even when an assertion fails.
        System.setProperty("callon.server", "http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
        try {
            Host.type(in.findViewById(R.id.ed_chepai), "A12345");
            in.findViewById(R.id.btn_huoqubaojiao).performClick();
            // The server checks the sign against the altered body and refuses it. The app then
            // shows 签名校验失败 and opens no result screen.
            Host.until(() -> "签名校验失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(Host.app()).getNextStartedActivity());
        } finally {
            System.setProperty("callon.server", Host.server.baseUrl());
            proxy.stop(0);
        }
    }
}
