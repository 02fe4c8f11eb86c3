// Stand-in for the QQ SDK's Tencent entry point. QQ can't be reached here, so a share answers as
// it does when the QQ app is not installed: listener.onError(UiError) on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(new UiError("未安装QQ"));
            }
        });
    }

    public void releaseResource() {
    }
}
