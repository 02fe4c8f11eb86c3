// Stand-in for Baidu OCR's IDCardParams: the photo of an ID card, its side and the recognition
// options. The stand-in recognizes nothing, so it keeps none of them.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    public void setImageFile(File imageFile) {
    }

    public void setIdCardSide(String idCardSide) {
    }

    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageQuality(int imageQuality) {
    }
}
