/*
 * A RadioButton that adds nothing; its one constructor only forwards context and XML attributes.
 */
package brilerix.callon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 签到页的是/否选项
 */
public class MyRadioButton extends RadioButton {

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
