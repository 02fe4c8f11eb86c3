/*
 * A TextView that shows a count badge. It builds its own FrameLayout params anchored top end and
 * hides itself until a positive count arrives. setTargetView wraps a target in a new FrameLayout
 * so the badge can sit on top of it, and the gravity and margin setters change those params in
 * place.
 */
package widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import brilerix.callon.util.UIUtils;

/**
 * 角标: a small count drawn over a target view. A count of 0 hides it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setPadding(UIUtils.dip2px(getContext(), 5), 0, UIUtils.dip2px(getContext(), 5), 0);
        setVisibility(GONE);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // The text is updated even while hidden; a count of 0 or below hides the view.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * The cast holds because the constructor sets FrameLayout params, and frame.addView in
     * setTargetView keeps them.
     */
    public void setBadgeGravity(int gravity) {
        ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
    }

    /** Margins in dp. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        Context c = getContext();
        ((FrameLayout.LayoutParams) getLayoutParams()).setMargins(UIUtils.dip2px(c, left), UIUtils.dip2px(c, top),
                UIUtils.dip2px(c, right), UIUtils.dip2px(c, bottom));
    }

    /** Puts the target and this badge in a FrameLayout that takes the target's place in its parent. */
    public void setTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        // The target needs a ViewGroup parent and must leave it before frame.addView, since a view
        // has only one parent. The target then takes the frame's MATCH_PARENT params, while the
        // frame takes the target's original params and index.
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this);
        parent.addView(frame, index, targetParams);
    }
}
