/*
 * Asks for a phone number, shown under a given name, before either a payment request or a
 * signature SMS, depending on type. initView fills the name and phone, switches the title, hint,
 * button text and whether the phone is editable, and wires the close and submit buttons. Submit
 * hides the keyboard, checks that the trimmed number is present and a valid mobile number, passes
 * it to the OnPayListener if one is set, and closes.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.ValidateUtils;
import brilerix.sdcar.isurance.InsuranceConfig;

public class PayPaicDialog extends Dialog {

    private Context context;

    /**
     * Shown as-is in tv_tbrName and never editable.
     */
    private String tbrNmae;
    private String phone;
    /**
     * Must be non-null: "pay" selects the payment texts, and any other value the signature texts.
     */
    private String type;
    private String company;

    private TextView tv_payTitle;
    private TextView tv_hint;
    private TextView tv_tbrName;
    private Button btn_submit;
    private EditText et_tbrPhone;

    private OnPayListener onPayClickListener;

    public void setOnPayClickListener(OnPayListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    /**
     * company is consulted only for non-pay types, to decide whether the phone can be edited.
     */
    public PayPaicDialog(Context context, String tbrNmae, String phone, String type,String company) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.tbrNmae = tbrNmae;
        this.phone = phone;
        this.type = type;
        this.company = company;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_paic_pay, null);
        setContentView(view);
        // Back cannot close the dialog; only the close icon or a submit that passes validation
        // dismisses it.
        setCancelable(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_NORMAL_EIGHT);
        dialogWindow.setAttributes(lp);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_payTitle = (TextView) view.findViewById(R.id.tv_payTitle);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        tv_tbrName = (TextView) view.findViewById(R.id.tv_tbrName);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        et_tbrPhone = (EditText) view.findViewById(R.id.et_tbrPhone);

        tv_tbrName.setText(tbrNmae);
        et_tbrPhone.setText(phone);

        // In pay mode the phone is always editable; in the other mode only when
        // InsuranceConfig.isPAIC(company) is true, otherwise the pre-filled number is fixed.
        if (type.equals("pay")) {
            tv_payTitle.setText("车险支付");
            tv_hint.setText("点击【申请支付】，获取平安保险支付通知短信。点击短信中的支付链接完成支付。");
            btn_submit.setText("申请支付");
            et_tbrPhone.setEnabled(true);
        }else {
            tv_payTitle.setText("电子签名");
            tv_hint.setText("需要电子签名，请输入正确的投保人手机号用以接收电子签名链接短信");
            btn_submit.setText("发送短信");
            if (InsuranceConfig.isPAIC(company)){
                et_tbrPhone.setEnabled(true);
            }else {
                et_tbrPhone.setEnabled(false);
            }
        }

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidesoft();
                // Each failed check shows a toast and returns, leaving the dialog open so the
                // number can be corrected. The number is trimmed before each check and before it
                // is passed on.
                if (TextUtils.isEmpty(et_tbrPhone.getText().toString().trim())){
                    AndroidUtils.showToast(context,"请输入手机号码");
                    return;
                }
                if (!ValidateUtils.isMobile(et_tbrPhone.getText().toString().trim())){
                    AndroidUtils.showToast(context,"请输入正确的手机号码");
                    return;
                }
                // The listener is optional; the dialog still closes after a valid number when none
                // is set.
                if (onPayClickListener != null){
                    onPayClickListener.payClick(et_tbrPhone.getText().toString().trim());
                }
                dismiss();
            }
        });

    }

    /**
     * Hides the soft keyboard through the decor view's window token; submit calls it before any
     * validation toast appears.
     */
    private void hidesoft() {
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public interface OnPayListener {
        void payClick(String phone);
    }
}
