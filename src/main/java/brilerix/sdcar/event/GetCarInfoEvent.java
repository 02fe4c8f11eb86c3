/*
 * Holds a vehicle's name, id, class, seat count and exhaust scale, set together by the constructor
 * and each readable and replaceable through its own getter and setter.
 */
package brilerix.sdcar.event;

public class GetCarInfoEvent {
    /**
     * Backs getVehicleName and setVehicleName.
     */
    private String VehicleName;
    private String vehicleId;
    private String vehicleClass;
    private int vehicleSeat;
    private double exhaustScale;

    /**
     * Takes every value at once; no argument is checked, so null strings and any seat or scale
     * number are stored as given.
     */
    public GetCarInfoEvent(String vehicleName, String vehicleId, String vehicleClass, int vehicleSeat, double exhaustScale) {
        VehicleName = vehicleName;
        this.vehicleId = vehicleId;
        this.vehicleClass = vehicleClass;
        this.vehicleSeat = vehicleSeat;
        this.exhaustScale = exhaustScale;
    }

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public int getVehicleSeat() {
        return vehicleSeat;
    }

    public void setVehicleSeat(int vehicleSeat) {
        this.vehicleSeat = vehicleSeat;
    }

    public double getExhaustScale() {
        return exhaustScale;
    }

    public void setExhaustScale(double exhaustScale) {
        this.exhaustScale = exhaustScale;
    }

}
