package brilerix.callon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView as high as all its rows (see MyGridView).
 */
public class DiyGridView extends MyGridView {

    public DiyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
