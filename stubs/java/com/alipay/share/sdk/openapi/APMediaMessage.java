// Stand-in for the Alipay share SDK's APMediaMessage: the message that carries the shared object.
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
    public APImageObject mediaObject;
}
