package brilerix.callon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import brilerix.callon.activity.GainVerificationCodeActivity;
import brilerix.callon.activity.LoginActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.Constants;
import standin.StandInServer;

/**
 * Test host, the base of the app's tests: the stand-in server, a fresh process for each test, the
 * launch of the app as Android does it, the start of the activities and services the app asks for,
 * and idling of the (paused) main looper while the network answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    public static StandInServer server;

    /** Starts the stand-in server once and points the app at it; call before the app reads its settings. */
    public static StandInServer serve() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("callon.server", server.baseUrl());
            System.setProperty("callon.location", "36.6664,117.0763");
        }
        return server;
    }

    @BeforeClass
    public static void serveOnce() {
        serve();
    }

    /**
     * Each test gets new storage folders and a new clock, while the JVM keeps the app's statics: start
     * them over as a new process does (the last tap, the FileProvider's roots, the camera folder).
     */
    @Before
    public void freshProcess() throws Exception {
        Field tap = ButtonUtils.class.getDeclaredField("lastClickTime");
        tap.setAccessible(true);
        tap.set(null, -1000L);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Constants.pathSd = Environment.getExternalStorageDirectory().getPath() + "/callon/";
        new File(Constants.pathSd).mkdirs();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants what the manifest asks for, as a user who taps Allow. */
    public static void grantAll() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app()).grantPermissions(info.requestedPermissions);
    }

    /** Runs the services the app started, then launches the manifest's launcher activity. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts an activity from an intent as the system would (running the services the app started first). */
    public static Activity start(Intent intent) {
        runServices();
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity the app asked for last, or fails. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no activity started, expected " + expected.getSimpleName());
        }
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return (T) start(intent);
    }

    /** Runs every service the app has asked to start (an IntentService handles its intent). */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<?> c = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(c)) {
                    Robolectric.buildIntentService((Class<? extends IntentService>) c, intent).create().handleIntent();
                } else {
                    Robolectric.buildService((Class<? extends Service>) c, intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Logs in through the app's own screens, as a user does: the phone on the verification-code
     * screen, then the code the server sent (the SMS) on the login screen. Returns the home.
     */
    public static MainActivity login(String phone) throws Exception {
        SharedPrefUtils.getInstance().saveEntity("isGuide", true);
        grantAll();
        Activity gain = start(new Intent(app(), GainVerificationCodeActivity.class));
        ((EditText) gain.findViewById(R.id.accoutEdt)).setText(phone);
        gain.findViewById(R.id.nextBut).performClick();
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        LoginActivity login = next(LoginActivity.class);
        type(login.findViewById(R.id.verificationCodeEdt), login.getIntent().getStringExtra("checkCode"));
        login.findViewById(R.id.logonBut).performClick();
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(MainActivity.class);
    }

    /** Types text into a field, or digit by digit into the boxes of a code view. */
    public static void type(View field, String text) {
        if (field instanceof EditText) {
            ((EditText) field).setText(text);
            return;
        }
        ViewGroup boxes = (ViewGroup) field;
        for (int i = 0; i < text.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(text.substring(i, i + 1));
        }
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the network answers on other threads); fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Idles the main looper for a while in real time, letting the network answer. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
