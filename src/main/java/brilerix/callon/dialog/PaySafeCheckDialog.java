/*
 * Shows a non-cancelable verification dialog for a known name and phone number, in which the user
 * requests an SMS code and then submits it. Both actions go to one OnPaySafeCheckOkListener:
 * getCode receives the displayed phone, and setOnPaySafeCheckOkClickListener receives the trimmed
 * code. Submitting never dismisses the dialog, so the listener's owner decides when to close it.
 * The close icon always dismisses it.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class PaySafeCheckDialog extends Dialog {
	private Context context;
	/**
	 * Optional; with no listener set, both taps only run their local checks and the hint change.
	 */
	private OnPaySafeCheckOkListener okClickListener;
	private TextView tv_tbrName, tv_tbrPhone, tv_hint, tv_getCheckCode;
	private Button btn_submit;
	private String tbrNmae, tbrPhone;
	private EditText ed_checkCode;

	public void setOnOkClickListener(OnPaySafeCheckOkListener okClickListener) {
		this.okClickListener = okClickListener;
	}

	public PaySafeCheckDialog(Context context, String tbrNmae, String tbrPhone) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.tbrNmae = tbrNmae;
		this.tbrPhone = tbrPhone;
		initView();
	}

	private void initView() {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.dialog_paysafecheck, null);
		setContentView(popView);
		setCancelable(false);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸信息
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
		tv_tbrPhone = (TextView) popView.findViewById(R.id.tv_tbrPhone);
		tv_hint = (TextView) popView.findViewById(R.id.tv_hint);
		tv_getCheckCode = (TextView) popView
				.findViewById(R.id.tv_getCheckCode);
		ed_checkCode = (EditText) popView.findViewById(R.id.ed_checkCode);
		btn_submit = (Button) popView.findViewById(R.id.btn_submit);
		tv_tbrName.setText(tbrNmae);
		tv_tbrPhone.setText(tbrPhone);
		// Initial hint; it is replaced by the highlighted warning the first time a code is
		// requested and is not restored afterwards.
		tv_hint.setText("点击【获取验证码】，获取短信验证码");
		tv_getCheckCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phone is read back from the label filled in the constructor, so an empty
				// label blocks the request with a toast.
				if (TextUtils.isEmpty(tv_tbrPhone.getText().toString())) {
					AndroidUtils.showToast(context, "手机号无法获取");
				} else {
					SpannableStringBuilder sb = new SpannableStringBuilder(
							"请注意验证码大小写，输错会导致卡单！");
					// 设置前景色
					ForegroundColorSpan redSpan = new ForegroundColorSpan(
							context.getResources().getColor(R.color.ff7200));
					// 高亮“验证码大小写”
					sb.setSpan(redSpan, 3, 9,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					// Each tap that passes the check rebuilds and sets the same warning and calls
					// getCode again; the dialog adds no delay between requests.
					tv_hint.setText(sb);
					if (okClickListener != null)
						okClickListener.getCode(tv_tbrPhone.getText()
								.toString());
				}
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hidesoft();
				// Whitespace-only input counts as empty; a non-empty code is passed on trimmed,
				// and the dialog stays open either way.
				if (TextUtils.isEmpty(ed_checkCode.getText().toString().trim())) {
					AndroidUtils.showToast(context, "请输入验证码");
				} else {
					if (okClickListener != null)
						okClickListener.setOnPaySafeCheckOkClickListener(ed_checkCode
								.getText().toString().trim());
				}
			}
		});
	}

	/**
	 * Exposes the get-code label to the caller; nothing inside the dialog changes its text or
	 * enabled state.
	 */
	public TextView getTv_getCheckCode() {
		return tv_getCheckCode;
	}

	/**
	 * 隐藏软键盘
	 */
	private void hidesoft() {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), 0);
	}

	public interface OnPaySafeCheckOkListener {
		/**
		 * 按钮的点击
		 * */
		void setOnPaySafeCheckOkClickListener(String checkCode);
		/**
		 * Called with the displayed phone each time the user taps the get-code label and the phone
		 * is non-empty.
		 */
		void getCode(String phone);

	}

}
