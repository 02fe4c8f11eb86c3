// Stand-in for Baidu OCR's OcrRequestParams: the photo for a plate or vehicle-licence recognition.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
