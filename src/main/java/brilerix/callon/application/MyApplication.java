/*
 * Process-wide Application that keeps itself in a static field and registers an activity lifecycle
 * tracker first in onCreate. It then creates the shared preferences, the QQ, WeChat and Alipay
 * sharing clients and the HTTP layer. Slower setup goes to InitService, and parsing of the city
 * list starts. The exit, order-page and foreground methods delegate to that tracker, so they give
 * real answers only after onCreate; until then they do nothing or return false.
 */
package brilerix.callon.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.List;

import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.OkHttpProcessor;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.Constants;
import brilerix.sdcar.asynctask.ParseXmlTask;

public class MyApplication extends Application {

    /**
     * Declared volatile so that the reference written in onCreate is visible to threads that read
     * it through getInstance.
     */
    private static volatile MyApplication instance = null;

    private SimpleActivityLifecycle simpleActivityLifecycle;
    /**
     * 是否在前台
     */
    private boolean isForeground = false;

    /**
     * 微信分享初始化
     */
    public IWXAPI api;
    /**
     * QQ分享参数
     */
    public Tencent mTencent;
    /**
     * 支付宝分享
     */
    public IAPApi iapApi;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object for the rest of onCreate and afterwards.
        instance = this;

        // Registered before any activity exists, so the tracker receives every activity's creation
        // callback.
        setActivity();

        /*初始化SharedPreferences*/
        SharedPrefUtils.init(this);
        // 初始化QQ分享
        mTencent = Tencent.createInstance(Constants.mAppid, this);

        /**
         * 微信分享初始化
         */
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        // 支付宝分享初始化
        iapApi = APAPIFactory.createZFBApi(this, Constants.ZFBAppid, false);


        HttpHelper.init(new OkHttpProcessor());

        // InitService runs on a worker thread, so push, event-bus and image-loader setup may
        // finish after the first screen appears.
        InitService.start(this);
        // 城市列表（投保地名称与车牌简称），EntityUtil 从 citysJson 读取
        new ParseXmlTask(this).execute();
    }

    /*单例模式*/
    public static MyApplication getInstance() {
        // Normally returns the object assigned in onCreate; the locked branch runs only when that
        // assignment has not happened yet.
        if (instance == null) {
            synchronized (MyApplication.class) {
                if (instance == null)
                    instance = new MyApplication();
            }
        }
        return instance;
    }

    /**
     * 注册activity生命周期回调
     */
    private void setActivity() {
        simpleActivityLifecycle = new SimpleActivityLifecycle();
        registerActivityLifecycleCallbacks(simpleActivityLifecycle);
    }

    /**
     * 退出所有的activity
     */
    public void exit() {
        if (simpleActivityLifecycle != null) {
            simpleActivityLifecycle.exit();
        }
    }
    /**
     * 除过首页所有的activity
     */
    public void exitExceptMain() {
        if (simpleActivityLifecycle != null) {
            simpleActivityLifecycle.exitExceptMain();
        }
    }
    /**
     * 进程中是否存在订单页面
     */
    public boolean isHaveOrderActivity() {
        if (simpleActivityLifecycle != null) {
           return simpleActivityLifecycle.isHaveOrderActivity();
        }
        return false;
    }
    /**
     * app是否在前台
     */
    public boolean AppisForeground() {
        if (simpleActivityLifecycle!=null){
            // The cached flag is refreshed from the tracker when one exists; otherwise the last
            // cached value is returned, which starts as false.
            isForeground=simpleActivityLifecycle.isForeground();
        }
        return isForeground;
    }


    public boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 100 running tasks and compares the package of each task's base activity;
        // an empty list returns false.
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);
        if (taskInfos.size() <= 0) {
            return false;
        }

        for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
            if (taskInfo.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
