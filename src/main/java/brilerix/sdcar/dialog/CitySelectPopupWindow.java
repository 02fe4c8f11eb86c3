/*
 * Bottom-anchored dialog that shows the given strings in a grid and passes grid taps to the
 * caller's item-click listener. The constructor stores its arguments and then builds the whole
 * view, so the dialog is ready to show as soon as it returns. It closes itself only from the
 * cancel view or, being cancelable, the back key. A grid tap does not close it here, so the
 * caller's listener must dismiss it when needed.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.util.Constants;
import brilerix.sdcar.adapter.SelectCityAdapter;

public class CitySelectPopupWindow extends Dialog {
	
	private Context context;
	private String [] arrays;
	private AdapterView.OnItemClickListener listener;

	public CitySelectPopupWindow(Context context, String [] arrays,AdapterView.OnItemClickListener listener){
	    super(context,R.style.MyDialogStyle);
		this.context = context;
		this.arrays = arrays;
		this.listener = listener;
		initView();
	}
	
	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_selectcity, null);
		setContentView(view);
		setCancelable(true);
		
		//获取当前Activity所在的窗体
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is the screen width in pixels times Constants.DIALOG_WIDTH_FULL, truncated to
		// int, and the height is left as the window's own.
		double width = context.getResources().getDisplayMetrics().widthPixels* Constants.DIALOG_WIDTH_FULL;
		params.width=(int)width;
		window.setAttributes(params);
		//初始化布局并设置Dialog风格
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogAnimation);
		
		View chanel  = view.findViewById(R.id.tv_selectCity_chanel); 
		chanel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title); 
		tv_title.setText("选择车牌归属地");
		
		GridView gridView = (GridView) view.findViewById(R.id.gv_selectCity);
		SelectCityAdapter adapter = new SelectCityAdapter(context, arrays);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(listener);
	}
	
	
}
