package brilerix.sdcar.dialog;

import android.content.Context;

import brilerix.callon.util.LoadingDialog;

/**
 * Shown while the payment result is being queried after the payment page; cannot be cancelled.
 */
public class PayLoadingDialog extends LoadingDialog {

    public PayLoadingDialog(Context context) {
        super(context);
        setText("正在查询支付结果，请稍候");
    }
}
