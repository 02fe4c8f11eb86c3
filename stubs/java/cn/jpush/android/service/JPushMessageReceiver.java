// Stand-in for JPush's JPushMessageReceiver, the receiver that apps subclass and declare for
// JPush's callbacks; the app overrides none, so it handles nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
