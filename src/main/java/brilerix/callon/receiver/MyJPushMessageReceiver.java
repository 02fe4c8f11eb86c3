/*
 * Subclass of JPushMessageReceiver that overrides nothing, so every callback keeps the SDK's
 * behaviour.
 */
package brilerix.callon.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
}
