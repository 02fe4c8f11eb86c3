// Stand-in for the Alipay share SDK's APImageObject: an image to share. Nothing is ever sent, so
// the image is not kept.
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

public class APImageObject {
    public APImageObject(Bitmap bitmap) {
    }
}
