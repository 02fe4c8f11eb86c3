// Stand-in for the Alipay share SDK's APAPIFactory. The Alipay app can't be had here: the api it
// makes answers as when Alipay is not installed (not installed, no API support, nothing sent).
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {
    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            public boolean isZFBAppInstalled() {
                return false;
            }

            public boolean isZFBSupportAPI() {
                return false;
            }

            public boolean sendReq(SendMessageToZFB.Req req) {
                return false;
            }
        };
    }
}
