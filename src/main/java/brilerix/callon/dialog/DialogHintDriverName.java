/*
 * Asks the user to confirm an owner name shown in the dialog. The decline button only dismisses,
 * and the agree button runs the caller's listener. The dialog can't be cancelled with the back
 * key.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brilerix.callon.R;

public class DialogHintDriverName extends Dialog {

    private Context context;
    private View view;
    private TextView tv_name;
    private Button btn_agreeNo, btn_agree;
    private String owner;
    private View.OnClickListener listener;

    public DialogHintDriverName(Context context,String owner, View.OnClickListener listener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.listener = listener;
        this.owner=owner;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_hintdrivername, null);
        setContentView(view);
        setCancelable(false);
        tv_name= (TextView) view.findViewById(R.id.tv_name);
        btn_agreeNo = (Button) view.findViewById(R.id.btn_agreeNo);
        btn_agree = (Button) view.findViewById(R.id.btn_agree);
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

        // Only the decline button dismisses the dialog here. The caller's listener must close it
        // after an agree click if it should go away.
        btn_agree.setOnClickListener(listener);
    }
}
