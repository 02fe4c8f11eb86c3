package brilerix.callon.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import brilerix.callon.listener.DialogClickListener;

/**
 * The app's question and notice dialogs. The texts are read by the show method used:
 * showDialog(message, confirm[, cancel]), showDialogconfirm(title, message[, button]),
 * showDialogconHint(title, message[, confirm]). The listener hears the dialog's id.
 */
public class DialogUtil {

    private final int id;
    private final String first, second, third;
    private DialogClickListener listener;

    public DialogUtil(int id, String first, String second) {
        this(id, first, second, null);
    }

    public DialogUtil(int id, String first, String second, String third) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /** The message with a confirm and a cancel button. */
    public void showDialog(Context context) {
        show(context, null, first, or(second, "确定"), or(third, "取消"));
    }

    /** A notice with one button. */
    public void showDialogconfirm(Context context) {
        show(context, first, second, or(third, "确定"), null);
    }

    /** A titled question with a confirm and a cancel button. */
    public void showDialogconHint(Context context) {
        show(context, first, second, or(third, "确定"), "取消");
    }

    private static String or(String text, String otherwise) {
        return TextUtils.isEmpty(text) ? otherwise : text;
    }

    private void show(Context context, String title, String message, String confirm, String cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onConfirmClicked(id);
                    }
                });
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onConCancelClicked(id);
                }
            });
        }
        builder.show();
    }
}
