package widget;

/**
 * WheelView的点击监听器
 */
public interface OnWheelClickedListener {

    /**
     * 当WheelView的条目被点击
     * @param wheel WheelView实例
     * @param itemIndex 被点击条目的索引
     */
    void onItemClicked(final PopWheelView wheel, final int itemIndex);
}
