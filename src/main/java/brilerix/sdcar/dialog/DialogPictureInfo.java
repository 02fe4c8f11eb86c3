/*
 * Shows one bitmap in a zoomable PhotoView inside a dialog as wide as a constant share of the
 * screen and as tall as the full screen. A tap on the image, or the back key, closes it.
 */
package brilerix.sdcar.dialog;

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
	private Bitmap bitmap;
	private PhotoView image;
	public DialogPictureInfo(Context context,Bitmap bitmap) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.bitmap = bitmap;
		initView();
	}

	private void initView(){
		view = LayoutInflater.from(context).inflate(R.layout.image_detail_fragment, null);
		image = (PhotoView) view.findViewById(R.id.image);


		setContentView(view);
		setCancelable(true); // 这里一定要设置为true,按返回键方可取消
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// The width comes from a constant factor, while the next line takes the full screen height
		// in pixels.
		params.width = (int) (dm.widthPixels * Constants.DIALOG_WIDTH_FULL); // 宽度
		params.height =  dm.heightPixels; // 高度
		window.setAttributes(params);
		window.setWindowAnimations(R.style.FDAnimation); // 添加动画

		// The bitmap is set only after the window is sized and the view is attached as content.
		image.setImageBitmap(bitmap);
		// A tap on the image closes the dialog, so zoom gestures and taps both go to the same
		// PhotoView.
		image.setOnViewTapListener(new OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				DialogPictureInfo.this.dismiss();
			}
		});
	}
}
