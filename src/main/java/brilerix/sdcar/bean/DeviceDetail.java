/*
 * Holds one device record as six text fields set together through the constructor; it is
 * Serializable, so it can be written with Java serialization like the other beans here.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class DeviceDetail implements Serializable {
    private String name;// 名称
    private String brand;// 品牌
    private String origin;// 产地
    private String buyTime;// 购买日期
    private String num;// 数量
    private String price;// 价格

    /**
     * Arguments go in field order; only origin can change afterwards, since it alone has a setter.
     */
    public DeviceDetail(String name, String brand, String origin, String buyTime, String num, String price) {
        this.name = name;
        this.brand = brand;
        this.origin = origin;
        this.buyTime = buyTime;
        this.num = num;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }
}
