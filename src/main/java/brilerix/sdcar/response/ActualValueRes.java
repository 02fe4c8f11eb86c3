/*
 * Response that adds three doubles to the HttpResHeader fields: an actual value and its upper and
 * lower limits, read through getters only.
 */
package brilerix.sdcar.response;

import brilerix.callon.nethttp.response.HttpResHeader;

public class ActualValueRes extends HttpResHeader {
    private double actualValue;// 实际价值
    private double upperLimit;// 上限
    private double lowerLimit;// 下限

    public double getActualValue() {
        return actualValue;
    }

    public double getUpperLimit() {
        return upperLimit;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }
}
