// Stand-in for Baidu OCR's camera screen (there is no camera here). It finishes at once with
// RESULT_OK and the "contentType" extra echoed back, having written the file that the
// "outputFilePath" extra names: a copy of the picked image when the intent's data names one, else
// a small plain grey JPEG. It answers RESULT_CANCELED when the file can't be written.
// It must be declared in the app's manifest.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try (OutputStream out = new FileOutputStream(intent.getStringExtra(KEY_OUTPUT_FILE_PATH))) {
            Uri picked = intent.getData();
            if (picked != null) {
                try (InputStream in = getContentResolver().openInputStream(picked)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                Bitmap plain = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
                plain.eraseColor(Color.LTGRAY);
                plain.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE, intent.getStringExtra(KEY_CONTENT_TYPE)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
