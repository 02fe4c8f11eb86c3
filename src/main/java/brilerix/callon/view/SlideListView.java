/*
 * Only in MOD_RIGHT mode does it intercept touches before the list handles them, to drag one row
 * sideways by scrolling that row's content. A MOVE turns into a slide once it passes the touch
 * slop and is more horizontal than vertical. The list then gets a cancel, and later events of that
 * gesture stop at this class. On release the row snaps fully open or shut. openRow carries the one
 * open row between gestures so the next DOWN on another row can close it.
 */
package brilerix.callon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows slide sideways to show a menu. With MOD_RIGHT a row dragged to the left
 * shows its last child (the menu, laid out past the row's right edge) and stays open if dragged
 * past half the menu's width; touching another row closes it.
 */
public class SlideListView extends ListView {
    public static final int MOD_RIGHT = 2;

    private int mode;
    private final int touchSlop;
    private float downX, downY;
    private boolean sliding;
    private View slideRow, openRow;
    private int startScroll;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void initSlideMode(int mode) {
        this.mode = mode;
    }

    /**
     * Gives 0 for a row that is not a ViewGroup or has one child, so such a row never moves.
     */
    private static int menuWidth(View row) {
        return row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1
                ? ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1).getWidth() : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mode != MOD_RIGHT) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                // A touch on no row gives an index out of range, for which getChildAt returns
                // null, so no slide can start.
                slideRow = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                if (openRow != null && openRow != slideRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                // Starting from the row's current scroll lets an open row be dragged shut as well
                // as open.
                startScroll = slideRow == null ? 0 : slideRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                if (!sliding && slideRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The list gets a cancel so it drops the press or scroll it began for this
                    // gesture.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    // Example: menu 200 px, start 0. A finger moved 150 px left gives scrollX 150,
                    // at 260 px it stops at 200, and moving right keeps it at 0.
                    slideRow.scrollTo((int) Math.max(0, Math.min(startScroll + dx, menuWidth(slideRow))), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    int width = menuWidth(slideRow);
                    // With a 200 px menu, release at scrollX 120 opens the row (120 > 100), and
                    // 100 or less closes it.
                    boolean open = slideRow.getScrollX() > width / 2;
                    slideRow.scrollTo(open ? width : 0, 0);
                    openRow = open ? slideRow : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
