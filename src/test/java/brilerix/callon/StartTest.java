/*
 * Starts the app through its launcher with Host.launch and follows where the splash screen leads
 * in each state: a first run, a saved session, a newer server version, denied permissions and a
 * server error. Server-side changes that a test makes are undone in a finally block, so later
 * tests see version 1.7 and no maintenance message.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brilerix.callon.activity.GainVerificationCodeActivity;
import brilerix.callon.activity.GuideActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;

/** Opening the app, through the launcher intent. */
public class StartTest extends Host {

    @Test
    public void firstRunGoesThroughTheGuideToTheVerificationCodeScreen() throws Exception {
        Host.grantAll();
        // With every permission granted on a first run, the splash finishes and opens the guide,
        // after storing 370100 as the city preference.
        Activity splash = Host.launch();
        GuideActivity guide = Host.opened(GuideActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("370100", SharedPrefUtils.getInstance().getEntity("city"));
        ViewPager pages = guide.findViewById(R.id.view_pager);
        // Jumping to the last page brings up the try-it button, and idle lets the pager settle
        // before the click.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        Host.idle();
        guide.findViewById(R.id.btn_tiyan).performClick();
        Host.next(GainVerificationCodeActivity.class);
        // Finishing the guide sets the guide flag in the preferences.
        assertTrue(SharedPrefUtils.getInstance().getIsGuide());
    }

    @Test
    public void aLoggedInRunOpensTheMapHome() throws Exception {
        Host.savedSession();
        Host.grantAll();
        Host.launch();
        Host.opened(MainActivity.class);
    }

    @Test
    public void aHigherServerVersionShowsTheUpdateDialogAndGoesNoFurther() throws Exception {
        // The server version is set to 1.8, above the app's own, and the finally block puts back
        // 1.7 with an empty note.
        Host.server.publishVersion("1.8", "修复问题");
        try {
            Host.grantAll();
            Activity splash = Host.launch();
            Host.until(() -> ShadowDialog.getLatestDialog() != null);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("V 1.8", ((TextView) update.findViewById(R.id.versionTex)).getText().toString());
            // After a further 300 ms nothing has started and the splash is still open, so startup
            // stops at the update dialog.
            Host.settle(300);
            assertFalse(Host.started());
            assertFalse(splash.isFinishing());
        } finally {
            Host.server.publishVersion("1.7", "");
        }
    }

    @Test
    public void deniedPermissionsShowTheSettingsOrCancelDialog() throws Exception {
        // Without grantAll the splash asks for permissions, which Robolectric records as a started
        // REQUEST_PERMISSIONS intent.
        Activity splash = Host.launch();
        // the system's permission screen
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(Host.app()).getNextStartedActivity().getAction());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission is answered as denied, using the same request code the splash
        // sent.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, denied);
        Host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's negative button finishes the splash without starting anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(splash.isFinishing());
        assertFalse(Host.started());
    }

    @Test
    public void aServerErrorShowsTheMessageAndStartupGoesOn() throws Exception {
        // The maintenance message is shown as a toast, but startup still reaches the guide.
        Host.server.setMaintenance("系统维护中");
        try {
            Host.grantAll();
            Activity splash = Host.launch();
            Host.until(() -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
            Host.opened(GuideActivity.class);
            assertTrue(splash.isFinishing());
        } finally {
            Host.server.setMaintenance(null);
        }
    }
}
