package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

/**
 * Stand-in for the Alipay share SDK's APImageObject: an image to share.
 */
public class APImageObject {
    public Bitmap bitmap;

    public APImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
