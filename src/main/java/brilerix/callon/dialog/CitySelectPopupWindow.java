/*
 * Shows a bottom-anchored dialog listing the given strings in a grid and passes each grid item
 * click to the caller's listener. The constructor stores the context, items and listener, then
 * builds the whole view at once. The built-in cancel button only dismisses the dialog. Item clicks
 * do not dismiss it, so closing after a pick is left to the listener.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.adapter.SelectCityAdapter;
import brilerix.callon.util.Constants;

public class CitySelectPopupWindow extends Dialog {
	private Context context;
	private String[] arrays;
	private AdapterView.OnItemClickListener listener;

	public CitySelectPopupWindow(Context context, String[] arrays,
			AdapterView.OnItemClickListener listener) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.arrays = arrays;
		this.listener = listener;
		// initView runs inside the constructor, so the three fields must be assigned before this
		// call, or the adapter and grid would get nulls.
		initView();
	}

	private void initView() {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.dialog_selectcity, null);
		setContentView(popView);
		setCancelable(true);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// The width is the screen width scaled by the constant, and the cast truncates. For
		// example, a factor of 0.9 on 1080 pixels would give 972.
		lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_FULL);
		// Changes to the attributes take effect on the window only once they are set back here.
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.DialogAnimation);
		popView.findViewById(R.id.tv_selectCity_chanel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CitySelectPopupWindow.this.dismiss();
			}
		});
		TextView tv_title = (TextView) popView.findViewById(R.id.tv_title);
		tv_title.setText("选择车牌归属地");
		GridView gv_selectCity = (GridView) popView.findViewById(R.id.gv_selectCity);
		SelectCityAdapter adapter = new SelectCityAdapter(context, arrays);
		gv_selectCity.setAdapter(adapter);
		// The caller's listener receives the position within the array.
		gv_selectCity.setOnItemClickListener(listener);

	}
}
