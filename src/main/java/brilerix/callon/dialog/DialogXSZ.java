/*
 * Shows the dialog_xsz layout as a dialog that closes on back, on a touch outside, or on a tap on
 * its own content.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import brilerix.callon.R;

/**
 * 行驶证示例提示框
 */
public class DialogXSZ extends Dialog {
    private Context context;
    private View view;

    public DialogXSZ(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_xsz, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The listener sits on the root view, so a tap on any child that does not consume clicks
        // dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
