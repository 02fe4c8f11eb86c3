/*
 * Asks the user to confirm the displayed owner name before continuing. The decline button
 * dismisses the dialog, and the agree button runs the caller's listener, which has to close the
 * dialog itself.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brilerix.callon.R;

public class DialogHintDriverName extends Dialog {
	private View view;
	private Context context;
	private Button btn_agree;
	private Button btn_agreeNo;
	private TextView tv_name;
	private String owner;
	private View.OnClickListener listener;

	public DialogHintDriverName(Context context, String owner,View.OnClickListener listener) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.listener = listener;
		this.owner = owner;
		initView();
	}

	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_hintdrivername, null);
		this.setContentView(view);
		// Neither the back key nor a tap outside can close it, so the user must choose one of the
		// two buttons.
		setCancelable(false);
		tv_name = view.findViewById(R.id.tv_name);
		btn_agreeNo = view.findViewById(R.id.btn_agreeNo);
		btn_agree = view.findViewById(R.id.btn_agree);
		tv_name.setText(owner);
		myEvent();
	}

	private void myEvent() {
		btn_agreeNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_agree.setOnClickListener(listener);
	}
}
