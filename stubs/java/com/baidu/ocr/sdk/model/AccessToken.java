// Stand-in for Baidu OCR's AccessToken (the stand-in never grants one).
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
