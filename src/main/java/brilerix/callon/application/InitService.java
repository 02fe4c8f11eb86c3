/*
 * Runs one-off startup work on the IntentService worker thread, away from the main thread. start()
 * sends an intent tagged with a private action, and onHandleIntent matches that action before
 * calling performInit. performInit sets up push, the event bus and the image loader in that order.
 * A null intent or any other action does nothing.
 */
package brilerix.callon.application;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;

import brilerix.callon.util.L;

/**
 * 将需要应用启动后，首页显示之前初始化的内容放到 InitService 进行初始化.
 */

public class InitService extends IntentService {

    private static final String ACTION_INIT_WHEN_APP_CREATE = "brilerix.callon.service.action.INIT";

    public InitService() {
        super("InitService");
    }


    /**
     * Static entry point that callers use with any Context; the action string lets onHandleIntent
     * tell this request apart from others.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    /**
     * 初始化
     */
    private void performInit() {
        // Timestamps are logged before and after the work, so its duration can be read from the
        // log.
        L.d("performInit begin:" + new Date().toString());
        /**
         * 初始化极光推送
         */
        JPushInterface.init(getApplicationContext());
        JPushInterface.setDebugMode(false);

        /**
         * liveDataBus 初始化
         */
        LiveEventBus
                .get()
                .config()
                .supportBroadcast(getApplicationContext())
                .lifecycleObserverAlwaysActive(true)
                .autoClear(false);
        /**
         * 初始化图片加载
         */
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        L.d("performInit end:" + new Date().toString());
    }
    private void initAccessTokenWithAkSk() {
        // Asks the OCR SDK for an access token using the key pair passed as the last two
        // arguments; the outcome arrives asynchronously in one of the two listener callbacks.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                String token = result.getAccessToken();
            }
            @Override
            public void onError(OCRError error) {
                // 调用失败
                error.printStackTrace();
                // On failure the error is printed and logged with its message, and no retry is
                // attempted.
                L.e("AK，SK方式获取token失败", error.getMessage());
            }
        }, getApplicationContext(),  "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }
}
