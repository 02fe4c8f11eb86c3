/*
 * Receives JPush broadcasts and branches on the intent action. Registration IDs and custom
 * messages are only logged. When a notification arrives, its extras JSON is parsed, and a
 * MsgCountEvent goes out on the "jpNoReadNum" LiveEventBus channel. When a notification is opened,
 * the app is launched if its process is not alive, or moved to the front if it is in the
 * background. After that, the bundle goes out on "jpMessage". Any other action is only logged.
 */
package brilerix.callon.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import brilerix.callon.application.MyApplication;
import brilerix.callon.bean.JPmessage;
import brilerix.callon.nethttp.response.MsgNoReadCountRes;
import brilerix.callon.util.JsonUtil;
import brilerix.sdcar.event.BundleEvent;
import brilerix.sdcar.event.MsgCountEvent;

public class MyPushReceiver extends BroadcastReceiver {
    private String TAG = MyPushReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            System.out.println("自定义消息JSON" + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了通知。通知内容是" + bundle.getString(JPushInterface.EXTRA_ALERT));
            System.out.println("通知JSON" + bundle.getString(JPushInterface.EXTRA_EXTRA));
            receiveNotifction(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");
            openNotification(context,bundle);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void receiveNotifction(Bundle bundle) {
        String messageString = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Missing or empty extras post nothing, and so does a null parse result.
        if (!TextUtils.isEmpty(messageString)) {
            JPmessage jPmessage = JsonUtil.objectFromJson(messageString, JPmessage.class);
            if (jPmessage == null) {
                return;
            }

            // the push names its type ("system", "order"); the message list numbers them 1 and 2
            int msgType = "order".equals(jPmessage.getMsg_type()) ? 2 : 1;
            // Only the mapped type comes from the push; the MsgNoReadCountRes is a fresh instance,
            // not data read from the message.
            LiveEventBus.get().with("jpNoReadNum", MsgCountEvent.class).post(
                    new MsgCountEvent(msgType,new MsgNoReadCountRes(), 1,true));
        }
    }

    private void openNotification(Context context, Bundle bundle) {
        // This is added before either use, so both the launch extras and the jpMessage event carry
        // action "notify".
        bundle.putString("action","notify");
        // There are three cases: not alive means launch, alive in the background means bring the
        // task forward, and in the foreground no navigation is done.
        if(!MyApplication.getInstance().isAppAlive(context,context.getPackageName())) {
            startApp(context, bundle);
        }else{
            if(!MyApplication.getInstance().AppisForeground()){
                moveTask2Front(context);
            }
        }
        // Posted in all three cases, after the launch or move has been requested.
        LiveEventBus.get().with("jpMessage", BundleEvent.class).post(
                new BundleEvent(bundle));
    }

    private void startApp(Context context, Bundle bundle){
        try{
            // the push's extras go with the launch, on to the home's jumpPush
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).putExtras(bundle));
        } catch (Exception e){
            // Any exception is caught here, including a null launch intent from
            // getLaunchIntentForPackage. Each case shows the same toast.
            Toast.makeText(context, "没有安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 将应用程序切换到前台运行
     */
    private void moveTask2Front (Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Up to 100 tasks are scanned, and only the first whose top activity is in this package is
        // moved forward. If none match, nothing happens.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {

            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {

                activityManager.moveTaskToFront(taskInfo.id, 0);
                return;
            }
        }
    }
}
