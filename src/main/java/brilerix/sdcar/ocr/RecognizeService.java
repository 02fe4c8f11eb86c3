/*
 * Both public methods build the same request from a file path and share one adapter. The adapter
 * turns the SDK's success and error callbacks into a single ServiceListener call. The two methods
 * differ only in which recognizer runs.
 */
package brilerix.sdcar.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

/**
 * Recognises a photo through the OCR SDK and hands the caller one result: RESULT_OK with the
 * recognition JSON, or an error code with the error's message.
 */
public class RecognizeService {

    public static final int RESULT_OK = 0;
    /**
     * This is private, so callers can only test resultCode against RESULT_OK and must treat any
     * other value as a failure.
     */
    private static final int RESULT_ERROR = -1;
    /** The message shown when a recognition fails. */
    public static String er = "识别失败，请重新拍照";

    public interface ServiceListener {
        void onResult(int resultCode, String result);
    }

    public static void recLicensePlate(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeLicensePlate(params(filePath), answer(listener));
    }

    public static void recVehicleLicense(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeVehicleLicense(params(filePath), answer(listener));
    }

    /**
     * new File only wraps the path; nothing checks that the file exists before the request is
     * sent.
     */
    private static OcrRequestParams params(String filePath) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        return param;
    }

    private static OnResultListener<OcrResponseResult> answer(final ServiceListener listener) {
        return new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(RESULT_OK, result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // A null or empty SDK message falls back to er, so the listener always gets some
                // text; er is public and not final, so changing it alters later fallbacks.
                String message = error.getMessage();
                listener.onResult(RESULT_ERROR, message == null || message.isEmpty() ? er : message);
            }
        };
    }
}
