/*
 * Arranges children in wrapped rows and uses one walk, placeChildren, for both measuring and
 * layout so the two passes agree. onMeasure first measures every child against the parent's width
 * with unlimited height. It then walks without laying out to learn the total height. onLayout
 * walks again at the final width to position the children. Each child's margins count toward its
 * space. The LayoutParams overrides make every child carry MarginLayoutParams, which placeChildren
 * casts to.
 */
package brilerix.callon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: places the children left to right with their margins and starts a new row where the
 * next child would not fit. Children are as high as their content.
 */
public class XCFlowLayout extends ViewGroup {

    public XCFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays out (or with layout false only measures) the rows; returns the height they take. */
    private int placeChildren(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone children take no space and are not laid out.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A wrap needs x past the left padding, so a child wider than the row still gets a row
            // of its own. Example: width 300, no padding, children 120 px with margins. The first
            // two end at 240, and the third would reach 360, so it starts a new row lower by the
            // first row's tallest child.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x + lp.leftMargin, y + lp.topMargin,
                        x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Bottom of the last row plus bottom padding; with no visible children this is just the
        // two paddings.
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, unspecified, 0);
        }
        // With no width limit, MAX_VALUE means no child ever wraps.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int height = placeChildren(width, false);
        // Width takes what the parent offers, and height is the rows' total as allowed by the
        // height spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l, true);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
