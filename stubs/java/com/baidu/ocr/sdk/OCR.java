// Stand-in for Baidu OCR's OCR entry point. Recognition is a remote service that can't be reached
// or computed here: the token request and every recognition (ID card, licence plate, vehicle
// licence) answer listener.onError(new OCRError(UNAVAILABLE, "识别服务不可用")) on the main looper.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public class OCR {
    /** The stand-in's error code: the service is unavailable (not 17, the callers' quota code). */
    public static final int UNAVAILABLE = 503;

    private static OCR instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        unavailable(listener);
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        unavailable(listener);
    }

    public void recognizeLicensePlate(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        unavailable(listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        unavailable(listener);
    }

    private void unavailable(final OnResultListener<?> listener) {
        main.post(new Runnable() {
            public void run() {
                listener.onError(new OCRError(UNAVAILABLE, "识别服务不可用"));
            }
        });
    }
}
