/*
 * Carries one vehicle model record as mutable fields with plain getters and setters. Every text
 * field starts as an empty string and priceT starts at 0, so a fresh instance never returns null
 * until a setter is given null. Apart from priceT, all values, including years, vehicleSeat and
 * tonCount, are held as text and passed through unchanged.
 */
package brilerix.callon.bean;

public class CarInfo {

    private String vehicleName	 			= "";//	车型名称
    private String brandNameNew				= "";//	车辆品牌（新）
    private String vehicleAlias				= "";//	车辆别名
    private String vehicleId				= "";//	车辆型号
    private String years					= "";//	年款
    private String exhaustScale				= "";//	排量
    /**
     * This is the only numeric field, so it defaults to 0 rather than an empty string and cannot
     * tell an unset price apart from a zero price.
     */
    private double priceT					=  0;//	保险公司核定价格
    /**
     * 称重吨位
     */
    private String wholeWeight				= "";
    /**
     * 车座
     */
    private String vehicleSeat				= "";
    private String vehicleClass				= "";//	车型分类名称
    private String vehicleStyle				= "";//	车型款式
    private String tonCount					= "";//	核定吨位
    /**
     * Nothing in this class composes this value from the other fields, so it stays empty unless
     * set explicitly.
     */
    private String allInfo					= "";//	显示消息

    /**
     * Accessors do no validation or conversion; each setter simply overwrites its field.
     */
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
