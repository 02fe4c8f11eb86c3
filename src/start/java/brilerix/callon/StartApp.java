/*
 * Runs the app once under Robolectric with native graphics and reports the screen it ends on.
 * Class setup starts a StandInServer and publishes its base URL, plus a location unless one is
 * already set, as system properties before the app reads them. The test grants every requested
 * permission and launches the launcher intent. It then keeps idling the main looper, running
 * started services and launching newly requested activities until three seconds pass with no new
 * activity. The last activity's decor view is printed as its visible texts and rendered into a
 * PNG.
 */
package brilerix.callon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start command's host (mvn -B -Pstart test): starts the stand-in server, points the app at it,
 * grants what the manifest asks for, launches the manifest's launcher intent as Android does (the
 * application, its services, then each activity the app starts), lets it settle, then prints the
 * screen that shows and saves a PNG of it. Host glue only: no app logic.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void serve() {
        try {
            StandInServer server = StandInServer.start();
            System.setProperty("callon.server", server.baseUrl());
            // A location property already given, for example with -D on the command line, is kept;
            // only a missing one gets this default.
            if (System.getProperty("callon.location") == null) {
                System.setProperty("callon.location", "36.6664,117.0763");
            }
        } catch (Exception e) {
            // Rethrown unchecked so class setup fails and the test never runs without a server.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);

        Activity top = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // quietSince is reset whenever a new activity is launched, so a chain of screens that each
        // start the next keeps extending the wait.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idle();
            // Services run inside the loop because the app may start them from callbacks that only
            // fire while the looper idles.
            runServices(app);
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent without a component cannot be mapped to a class, so it is dropped and top
            // stays unchanged.
            if (next != null && next.getComponent() != null) {
                top = launch(next);
                quietSince = System.currentTimeMillis();
            }
            // The real-time sleep gives other threads, such as network calls to the server, time
            // to answer between idles.
            Thread.sleep(20);
        }

        View root = top.getWindow().getDecorView();
        System.out.println("Screen: " + top.getClass().getName());
        print(root);
        // The start.png system property overrides the output path.
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out width and height, so it depends on the
        // setup() calls in launch having run.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the component names a class that is not an
        // Activity.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static void runServices(Application app) throws Exception {
        Intent intent;
        // A service that starts another while it is handled is picked up by the same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> c = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(c)) {
                // An IntentService's work runs synchronously here, not on its worker thread.
                Robolectric.buildIntentService((Class<? extends IntentService>) c, intent).create().handleIntent();
            } else {
                // Any other service gets a single onStartCommand call with flags 0 and start id 1.
                Robolectric.buildService((Class<? extends Service>) c, intent).create().startCommand(0, 1);
            }
        }
    }

    private static void print(View v) {
        // A view that is not VISIBLE is skipped with its whole subtree, so only what the screen
        // shows gets printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
