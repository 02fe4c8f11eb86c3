/*
 * A ProgressBar that is switched to indeterminate when created, so it spins without any progress
 * value.
 */
package brilerix.callon.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载动画: the platform's spinning indeterminate progress.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
