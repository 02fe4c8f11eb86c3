/*
 * Serializable holder for one vehicle model record: its name, alias, id, price, years, class,
 * displacement and seat count, each behind a plain getter and setter with no checks.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class PpxhInfo implements Serializable {
    private String vehicleName;//品牌型号名称
    private String vehicleAlias;//品牌型号别名
    private String vehicleId;//品牌编码
    /**
     * Price and years are kept as text, so any numeric parsing or comparison falls to the caller.
     */
    private String price;//价格
    private String years;
    /**
     * Displacement is a double and the seat count an int, so both read 0 on an object whose
     * setters were never called.
     */
    private double exhaustScale;//排量
    private String vehicleClass;
    private int vehicleSeat;//车辆座位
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
