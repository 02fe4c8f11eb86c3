/*
 * Builds LENGTH numeric EditText boxes in code and treats their joined text as the code. Each box
 * gets two listeners. A text watcher moves focus on once the box holds a character, then tells the
 * listener whether all boxes are full. A key listener handles delete in an empty box by clearing
 * the box before it and focusing that one. getContent joins the boxes in order, and isFinish
 * compares that length with LENGTH.
 */
package brilerix.callon.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框: LENGTH boxes of one digit each. Typing a digit moves on to the next box, delete in
 * an empty box goes back and clears the one before. The InputListener hears after each change
 * whether every box is filled.
 */
public class VerificationCodeView extends LinearLayout {
    private static final int LENGTH = 6;

    public interface InputListener {
        void isInputFinish(boolean isFinish);
    }

    private final EditText[] boxes = new EditText[LENGTH];
    private InputListener inputListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            // Final copy of the loop index so the anonymous listeners know which box they serve.
            final int index = i;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The last box has no next one, so focus stays there after its digit.
                    if (s.length() == 1 && index < LENGTH - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    if (inputListener != null) {
                        // The listener is told after every change, filling or clearing, so it can
                        // enable or disable a submit action each time.
                        inputListener.isInputFinish(isFinish());
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acting only on key down makes one press clear one box. Returning true
                    // consumes the key, so the empty box does not also handle it.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        // Clearing fires that box's watcher, which reports to the listener that
                        // input is no longer finished.
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            boxes[i] = box;
            // Width 0 with weight 1 gives each box an equal share of the row.
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public boolean isFinish() {
        return getContent().length() == LENGTH;
    }

    public String getContent() {
        StringBuilder content = new StringBuilder();
        for (EditText box : boxes) {
            content.append(box.getText());
        }
        return content.toString();
    }
}
