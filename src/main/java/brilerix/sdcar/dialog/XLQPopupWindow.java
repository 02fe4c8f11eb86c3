/*
 * Shows a bottom-anchored dialog with a single wheel that lists the given strings. Cancel
 * dismisses the dialog, while OK does nothing until the caller supplies a handler through
 * setWheelOnclickListener. getStringValue reads the chosen string by indexing the same array that
 * feeds the wheel's adapter.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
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
 * 单列滚轮选择对话框
 * 
 */
public class XLQPopupWindow extends Dialog {

	private String[] arrays;
	private Context context;
	private View popView;
	private PopWheelView wheel1;

	/**
	 * @param context
	 * @param arrays
	 */
	public XLQPopupWindow(Context context, String[] arrays) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		// The same array feeds both the adapter and getStringValue, so a wheel index maps straight
		// to an array element.
		this.arrays = arrays;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		popView = inflater.inflate(R.layout.popup_window_one_wheelview_xlq, null);
		setContentView(popView);
		setCancelable(true);
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		double widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		double DIALOG_WIDTH_FULL = Constants.DIALOG_WIDTH_FULL;
		wl.width = (int) (widthPixels * DIALOG_WIDTH_FULL);
		window.setAttributes(wl);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogAnimation); // 添加动画
		// 取消按钮关闭对话框
		popView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		/********* 为wheelView设置适配器 ***********/
		wheel1 = (PopWheelView) popView.findViewById(R.id.content);
		// popView must already be inflated here, because both the wheel and the OK button are
		// looked up inside it.
		wheel1.setViewAdapter(new MyAdapter(context, arrays));
	}

	public void setWheelOnclickListener(View.OnClickListener onclick) {
		// When OK is pressed, only the supplied listener runs; this class does not dismiss the
		// dialog on OK.
		popView.findViewById(R.id.btn_ok).setOnClickListener(onclick);
	}
	
	public String getStringValue() {
		// Returns the element at the wheel's current index, which must fall within arrays.
		return arrays[wheel1.getCurrentItem()];
	}

	private class MyAdapter extends AbstractWheelTextAdapter {

		private String[] datas;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            the current context
		 */
		protected MyAdapter(Context context, String[] datas) {
			// The item text view is chosen right afterwards by setItemTextResource, which points
			// at wheel_item_name inside wheel_item_layout.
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
			// The item count follows the array length, so the wheel never offers an index outside
			// the array that getStringValue reads.
			return datas.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return datas[index];
		}
	}
}
