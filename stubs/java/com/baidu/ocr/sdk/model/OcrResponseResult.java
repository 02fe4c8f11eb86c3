// Stand-in for Baidu OCR's OcrResponseResult: a recognition's raw JSON answer (the stand-in never
// recognizes anything, so none is made).
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }
}
