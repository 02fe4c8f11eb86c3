/*
 * Holds one point of a line chart: a date label and the amount paid on it.
 */
package brilerix.callon.bean;

public class StatisticsLineBean {
    private String date;// 日期
    private float price;// 支付金额

    public String getDate() {
        return date;
    }

    public float getPrice() {
        return price;
    }
}
