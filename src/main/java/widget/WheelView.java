package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.util.UIUtils;
import brilerix.callon.view.NumericWheelAdapter;

/**
 * 滚轮选择器: shows VISIBLE_ITEMS rows with the current item in the middle one. A drag moves the
 * current item by one per row height, a tap on a row makes that row current, and every change
 * goes to the changing listeners. Cyclic wheels wrap around, others stop at the ends.
 */
public class WheelView extends LinearLayout implements WheelViewChanges {
    private static final int VISIBLE_ITEMS = 5;

    /** Row text size in pixels; a row is twice as high. */
    public int TEXT_SIZE;
    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private String label = "";
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float downY, lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TEXT_SIZE = UIUtils.dip2px(context, 16);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        updateItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        updateItems();
    }

    /** Shown after the current item, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
        updateItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        int old = currentItem;
        currentItem = index;
        updateItems();
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    protected int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    protected View getItemView(int index, boolean current) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
        text.setTextColor(current ? 0xFF333333 : 0xFF999999);
        text.setText(current ? adapter.getItem(index) + label : adapter.getItem(index));
        return text;
    }

    /** Rebuilds the rows around the current item; rows past the ends of a non-cyclic wheel stay empty. */
    protected void updateItems() {
        removeAllViews();
        int count = getItemsCount();
        for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2; row++) {
            int index = currentItem + row;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            }
            View item = index >= 0 && index < count ? getItemView(index, row == 0) : new View(getContext());
            if (row == 0) {
                item.setBackgroundColor(0xFFEEEEEE);
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, TEXT_SIZE * 2));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // TEXT_SIZE is a field the dialogs set after filling the wheel.
        updateItems();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rowHeight = TEXT_SIZE * 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int rows = (int) ((lastY - event.getY()) / rowHeight);
                if (rows != 0) {
                    lastY -= rows * rowHeight;
                    setCurrentItem(currentItem + rows);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < rowHeight / 2) {
                    setCurrentItem(currentItem + (int) (event.getY() / rowHeight) - VISIBLE_ITEMS / 2);
                }
                break;
        }
        return true;
    }
}
