/*
 * Dialog that asks the user for a name: the constructor builds the whole view through initView, so
 * the confirm listener has to be supplied at construction. The text field caps input at 20
 * characters and rejects any inserted text containing characters in the emoji ranges. Confirm
 * passes non-empty text to OnConfrimListener and then hides the keyboard and closes. Cancel hides
 * the keyboard and closes. A touch outside the focused EditText hides the keyboard.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brilerix.callon.R;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;

public class DialogInputName extends Dialog {

    private Context context;
    private View view;
    private EditText labelTexEdt;
    private TextView dismiss, confirm;
    private OnConfrimListener onConfrimListener;

    /**
     * The listener is stored before initView runs, so the confirm click handler can use it, and
     * the dialog is ready to show as soon as it is constructed.
     */
    public DialogInputName(Context context, OnConfrimListener onConfrimListener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.onConfrimListener = onConfrimListener;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.modification_name_pop_layout, null);
        labelTexEdt = view.findViewById(R.id.labelTexEdt);
        dismiss = view.findViewById(R.id.dismiss);
        confirm = view.findViewById(R.id.confirm);

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the screen width times Constants.DIALOG_WIDTH_NORMAL_EIGHT, and the int
        // cast truncates, so a product of 863.9 becomes 863.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * Constants.DIALOG_WIDTH_NORMAL_EIGHT);
        dialogWindow.setAttributes(lp);
        // The filters run in order, emoji check first and then the 20-character cap. Returning ""
        // drops the whole inserted chunk, so a pasted "ab" followed by an emoji loses "ab" as
        // well.
        labelTexEdt.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidesoft();
                dismiss();

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only zero-length text is refused; TextUtils.isEmpty does not trim, so a single
                // space is accepted and passed on.
                if (TextUtils.isEmpty(labelTexEdt.getText().toString())) {
                    AndroidUtils.showToast(context, "名字不能为空");
                    return;
                }
                // With a null listener, confirm does nothing at all: the dialog stays open and the
                // keyboard stays up.
                if (onConfrimListener != null) {
                    onConfrimListener.onConfirmClick(labelTexEdt.getText().toString());
                    hidesoft();
                    dismiss();

                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Checking only ACTION_DOWN hides the keyboard once per gesture rather than on every move
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText
            // 判断用户点击的是否是输入框以外的区域
            if (isHideInput(getCurrentFocus(), event)) {
                hidesoft();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断用户点击的是否是输入框以外的区域
     */
    private boolean isHideInput(View v, MotionEvent event) {
        // Returns false when nothing is focused or the focus is not an EditText, so in that case
        // the keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The comparisons are strict, so a touch exactly on the field's edge counts as outside
            // and hides the keyboard.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            //如果点击的是控件的外边，返回true，否则返回false
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hidesoft() {
        // The decor view's window token is used, so this works whichever view inside the dialog
        // holds focus.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //点击EditText外部收起键盘
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Receives the text exactly as typed, untrimmed.
     */
    public interface OnConfrimListener {
        void onConfirmClick(String data);
    }

    /**
     * Instance field initializers run before the constructor body, so emojiFilter is already set
     * when initView attaches it, even though it is declared further down.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // find() scans the whole inserted source, so one matching character anywhere rejects
            // the insert; returning null keeps the input unchanged.
            if (emojiMatcher.find()) {
                AndroidUtils.showToast(context, "不支持输入表情");
                return "";
            }
            return null;
        }
    };

}
