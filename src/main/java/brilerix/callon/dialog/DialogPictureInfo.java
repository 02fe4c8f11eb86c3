/*
 * Shows a bitmap in a zoomable PhotoView that fills the screen height, with the width taken as a
 * fraction of screen width from Constants. A single tap on the view dismisses it, and the back key
 * can also cancel it.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import brilerix.callon.R;
import brilerix.callon.util.Constants;

public class DialogPictureInfo extends Dialog {

    private Context context;
    private View view;
    private PhotoView image;
    private Bitmap bitmap;

    public DialogPictureInfo(Context context, Bitmap bitmap) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.bitmap = bitmap;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.image_detail_fragment, null);
        image = (PhotoView) view.findViewById(R.id.image);
        setContentView(view);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_FULL);
        // The height is set to the full screen height in pixels, while the width uses the constant
        // fraction, truncated to int.
        lp.height = d.heightPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.FDAnimation);
        image.setImageBitmap(bitmap);
        // A tap anywhere the PhotoView reports, on the image or beside it, closes the dialog, so
        // pinch and drag gestures zoom and pan without closing it.
        image.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dismiss();
            }
        });
    }
}
