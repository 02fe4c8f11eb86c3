/*
 * Builds a full-width, bottom-anchored dialog offering take-photo and upload-photo choices, which
 * the back key, an outside touch or its cancel entry can dismiss. Both choices forward to one
 * caller-supplied click listener. That listener tells the two apart by the clicked view and can
 * reach the dialog through the view's tag.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.util.Constants;

public class PhotoSelectPopupWindow extends Dialog {
	private Context context;
	private android.view.View.OnClickListener listener;

	public PhotoSelectPopupWindow(Context context, View.OnClickListener listener) {
		super(context, R.style.MyDialogStyle);
		this.listener = listener;
		this.context = context;
		initView();
	}

	private void initView() {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.dialog_photoselect, null);
		setContentView(popView);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸信息
		lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_FULL);
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.DialogAnimation);
		
		popView.findViewById(R.id.tv_photoselect_cancal).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
				
			}
		});
		TextView tv_takephoto = (TextView) popView.findViewById(R.id.tv_takephoto);
		tv_takephoto.setOnClickListener(listener);
		// The dialog is stored as each choice's tag so the shared listener can fetch it with
		// getTag() and dismiss it; the dialog does not dismiss itself when either choice is
		// tapped.
		tv_takephoto.setTag(this);

		TextView tv_uploadphoto=(TextView) popView.findViewById(R.id.tv_uploadphoto);
		tv_uploadphoto.setOnClickListener(listener);
		tv_uploadphoto.setTag(this);
	}

}
