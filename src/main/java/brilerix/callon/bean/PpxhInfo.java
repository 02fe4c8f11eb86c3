/*
 * Describes one vehicle model entry as a Serializable bean, with a getter and setter per field and
 * no logic of its own.
 */
package brilerix.callon.bean;

import java.io.Serializable;

public class PpxhInfo implements Serializable {

    /**
     * vehicleId (string): 款型唯一标示 ,
     * vehicleSeat(int): 座位数 ,
     * vehicleAlias (string): 品牌型号 ,
     * price : 222400.000000
     * vehicleName :
     * exhaustScale : 1.3
     * vehicleClass : 轿车
     * years : 2003款
     */

    private String vehicleId;
    /**
     * Seat count as an int; it reads 0 when never set.
     */
    private int vehicleSeat;
    private String vehicleAlias;
    /**
     * Price is kept as text even though the sample value is numeric, so callers must parse it.
     * Double.parseDouble on "222400.000000" gives 222400.0, while a null or non-numeric value
     * throws.
     */
    private String price;
    private String vehicleName;
    /**
     * Numeric, unlike price, so a missing value reads as 0.0 rather than null.
     */
    private double exhaustScale;
    private String vehicleClass;
    private String years;

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleAlias() {
        return vehicleAlias;
    }

    public void setVehicleAlias(String vehicleAlias) {
        this.vehicleAlias = vehicleAlias;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public double getExhaustScale() {
        return exhaustScale;
    }

    public void setExhaustScale(double exhaustScale) {
        this.exhaustScale = exhaustScale;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getVehicleSeat() {
        return vehicleSeat;
    }

    public void setVehicleSeat(int vehicleSeat) {
        this.vehicleSeat = vehicleSeat;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }
}
