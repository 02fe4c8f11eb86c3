/*
 * Builds one child per adapter item, measures each at its natural width, and places the children
 * side by side, shifted left by scrollOffset. Horizontal drags move that offset. A data change
 * only sets dataChanged and asks for layout. The next onMeasure rebuilds the children, and
 * onLayout clamps the offset and positions them, so scrolling is done by relayout rather than by
 * View scrolling.
 */
package brilerix.callon.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: lays the adapter's views out in one row, scrolls it by dragging, and reports a tap on
 * an item to the OnItemClickListener. Every item view is built, so it suits short lists.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private boolean dataChanged;
    /**
     * scrollOffset is how far the row is moved left, in pixels. contentWidth is the summed width
     * of all children at the last layout.
     */
    private int scrollOffset, contentWidth;
    private float downX, lastX;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Children are not touched here; the flag defers the rebuild to the next measure pass.
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the left edge. The forced change rebuilds the row even when the
        // same adapter is set again.
        scrollOffset = 0;
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            dataChanged = false;
            removeAllViewsInLayout();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // No view is recycled, so every item gets a fresh view on each rebuild.
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
            }
        }
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is measured unbounded, so each child takes the width it asks for. Height is
            // bounded by this view's spec less the vertical padding.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height is the tallest child plus the padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // Keeps the offset between 0 and the overflow. Content 900 wide in a 400 view gives a
        // range of 0 to 500, and content narrower than the view pins the offset to 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentWidth - getWidth()));
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
        }
        // Drags belong to the list, taps to the item views that handle them.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset. From x 200 to 180 it grows by 20, and
                // the new value takes effect at the relayout.
                scrollOffset += (int) (lastX - ev.getX());
                lastX = ev.getX();
                // Stops a scrolling parent from taking the drag away partway through the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getX() - downX) <= touchSlop) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // Child bounds already include the scroll shift, so only x is tested.
                        // Index i equals the adapter position because children are added in item
                        // order.
                        if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        // Consuming every event, DOWN included, keeps the MOVE and UP events coming here.
        return true;
    }
}
