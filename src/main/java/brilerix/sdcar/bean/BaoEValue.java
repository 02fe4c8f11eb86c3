/*
 * Mutable holder of three doubles: the current amount and its bounds. Nothing here checks that
 * current lies between min and max.
 */
package brilerix.sdcar.bean;

public class BaoEValue {
    private double current;// 当前保额
    private double max;// 保额上限
    private double min;// 保额下限

    public double getCurrent() {
        return current;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }
}
