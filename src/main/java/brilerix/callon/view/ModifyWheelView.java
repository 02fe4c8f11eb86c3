/*
 * Adds no behaviour to WheelView; its one constructor passes context and XML attributes straight
 * up.
 */
package brilerix.callon.view;

import android.content.Context;
import android.util.AttributeSet;

import widget.WheelView;

/**
 * 时间选择对话框的滚轮
 */
public class ModifyWheelView extends WheelView {

    public ModifyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
