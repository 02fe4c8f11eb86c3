/*
 * Shows a fixed layout in a dialog that closes on the back key, on a touch outside it, or on a tap
 * anywhere on its content.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import brilerix.callon.R;

public class DialogXSZ extends Dialog{

	private Context context;
	private View view;
	public DialogXSZ(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		initView();
	}


	private void initView(){
		view = LayoutInflater.from(context).inflate(R.layout.dialog_xsz, null);


		setContentView(view);
		setCancelable(true); // 这里一定要设置为true,按返回键方可取消
		setCanceledOnTouchOutside(true); // 点击对话框外部可取消
  

		// The listener is on the root view, so a tap anywhere on the content closes the dialog,
		// not just a button.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				DialogXSZ.this.dismiss();
			}
		});
		
		
	}
}
