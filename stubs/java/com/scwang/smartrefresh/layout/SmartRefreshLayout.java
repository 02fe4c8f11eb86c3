// Stand-in for the refresh layout library's SmartRefreshLayout (1.x API). In a layout it holds one child,
// the content, laid out at its full size. The header sits above the content and the footer below it; a drag
// moves all three. Dragging down from the top (the content can't scroll up) by the header's height or more
// starts a refresh; dragging up at the end (the content can't scroll down) by the footer's height or more
// starts a load-more, unless there is no more data. autoRefresh() starts a refresh at once. Each stays
// open until finishRefresh()/finishLoadMore(); a refresh clears the no-more-data state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library, a drag moves the header, content and footer one to one with the finger, with
 * no damping, and each change of state or release jumps straight to its offset, with no animation.
 * finishRefresh and finishLoadMore take effect at once, with no delay. Only a ClassicsHeader and a
 * ClassicsFooter can be set.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View content;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshLoadMoreListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private int headerHeight;
    private final int footerHeight;
    private float downY;
    private int dragDirection;
    private int spinner;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = footerHeight = Math.round(60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        addView(header);
        showState();
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        addView(footer);
        showState();
        return this;
    }

    /** Header height in dp; the drag needed to refresh. */
    public void setHeaderHeight(float dp) {
        headerHeight = Math.round(dp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void autoRefresh() {
        if (!refreshing && !loading) startRefresh();
    }

    public void finishRefresh() {
        refreshing = false;
        moveSpinner(0);
    }

    public void finishLoadMore() {
        loading = false;
        moveSpinner(0);
    }

    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        showState();
    }

    private void startRefresh() {
        refreshing = true;
        noMoreData = false;
        moveSpinner(headerHeight);
        if (listener != null) listener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        moveSpinner(-footerHeight);
        if (listener != null) listener.onLoadMore(this);
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
        showState();
    }

    private void showState() {
        if (header != null) {
            header.setText(refreshing ? "正在刷新..." : spinner >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
        }
        if (footer != null) {
            footer.setText(noMoreData ? "没有更多数据了" : loading ? "正在加载..." : -spinner >= footerHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    /** Follows one drag; returns whether it is pulling the header or footer. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0 && !refreshing && !loading && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (dy > 0 && enableRefresh && (content == null || !content.canScrollVertically(-1))) dragDirection = 1;
                    if (dy < 0 && enableLoadMore && (content == null || !content.canScrollVertically(1))) dragDirection = -1;
                }
                if (dragDirection != 0) moveSpinner(dragDirection > 0 ? Math.max(0, (int) dy) : Math.min(0, (int) dy));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection == 0) break;
                dragDirection = 0;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (release && spinner >= headerHeight) startRefresh();
                else if (release && -spinner >= footerHeight && !noMoreData) startLoadMore();
                else moveSpinner(0);
                return true;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        int width = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        if (content != null) content.measure(width, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        if (header != null) header.measure(width, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        if (footer != null) footer.measure(width, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (content != null) content.layout(0, 0, w, h);
        if (header != null) header.layout(0, -headerHeight, w, 0);
        if (footer != null) footer.layout(0, h, w, h + footerHeight);
    }
}
