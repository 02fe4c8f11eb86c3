/*
 * Tracks live activities and a foreground flag through Android's activity lifecycle callbacks.
 * Each activity is added to a list when it is created and removed when it is destroyed. The flag
 * becomes true on resume and false on pause. MyApplication uses the list for its bulk-finish and
 * order-page checks. Each resumed activity is also passed to TestActivityManager as the current
 * activity.
 */
package brilerix.callon.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

import brilerix.callon.activity.MainActivity;
import brilerix.callon.util.L;
import brilerix.sdcar.activity.OrderActivity;

public class SimpleActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private boolean isForeground = false;
    /**
     * Holds activities in creation order, and each entry stays until onActivityDestroyed removes
     * it.
     */
    private List<Activity> mList = new LinkedList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mList.add(activity);
        L.d("activity is add",  activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        isForeground = true;
        TestActivityManager.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Between one activity's pause and the next one's resume, the flag reads false even though
        // the app is still on screen.
        isForeground = false;

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mList.remove(activity);
        L.d("activity is destroyed",  activity.getClass().getSimpleName());
    }

    public void exit() {
        try {
            // Any exception thrown while finishing is printed and ends the loop, so the activities
            // after it stay open.
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                    L.d("activity is finish",  activity.getClass().getSimpleName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 除过首页外所有的actvity
     */
    public void exitExceptMain(){
        try {
            for (Activity activity : mList) {
                // MainActivity instances are kept, and every other tracked activity is asked to
                // finish.
                if (activity != null && !(activity instanceof MainActivity)) {
                    activity.finish();
                    L.d("activity is finish",  activity.getClass().getSimpleName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否存在订单页面
     */
    public boolean isHaveOrderActivity(){
        for (Activity activity : mList) {
            if (activity != null && activity instanceof OrderActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否在前台
     */
    public boolean isForeground() {
        return isForeground;
    }
}
