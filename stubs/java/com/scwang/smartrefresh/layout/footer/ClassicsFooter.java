// Stand-in for the refresh layout library's ClassicsFooter (1.x API): a line of text below the content
// that SmartRefreshLayout sets to the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}
