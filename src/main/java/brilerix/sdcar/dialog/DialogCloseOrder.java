/*
 * A reason picker shown before an order is closed: a radio group of five options sets the reason
 * text, and the fifth option shows a free-text field instead. The OK button carries the dialog as
 * its tag and passes clicks to the caller's listener, which reads the result back through getDesc.
 * A touch that lands outside the focused text field hides the soft keyboard.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import brilerix.callon.R;
import brilerix.callon.util.Constants;
import brilerix.callon.view.MyEditText;

public class DialogCloseOrder extends Dialog {
	private Context context;
	private View view;
	private MyEditText et_addWhy;
	private RadioGroup rg_closeOrder;
	/**
	 * Reason text for options one to four. It stays empty until an option is picked, so getDesc
	 * returns an empty string when nothing is selected.
	 */
	private String desc1 = "";
	/**
	 * True only while the fifth option is checked. It switches getDesc to reading the text field.
	 */
	private boolean isFive = false;
	private View.OnClickListener listener;
	public DialogCloseOrder(Context context,View.OnClickListener listener) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.listener = listener;
		initView();
	}

	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_closeorder, null);
		this.setContentView(view);
		setCancelable(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * Constants.DIALOG_WIDTH_NORMAL_EIGHT);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.DialogAnimation);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogCloseOrder.this.dismiss();
			}
		});
		rg_closeOrder = (RadioGroup) view.findViewById(R.id.rg_closeOrder);
		et_addWhy = (MyEditText) view.findViewById(R.id.et_addWhy);
		// Each of the first four options stores its fixed text and hides the text field. The fifth
		// only shows the field and leaves desc1 as it was until getDesc overwrites it.
		rg_closeOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_one:
						desc1 = "价格高，折扣没有吸引力";
						isFive = false;
						et_addWhy.setVisibility(View.GONE);
						break;
					case R.id.rb_two:
						desc1 = "信息填写错误";
						isFive = false;
						et_addWhy.setVisibility(View.GONE);
						break;
					case R.id.rb_three:
						desc1 = "只想知道报价";
						isFive = false;
						et_addWhy.setVisibility(View.GONE);
						break;
					case R.id.rb_four:
						desc1 = "服务态度差，不想买了";
						isFive = false;
						et_addWhy.setVisibility(View.GONE);
						break;
					case R.id.rb_five:
						isFive = true;
						et_addWhy.setVisibility(View.VISIBLE);
						break;
				}
				hidesoft();
			}
		});
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		// The tag lets the shared caller listener get this dialog back from the clicked view and
		// call getDesc on it.
		btn_ok.setTag(this);
		btn_ok.setOnClickListener(listener);
	}

	/**
	 * With the fifth option checked, the trimmed field text replaces desc1, so a blank or
	 * all-space entry yields an empty string.
	 */
	public String getDesc() {
		if (isFive) {
			desc1  = et_addWhy.getText().toString().trim();
		}
		return desc1;
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				View v = getCurrentFocus();// 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
				// Only a press outside the focused text field closes the keyboard. Presses inside
				// the field keep it open for typing.
				if (isHideInput(v, event)) {
					hidesoft();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		return super.onTouchEvent(event);
	}

	private boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on an edge counts as outside: the
			// method returns true and the keyboard is hidden.
			if (ev.getX() > left && ev.getX() < right
					&& ev.getY() > top && ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hidesoft() {
		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
}
