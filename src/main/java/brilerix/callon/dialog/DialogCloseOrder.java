/*
 * Shows a dialog for picking the reason an order is closed, with four preset reasons and a fifth
 * option that reveals a free-text field. Each radio change updates desc1 and isFive and hides the
 * keyboard. getDesc reads that state only when asked. The OK button carries the dialog as its tag,
 * so the caller's shared click listener can reach the dialog through getTag and call getDesc. A
 * touch outside a focused text field also hides the soft keyboard.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import brilerix.callon.R;
import brilerix.callon.util.Constants;
import brilerix.callon.view.MyEditText;

public class DialogCloseOrder extends Dialog {
    private Context context;
	private View view;
    /**
     * Holds the last chosen reason and stays empty until an option is checked.
     */
    private String desc1 = "";
    private View.OnClickListener listener;
    private RadioGroup rg_closeOrder;
    /**
     * This is true only while the fifth option is checked, and it makes getDesc read the text
     * field instead of a preset.
     */
    private boolean isFive = false;
    private MyEditText et_addWhy;

    public DialogCloseOrder(Context context, View.OnClickListener listener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.listener = listener;
        initView();
	}

	private void initView() {
        view = LayoutInflater.from(context).inflate(
        		R.layout.dialog_closeorder, null);
        setContentView(view);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_NORMAL_EIGHT);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rg_closeOrder = (RadioGroup) view.findViewById(R.id.rg_closeOrder);
        et_addWhy = (MyEditText) view.findViewById(R.id.et_addWhy);
        rg_closeOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_one:
                        desc1 = "价格高，折扣没有吸引力";
                        isFive = false;
                        et_addWhy.setVisibility(View.GONE);
                        break;
                    case R.id.rb_two:
                        desc1 = "信息填写错误";
                        isFive = false;
                        et_addWhy.setVisibility(View.GONE);
                        break;
                    case R.id.rb_three:
                        desc1 = "只想知道报价";
                        isFive = false;
                        et_addWhy.setVisibility(View.GONE);
                        break;
                    case R.id.rb_four:
                        desc1 = "服务态度差，不想买了";
                        isFive = false;
                        et_addWhy.setVisibility(View.GONE);
                        break;
                    // desc1 is left as it was here, and getDesc replaces it with the typed text.
                    case R.id.rb_five:
                        isFive = true;
                        et_addWhy.setVisibility(View.VISIBLE);
                        break;
                }
                hidesoft();
            }
        });
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        // The button tag is the dialog, so the caller's listener can cast getTag() back and read
        // getDesc().
        btn_ok.setTag(this);
        btn_ok.setOnClickListener(listener);
    }

    public String getDesc() {
        if (isFive) {
            // The typed text overwrites desc1, and whitespace-only input trims to an empty result.
            desc1 = et_addWhy.getText().toString().trim();
        }
        return desc1;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Checking only ACTION_DOWN hides the keyboard once per gesture, not on every move event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, event)) {
                hidesoft();
            }
        }
        // The event is always passed on afterwards, so the dialog's default touch handling still
        // runs.
        return super.onTouchEvent(event);
    }
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The field's box is measured in window coordinates. For a field at (40,100) that is
            // 200 by 50, a touch at (100,120) falls inside and returns false, while (100,200)
            // returns true.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {// 点击文本框位置
                return false;
            } else {
                return true;
            }
        }
        // No focus, or focus on a view that is not an EditText, never hides the keyboard.
        return false;
    }

    private void hidesoft() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token is used so the keyboard hides whichever view holds focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

}
