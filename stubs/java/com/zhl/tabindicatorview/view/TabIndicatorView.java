// Stand-in for the tab indicator library's TabIndicatorView. The app only declares fields of this type and
// calls nothing on them, so it is a plain View that a layout can hold.
package com.zhl.tabindicatorview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TabIndicatorView extends View {
    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
