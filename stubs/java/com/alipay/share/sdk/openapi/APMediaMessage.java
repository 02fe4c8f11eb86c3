package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's APMediaMessage: the message that carries the shared object.
 */
public class APMediaMessage {
    public APImageObject mediaObject;
}
