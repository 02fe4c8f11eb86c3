// Stand-in for Baidu OCR's OcrRequestParams: the photo for a plate or vehicle-licence recognition
// (the stand-in recognizes nothing, so it keeps none).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {
    public void setImageFile(File imageFile) {
    }
}
