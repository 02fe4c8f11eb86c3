/*
 * Process-wide singleton that records the activity passed last to setCurrentActivity.
 */
package brilerix.callon.application;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity that was resumed last.
 */
public class TestActivityManager {

    private static final TestActivityManager instance = new TestActivityManager();
    /**
     * Held weakly, so the record does not keep a destroyed activity from being garbage collected.
     */
    private WeakReference<Activity> currentActivity;

    public static TestActivityManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
