// Stand-in for the Alipay share SDK's SendMessageToZFB: the request that sends a message.
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {
    public static class Req {
        public APMediaMessage message;
        public String transaction;
    }
}
