package widget;

/**
 * WheelView的滚动监听器
 */
public interface OnWheelChangedListener {

    /**
     * 当前条目改变时回调
     * @param wheel 改变的WheelView
     * @param oldValue 原来的条目索引
     * @param newValue 新的条目索引
     */
    void onChanged(WheelViewChanges wheel, int oldValue, int newValue);
}
