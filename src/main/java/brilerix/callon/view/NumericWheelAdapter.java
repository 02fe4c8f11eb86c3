/*
 * Position index maps to the text of minValue + index, and nothing here bounds index, so callers
 * keep it below getItemsCount.
 */
package brilerix.callon.view;

/**
 * 滚轮的数字数据: the items minValue..maxValue, both included.
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Example: minValue 1, maxValue 12 gives 12 items, indexes 0 to 11 showing "1" to "12".
     */
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItem(int index) {
        return String.valueOf(minValue + index);
    }
}
