/*
 * Checks the salesperson's profile screen against the test server: the store count and name it
 * shows, renaming with the server and local prefs updated, the share popup's copy, QQ and WeChat
 * actions, and logout. Each test logs in through `Host.login` with a seeded phone and opens the
 * profile via `profile`; `serverName` reads the server's record directly so the test can tell what
 * was actually saved. The rename test restores the seeded name in a `finally` block, since the
 * other tests expect the account's original name.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brilerix.callon.activity.GainVerificationCodeActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.activity.MyStoreActivity;
import brilerix.callon.activity.PersonalInformationActivity;
import brilerix.callon.activity.SalesFootprintActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;

/** The profile (name, store count, sharing) and logging out. */
public class ProfileTest extends Host {

    private static PersonalInformationActivity profile(MainActivity home) {
        home.findViewById(R.id.personalInformationImg).performClick();
        PersonalInformationActivity me = Host.next(PersonalInformationActivity.class);
        // Waits briefly so the profile's server request can fill the screen before assertions run.
        Host.settle(300);
        return me;
    }

    private static String serverName(String phone) {
        for (JsonObject a : Host.server.accounts()) {
            // Matches on the phone field; a phone with no account gives null.
            if (a.get("phone").getAsString().equals(phone)) return a.get("realName").getAsString();
        }
        return null;
    }

    /** The rename dialog with a name typed and confirmed. */
    private static void rename(PersonalInformationActivity me, String name) {
        me.findViewById(R.id.modificationImg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.labelTexEdt)).setText(name);
        dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void theProfileShowsTheStoreCountAndANewNameIsSavedOnTheServer() throws Exception {
        PersonalInformationActivity me = profile(Host.login("13800000001"));
        // The expected count is the number of server stores whose `salseBelong` is this phone, and
        // the screen must come to show exactly that number.
        long stores = Host.server.stores().stream().filter(s -> s.get("salseBelong").getAsString().equals("13800000001")).count();
        Host.until(() -> text(me, R.id.shopNumTex).equals(String.valueOf(stores)));
        assertEquals("张伟", text(me, R.id.nameTex));
        me.findViewById(R.id.myStoreRel).performClick();
        assertEquals(MyStoreActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.footprintRel).performClick();
        assertEquals(SalesFootprintActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        try {
            // The padded name must be saved trimmed, both on the server and on screen.
            rename(me, "  张伟强 ");
            Host.until(() -> "张伟强".equals(serverName("13800000001")));
            Host.until(() -> text(me, R.id.nameTex).equals("张伟强"));
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertEquals("张伟强", SharedPrefUtils.getInstance().getEntity("realName"));
        } finally {
            // Puts the seeded name back even when an assertion failed, so the account starts the
            // same in later runs.
            Host.post("updateSalesInfo", "phone", "13800000001", "realName", "张伟");
        }
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSent() throws Exception {
        PersonalInformationActivity me = profile(Host.login("13800000002"));
        rename(me, "   ");
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        // Waits so any request the refusal failed to stop would have reached the server before its
        // name is checked.
        Host.settle(300);
        assertEquals("李娜", serverName("13800000002"));
        assertEquals("李娜", text(me, R.id.nameTex));
    }

    @Test
    public void copyPutsTheAppsLinkOnTheClipboardAndWeChatOrQqAnswerAsWhenNotInstalled() throws Exception {
        PersonalInformationActivity me = profile(Host.login("13800000002"));
        me.findViewById(R.id.shareCallOnRel).performClick();
        View pop = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        assertEquals("分享拜访宝APP", ((TextView) pop.findViewById(R.id.shareTitleTex)).getText().toString());
        // Copying must place the app's download link on the clipboard and close the popup.
        pop.findViewById(R.id.fuzhiShare).performClick();
        ClipboardManager clip = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://fir.im/x612", clip.getText().toString());
        assertFalse(shadowOf(Host.app()).getLatestPopupWindow().isShowing());

        me.findViewById(R.id.carInsurancerel).performClick();
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.qqShare).performClick();
        Host.idle();
        // The assertion message is the toast itself, so a failure shows what appeared instead.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("未安装QQ"));

        me.findViewById(R.id.shareCallOnRel).performClick();
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.weixinShare).performClick();
        // Without WeChat installed the share still closes the popup.
        assertFalse(shadowOf(Host.app()).getLatestPopupWindow().isShowing());
        me.findViewById(R.id.shareCallOnMiniAppsRel).performClick();
        // The mini-app entry must leave the profile open.
        assertFalse(me.isFinishing());
    }

    @Test
    public void logoutClosesEveryScreenAndEndsOnTheVerificationCodeScreen() throws Exception {
        MainActivity home = Host.login("13800000002");
        PersonalInformationActivity me = profile(home);
        me.findViewById(R.id.exitBut).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出登录？", shadowOf(confirm).getMessage().toString());
        // Only the positive button logs out; the screen must then be the verification code screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Host.next(GainVerificationCodeActivity.class);
        assertTrue(home.isFinishing());
        assertTrue(me.isFinishing());
        // Logout must clear the login flag and the stored accounts, not only close screens.
        assertFalse(SharedPrefUtils.getInstance().getIsLogin());
        assertNull(SharedPrefUtils.getInstance().getEntity("accounts"));
    }
}
