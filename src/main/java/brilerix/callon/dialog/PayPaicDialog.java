/*
 * Shows a non-cancelable dialog that displays a given name and asks for a mobile phone number,
 * then hands the validated number to a caller-supplied OnPayListener. The constructor stores the
 * name and builds the whole view at once, so the name must be passed in at construction. The
 * listener may be set at any time before the submit tap. Only the close icon or a valid submit
 * dismisses the dialog.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.ValidateUtils;

public class PayPaicDialog extends Dialog {
	private Context context;
	/**
	 * Optional; when it is null, a valid submit still dismisses the dialog without reporting the
	 * number.
	 */
	private OnPayListener onPayClickListener;
	private TextView tv_tbrName;
	private Button btn_submit;
	private String tbrNmae;
	private EditText et_tbrPhone;

	public void setOnPayClickListener(OnPayListener onPayClickListener) {
		this.onPayClickListener = onPayClickListener;
	}

	public PayPaicDialog(Context context, String tbrNmae) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.tbrNmae = tbrNmae;
		initView();
	}

	private void initView() {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.dialog_paic_pay, null);
		setContentView(popView);
		setCancelable(false);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸信息
		// Width is the screen width in pixels times the shared ratio constant, truncated to int;
		// the height keeps the window's default.
		lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_NORMAL_EIGHT);
		dialogWindow.setAttributes(lp);

		popView.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dismiss();

					}
				});
		tv_tbrName = (TextView) popView.findViewById(R.id.tv_tbrName);
		btn_submit = (Button) popView.findViewById(R.id.btn_submit);
		et_tbrPhone = (EditText) popView.findViewById(R.id.et_tbrPhone);
		tv_tbrName.setText(tbrNmae);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hidesoft();
				// Input is trimmed before each check, so whitespace-only text counts as empty and
				// the listener receives the number without surrounding spaces; an invalid number
				// shows a toast and keeps the dialog open.
				if (TextUtils.isEmpty(et_tbrPhone.getText().toString().trim())) {
					AndroidUtils.showToast(context, "请输入手机号码");
				} else if (!ValidateUtils.isMobile(et_tbrPhone.getText()
						.toString().trim())) {
					AndroidUtils.showToast(context, "请输入正确的手机号码");
				} else {
					if (onPayClickListener != null)
						onPayClickListener.payClick(et_tbrPhone.getText()
								.toString().trim());
					dismiss();
				}
			}
		});
	}

	/**
	 * 隐藏软键盘
	 */
	private void hidesoft() {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the token of the dialog's decor view, so the keyboard is hidden whichever view in
		// this window has focus.
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	public interface OnPayListener {
		/**
		 * 按钮的点击
		 * */
		void payClick(String phone);

	}

}
