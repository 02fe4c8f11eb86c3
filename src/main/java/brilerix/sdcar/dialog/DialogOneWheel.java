/*
 * Shows one scrolling wheel of caller-supplied strings in a dialog sized to a fraction of the
 * screen width, with a close icon and a confirm button. The constructor inflates the layout and
 * feeds the strings to the wheel through the inner adapter, so the view exists before any other
 * method runs. The caller attaches its own confirm handler with setWheelOnclickListener and reads
 * the chosen string with getStringValue.
 */
package brilerix.sdcar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import brilerix.callon.R;
import brilerix.callon.util.Constants;
import widget.PopWheelView;
import widget.adapters.AbstractWheelTextAdapter;

/**
 * 一个滚轮
 */
public class DialogOneWheel extends Dialog {

	private Activity activity;
	private View popView;
	/**
	 * Shared by getStringValue and the adapter, so a wheel index maps straight to an entry here.
	 */
	private String[] values ;
	private PopWheelView wheel1;

	/**
	 * Reads the wheel's current index straight into values, so it stays in range only while that
	 * index is below values.length, the count the adapter reports.
	 */
	public String getStringValue() {
		return values[wheel1.getCurrentItem()];
	}

	public DialogOneWheel(Activity activity,String[] values) {
		super(activity, R.style.MyDialogStyle);

		this.activity = activity;
		this.values = values;
		initView();
	}

	private void initView() {
		popView = LayoutInflater.from(activity).inflate(R.layout.popup_window_one_wheelview, null);

		setContentView(popView);
		setCancelable(true); // 这里一定要设置为true,按返回键方可取消

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Only the width is set, as the screen width in pixels times a constant factor; the height
		// is left to the layout.
		params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * Constants.DIALOG_WIDTH_NORMAL_EIGHT); // 宽度
		window.setAttributes(params);
		window.setWindowAnimations(R.style.DialogAnimation); // 添加动画

		// Besides the back key, this close icon is the only place here that dismisses the dialog.
		popView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {



			@Override
			public void onClick(View v) {
				DialogOneWheel.this.dismiss();
			}

		});

		wheel1 = (PopWheelView) popView.findViewById(R.id.content);

		wheel1.setViewAdapter(new MyAdapter(activity,values));


	}

	private class MyAdapter extends AbstractWheelTextAdapter {

		private String[] datas;
		protected MyAdapter(Context context,String[]datas) {
			// Passes 0 as the text view id and then names wheel_item_name as that id on the next
			// lines.
			super(context, R.layout.wheel_item_layout, 0);
			this.datas = datas;
			setItemTextResource(R.id.wheel_item_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;

		}

		@Override
		public int getItemsCount() {
			return datas.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Each wheel row shows the string at the same index, so row n and values[n] always
			// match.
			return datas[index];
		}


	}

	/**
	 * This dialog does not dismiss itself from the confirm button, so the listener must do it; it
	 * may be attached at any time after construction.
	 */
	public void setWheelOnclickListener(View.OnClickListener listener) {
		popView.findViewById(R.id.btn_ok).setOnClickListener(listener);
	}


}
