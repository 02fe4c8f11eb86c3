/*
 * Shows a progress dialog whose text steps through five status messages while a quote is pending.
 * show() starts a Timer that advances the index every two seconds on a background thread and posts
 * a message to the Handler. The Handler updates the text on the thread that created the dialog.
 * dismiss() stops the timer and resets the text to the first message.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import brilerix.callon.R;

public class QuoteDialog extends Dialog {
	private Context context = null;
	private View view;
	private TextView tv_text;
	private int i = 0;
	private Timer mTimer;
	private TimerTask mTask;
	private String[] messages = { "正在处理保险公司信息", "正在处理车辆信息", "正在处理险种信息", "正在处理关系人信息",
			"等待保险公司报价结果" };

	public QuoteDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(
				R.layout.quote_progressdialog, null);
		setContentView(view);
		tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_text.setText(messages[i]);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (view == null)
			return;

	}

	@Override
	public void show() {
		super.show();
		// 启动定时器
		startTimer();
	}

	private void startTimer() {
		if (mTimer == null)
			mTimer = new Timer();
		if (mTask == null) {
			mTask = new TimerTask() {
				@Override
				public void run() {
					i++;
					handler.sendEmptyMessage(0X49);
				}
			};
		}
		mTimer.schedule(mTask, 2000, 2000);// 设置定时器的参数
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0X49) {
				// Indices 0 to 4 are valid. After about ten seconds the index reaches 5, so the
				// timer stops and the index resets, while the last message stays on screen until
				// dismiss.
				if (i <= 4) {
					tv_text.setText(messages[i]);
				} else {
					stopTimer();
					i = 0;
				}
			}
		};
	};

	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		stopTimer();
		i = 0;
		tv_text.setText(messages[i]);
	}

}
