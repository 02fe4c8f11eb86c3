/*
 * Carries the details of one vehicle model as plain fields with getters and setters: name, brand,
 * alias, id, model year, displacement, purchase price, curb weight, seats, class, style, tonnage
 * and extra information. Every string starts as an empty string and the price starts at 0.0, so a
 * freshly built instance returns non-null values until a setter stores null.
 */
package brilerix.sdcar.bean;

public class CarInfo {

    //车型名称
    private String vehicleName = "";
    //品牌名称
    private String brandNameNew = "";
    //车型别名
    private String vehicleAlias = "";
    //车型id
    private String vehicleId = "";
    //年款
    private String years = "";
    //排量
    private String exhaustScale = "";
    //购置价格
    private double priceT = 0.0;
    //整备质量
    private String wholeWeight = "";
    //载客数量
    private String vehicleSeat = "";
    //车辆级别
    private String vehicleClass = "";
    //车型
    private String vehicleStyle = "";
    //吨数
    private String tonCount = "";
    //额外信息
    private String allInfo = "";

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getBrandNameNew() {
        return brandNameNew;
    }

    public void setBrandNameNew(String brandNameNew) {
        this.brandNameNew = brandNameNew;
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

    public String getExhaustScale() {
        return exhaustScale;
    }

    public void setExhaustScale(String exhaustScale) {
        this.exhaustScale = exhaustScale;
    }

    public double getPriceT() {
        return priceT;
    }

    public void setPriceT(double priceT) {
        this.priceT = priceT;
    }

    public String getWholeWeight() {
        return wholeWeight;
    }

    public void setWholeWeight(String wholeWeight) {
        this.wholeWeight = wholeWeight;
    }

    public String getVehicleSeat() {
        return vehicleSeat;
    }

    public void setVehicleSeat(String vehicleSeat) {
        this.vehicleSeat = vehicleSeat;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public String getVehicleStyle() {
        return vehicleStyle;
    }

    public void setVehicleStyle(String vehicleStyle) {
        this.vehicleStyle = vehicleStyle;
    }

    public String getTonCount() {
        return tonCount;
    }

    public void setTonCount(String tonCount) {
        this.tonCount = tonCount;
    }

    public String getAllInfo() {
        return allInfo;
    }

    public void setAllInfo(String allInfo) {
        this.allInfo = allInfo;
    }
}
