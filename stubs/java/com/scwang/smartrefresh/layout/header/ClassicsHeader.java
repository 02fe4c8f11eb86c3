// Stand-in for the refresh layout library's ClassicsHeader (1.x API): a line of text above the content
// that SmartRefreshLayout sets to the refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}
