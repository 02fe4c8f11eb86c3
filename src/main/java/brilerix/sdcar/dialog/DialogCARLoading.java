/*
 * Non-cancelable loading dialog whose width and height are each the screen's times
 * Constants.DIALOG_WIDTH_FULL. It shows a fixed status message chosen by type above a WebView that
 * loads the given URL. The constructor builds the whole view and starts the page loading. Back
 * cannot cancel the dialog and no close control is wired, so the caller must dismiss it when its
 * work ends.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.util.Constants;

public class DialogCARLoading extends Dialog {
	private View view;
	private Context context;
	private String type;//1车辆信息，2车型品牌
	private String url;

	/**
	 * type must not be null, because a switch on a null String throws NullPointerException; values
	 * other than "1" and "2" leave the text as the layout sets it.
	 */
	public DialogCARLoading(Context context,String url, String type ){
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.url = url;
		this.type = type;
		initView();
	}

	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_carloading,
				null);
		setContentView(view);
		setCancelable(false);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		DisplayMetrics d = context.getResources().getDisplayMetrics();
		double width = d.widthPixels * Constants.DIALOG_WIDTH_FULL ;
		params.width = (int) width;
		double height = d.heightPixels * Constants.DIALOG_WIDTH_FULL ;
		params.height = (int) height;

		window.setAttributes(params);

		WebView webView = (WebView)view.findViewById(R.id.wb);
		TextView tv = (TextView)view.findViewById(R.id.text);

		switch (type) {
			case "1":
				tv.setText("正在验证车辆信息，请稍等");
				break;
			case "2":
				tv.setText("正在查询车辆品牌信息，请稍等");
				break;
		}

		// Consuming every touch keeps the page from scrolling or responding to taps.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
		webView.setVerticalScrollBarEnabled(false);
		//设置WebSettings属性
		WebSettings setting = webView.getSettings();
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);
		setting.setJavaScriptEnabled(true);

		//加载loading页面
		webView.loadUrl(url);
		webView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
	}


}
