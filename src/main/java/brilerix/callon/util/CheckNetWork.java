/*
 * Reports whether the device has any connected network, through one shared instance that is
 * created on first request.
 */
package brilerix.callon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetWork {

    private static CheckNetWork instance = null;

    private CheckNetWork() {
    }

    /**
     * Because the method is synchronized, concurrent first calls still share one instance.
     */
    public static synchronized CheckNetWork instance() {
        if (instance == null) {
            instance = new CheckNetWork();
        }
        return instance;
    }


    /**
     * 判断网络是否已经连接
     */
    public boolean checkNetWork(Context context) {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Returns true at the first network in the CONNECTED state. It returns false when none
            // is connected or the connectivity service is unavailable.
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;

    }
}
