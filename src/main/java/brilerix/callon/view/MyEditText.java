/*
 * Text input that swallows Enter key events from the editor-action listener and removes certain
 * symbol characters as they are typed. init wires up both listeners from either constructor. After
 * every edit, the text watcher checks only the character just before the cursor and deletes it
 * when isEmojiCharacter matches.
 */
package brilerix.callon.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 拦截软键盘回车键动作，并过滤输入的表情字符
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context) {
        super(context);
        init();
    }

    private void init() {

        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event means the action did not come from a key press, so false leaves it
                // to default handling; for an Enter key event, returning true marks it as handled.
                if (event == null) { return false; }
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { return true; }
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, if the text is "ab" followed by 0x2600 and the cursor is at 3,
                // index is 2; that character matches and is deleted. The delete runs this watcher
                // again, which then checks 'b' at index 1 and stops.
                int index = getSelectionStart() - 1;
                if (index < 0) { return; }
                if (isEmojiCharacter(s.charAt(index))) {
                    Editable edit = getText();
                    edit.delete(index, index + 1);
                }
            }
        });
    }


    /**
     * Tests one UTF-16 unit against fixed ranges, so each surrogate half of a character above the
     * basic plane matches through the 0xD800–0xDFFF range.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号与符号字体
                || codePoint == 0x303D || codePoint == 0x2049 || codePoint == 0x203C
                || (codePoint >= 0x2000 && codePoint <= 0x200F)// 标点符号
                || (codePoint >= 0x2028 && codePoint <= 0x202F)// 标点符号
                || codePoint == 0x205f // 标点符号
                || (codePoint >= 0x2065 && codePoint <= 0x206F)// 标点符号
                || (codePoint >= 0x2100 && codePoint <= 0x214F)// 字母类符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)// 杂项技术符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)// 杂项符号与箭头
                || (codePoint >= 0x2900 && codePoint <= 0x297F)// 补充箭头B
                || (codePoint >= 0x3200 && codePoint <= 0x32FF) // 中文符号
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF)// 高低位替代符保留区域
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF)// 私有使用区域
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)// 变异选择器
                || codePoint >= 0x10000;// Plane（0-1）外的字符
    }

}
