package widget;

/**
 * WheelView的更新事件
 */
public interface WheelViewChanges {
}
