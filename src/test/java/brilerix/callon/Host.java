package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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
 * idling of the (paused) main looper while the network answers, and the steps that several tests
 * share (logging in, reading screens, the camera, the map home).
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
     * them over as a new process does (the last tap, the FileProvider's roots, the event buses that
     * earlier tests' screens observe, the camera folder, and the preferences that SharedPrefUtils
     * would otherwise keep from the first test).
     */
    @Before
    public void freshProcess() throws Exception {
        for (String name : new String[]{"instance", "sharedPref", "editor"}) {
            Field f = SharedPrefUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        SharedPrefUtils.init(app());
        Field tap = ButtonUtils.class.getDeclaredField("lastClickTime");
        tap.setAccessible(true);
        tap.set(null, -1000L);
        Field bus = LiveEventBus.class.getDeclaredField("channels");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(LiveEventBus.get())).clear();
        Field events = EventBus.class.getDeclaredField("defaultInstance");
        events.setAccessible(true);
        events.set(null, null);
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

    /** Whether the app has asked for an activity that is not started yet. */
    public static boolean started() {
        return shadowOf(app()).peekNextStartedActivity() != null;
    }

    /** Waits until the app asks for an activity (after a network answer, say), then starts it, or fails. */
    public static <T extends Activity> T opened(Class<T> expected) {
        until(Host::started);
        return next(expected);
    }

    /** The session prefs that an earlier login of the seeded salesman left, the guide seen. */
    public static void savedSession() {
        SharedPrefUtils.getInstance().saveEntity("isGuide", true);
        SharedPrefUtils.getInstance().saveEntity("isLogin", true);
        SharedPrefUtils.getInstance().saveEntity("accounts", "13800000001");
        SharedPrefUtils.getInstance().saveEntity("type", "1");
    }

    /** The verification-code screen, after the guide, with the phone typed and "next" tapped. */
    public static Activity askCode(String phone) throws Exception {
        SharedPrefUtils.getInstance().saveEntity("isGuide", true);
        grantAll();
        Activity gain = start(new Intent(app(), GainVerificationCodeActivity.class));
        ((EditText) gain.findViewById(R.id.accoutEdt)).setText(phone);
        gain.findViewById(R.id.nextBut).performClick();
        return gain;
    }

    /** The login screen that a phone's code request opens. */
    public static LoginActivity codeScreen(String phone) throws Exception {
        askCode(phone);
        return opened(LoginActivity.class);
    }

    /**
     * Logs in through the app's own screens, as a user does: the phone on the verification-code
     * screen, then the code the server sent (the SMS) on the login screen. Returns the home.
     */
    public static MainActivity login(String phone) throws Exception {
        LoginActivity login = codeScreen(phone);
        type(login.findViewById(R.id.verificationCodeEdt), server.smsCode(phone));
        login.findViewById(R.id.logonBut).performClick();
        return opened(MainActivity.class);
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

    /** The text of a text view under a view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The user waits a second: the screens drop a second tap of a button that comes sooner (ButtonUtils). */
    public static void waitASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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

    /** The index of the list's first row that shows the text, or fails. */
    public static int row(ListView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (texts(rows.getAdapter().getView(i, null, rows)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Each row of a list as the app's adapter binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter a = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(h.itemView);
        }
        return out;
    }

    /** A visit API call made as another client would, for setting up and restoring the server's state. */
    public static JsonObject post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "cx-sales/1.7/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Plays the system for a screen started for a result: starts it, lets the user act in it, hands its result back. */
    public static void result(Activity caller, Class<? extends Activity> target, Consumer<Activity> act) {
        Intent asked = shadowOf(app()).peekNextStartedActivity();
        Activity a = next(target);
        act.accept(a);
        idle();
        shadowOf(caller).receiveResult(asked, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        idle();
    }

    /** Plays the camera: writes a small real picture where the app asked it to, then answers OK. */
    public static void shoot(Activity a, int color) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the FileProvider's roots, res/xml/file_paths.xml
        String root = out.getPathSegments().get(0);
        File base = root.equals("external") ? Environment.getExternalStorageDirectory()
                : root.equals("external_cache") ? a.getExternalCacheDir() : root.equals("cache") ? a.getCacheDir() : a.getFilesDir();
        File file = new File(base, out.getPath().substring(root.length() + 2));
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (OutputStream os = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
    }

    // ---- the map home ----

    /** Logs in and waits for the position, the nearby place and the stores of the map. */
    public static MainActivity home(String phone) throws Exception {
        MainActivity home = login(phone);
        TextView place = home.findViewById(R.id.locationNameTex);
        until(() -> place.getText().length() > 0 && !markers(home).isEmpty());
        return home;
    }

    public static TencentMap map(MainActivity home) {
        return ((MapView) home.findViewById(R.id.map)).getMap();
    }

    /** The markers the map stand-in holds (it has no getter: the SDK has none). */
    @SuppressWarnings("unchecked")
    public static List<Marker> markers(MainActivity home) {
        try {
            Field f = TencentMap.class.getDeclaredField("markers");
            f.setAccessible(true);
            return new ArrayList<>((List<Marker>) f.get(map(home)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the map where a position is drawn, as a finger does. */
    public static void tap(MainActivity home, double lat, double lng) {
        MapView view = home.findViewById(R.id.map);
        Point p = map(home).getProjection().toScreenLocation(new LatLng(lat, lng));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** The server's store of that id. */
    public static JsonObject store(String id) {
        for (JsonObject s : server.stores()) {
            if (s.get("storeId").getAsString().equals(id)) {
                return s;
            }
        }
        throw new AssertionError(id);
    }

    /** Taps a store's marker and waits for its pop-up. */
    public static void open(MainActivity home, String storeId) {
        JsonObject s = store(storeId);
        tap(home, s.get("lat").getAsDouble(), s.get("lon").getAsDouble());
        TextView name = home.findViewById(R.id.nameTex);
        until(() -> home.findViewById(R.id.popCarNoVindicateDetails).isShown() && name.getText().toString().equals(s.get("name").getAsString()));
    }
}
