/*
 * Drives the phone-and-SMS-code login flow through the Host helpers against the fake server held
 * in Host.server. It checks what the session leaves in SharedPrefUtils after a good login, and how
 * the code screen treats short or wrong codes. It also covers the resend countdown, the phone
 * checks made before a code is requested, and the sign-out that follows once the server stops
 * holding an account valid. Server state is shared between tests, so a test that changes it
 * restores it in a finally block.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import brilerix.callon.activity.GainVerificationCodeActivity;
import brilerix.callon.activity.LoginActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.activity.PersonalInformationActivity;
import brilerix.callon.sdcar.activity.AccountActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import cn.jpush.android.api.JPushInterface;

/** Logging in with the phone and the SMS code, and the server's forced sign-out. */
public class LoginTest extends Host {

    /**
     * Reads one saved string from the shared-preference singleton; the sign-out test expects null
     * once the session has been cleared.
     */
    private static String pref(String key) {
        return SharedPrefUtils.getInstance().getEntity(key);
    }

    @Test
    public void aSalesmanLogsInWithTheSentCodeAndTheSessionIsSaved() throws Exception {
        // The intent extra and the hint label are both expected to carry the number that the code
        // was requested for.
        LoginActivity login = Host.codeScreen("13800000001");
        assertEquals("13800000001", login.getIntent().getStringExtra("phoneNumber"));
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.phoneNumberHintTex)).getText().toString());
        // The typed code is the one the fake server recorded as sent to this number, so the login
        // can only pass through the server's own check.
        Host.type(login.findViewById(R.id.verificationCodeEdt), Host.server.smsCode("13800000001"));
        login.findViewById(R.id.logonBut).performClick();
        Host.opened(MainActivity.class);

        assertTrue(SharedPrefUtils.getInstance().getIsLogin());
        assertEquals("13800000001", pref("accounts"));
        assertEquals("张伟", pref("realName"));
        assertEquals("1", pref("type"));
        assertEquals("U1001", pref("uuid"));
        assertTrue(pref("citys").contains("历下区"));
        assertTrue(pref("afCitys").contains("370100"));
        // The push registration id of this device must reach the server with the login; it is
        // compared with the first account the server holds.
        assertEquals(JPushInterface.getRegistrationID(Host.app()), Host.server.accounts().get(0).get("pushToken").getAsString());
    }

    @Test
    public void anAccountWithNoCitiesStoredOpensTheHomeWithAnEmptySignInArea() throws Exception {
        LoginActivity login = Host.codeScreen("13800000002");
        Host.type(login.findViewById(R.id.verificationCodeEdt), Host.server.smsCode("13800000002"));
        login.findViewById(R.id.logonBut).performClick();
        // Waiting only until some activity has been started lets the saved cities be removed after
        // the login stored them, but before Host.next creates the home screen that reads them.
        Host.until(Host::started);
        // a login that brought no city list, on a phone whose location gave no city name
        SharedPrefUtils.getInstance().delete("citys");
        SharedPrefUtils.getInstance().delete("cityName");
        MainActivity home = Host.next(MainActivity.class);
        // The sign-in area label is expected to show its prefix with nothing after the colon.
        assertEquals("您的可签到区域为:", Host.text(home, R.id.signInScopeTex));
        // Markers still load even though no city list is stored.
        Host.until(() -> !Host.markers(home).isEmpty());
    }

    @Test
    public void theCodeScreenRefusesAnUnfinishedOrWrongCode() throws Exception {
        LoginActivity login = Host.codeScreen("13800000002");
        String sent = Host.server.smsCode("13800000002");
        // Five characters are a code that is too short, so it is refused with a toast before any
        // request is made.
        Host.type(login.findViewById(R.id.verificationCodeEdt), sent.substring(0, 5));
        login.findViewById(R.id.logonBut).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Swapping the first digit keeps the length but always differs from the sent code:
        // "123456" becomes "923456", and "987654" becomes "187654".
        String wrong = sent.startsWith("9") ? "1" + sent.substring(1) : "9" + sent.substring(1);
        Host.type(login.findViewById(R.id.verificationCodeEdt), wrong);
        login.findViewById(R.id.logonBut).performClick();
        // This is polled because the refusal arrives with the server's answer, not at the click.
        Host.until(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void resendWaitsOutItsCountdownAndTheNewCodeLogsIn() throws Exception {
        LoginActivity login = Host.codeScreen("13800000002");
        TextView resend = login.findViewById(R.id.repeatSend);
        // After one second the countdown is running, so the button is disabled and its text starts
        // with the countdown prefix.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().startsWith("重新发送（"));
        // Sixty more seconds, sixty-one in total, take the clock past the countdown, which
        // re-enables the button and resets its text.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());

        resend.performClick();
        Host.settle(500);
        assertFalse(resend.isEnabled());
        // the new SMS: the server now expects it instead of the first
        Host.type(login.findViewById(R.id.verificationCodeEdt), Host.server.smsCode("13800000002"));
        login.findViewById(R.id.logonBut).performClick();
        Host.opened(MainActivity.class);
        // The name shows that the session belongs to the account the resent code was sent to.
        assertEquals("李娜", pref("realName"));
    }

    @Test
    public void thePhoneIsCheckedBeforeACodeIsSent() throws Exception {
        // With an empty phone the field switches to the warning background and no screen is
        // started.
        Activity gain = Host.askCode("");
        Host.settle(300);
        EditText phone = gain.findViewById(R.id.accoutEdt);
        assertEquals(R.drawable.arc_33ff6724_bg25, shadowOf(phone.getBackground()).getCreatedFromResId());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        // Seven digits are too short for a phone number, so this is refused locally.
        Host.askCode("1380000");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // A well-formed number that the server does not list as a salesman is refused only after
        // the request returns.
        Host.askCode("13712345678");
        Host.until(() -> "该手机号不是有效的业务员账号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void anAccountTheServerNoLongerHoldsValidIsSignedOutByItsNextRequest() throws Exception {
        MainActivity home = Host.login("13800000002");
        Host.settle(300);
        // Intents left over from the login are dropped, so that Host.next sees only what this
        // test's clicks start.
        shadowOf(Host.app()).clearNextStartedActivities();
        // The finally block turns the account valid again, because other tests log in with the
        // same number.
        Host.server.setAccountValid("13800000002", false);
        try {
            home.findViewById(R.id.personalInformationImg).performClick();
            Host.next(PersonalInformationActivity.class);
            AccountActivity account = Host.opened(AccountActivity.class);
            // Confirming on the account screen makes the request that the server now rejects,
            // which must land on the code-request screen with the session flag and account
            // cleared.
            account.findViewById(R.id.btn_ok).performClick();
            Host.next(GainVerificationCodeActivity.class);
            assertFalse(SharedPrefUtils.getInstance().getIsLogin());
            assertNull(pref("accounts"));
        } finally {
            Host.server.setAccountValid("13800000002", true);
        }
    }
}
