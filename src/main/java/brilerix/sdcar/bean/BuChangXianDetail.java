/*
 * Mutable pair of strings, so callers parse them before any arithmetic.
 */
package brilerix.sdcar.bean;

public class BuChangXianDetail {
    private String money;// 每日补偿金额
    private String day;// 补偿天数

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
