package brilerix.callon.bean.tencent;

/**
 * A position in the map web API's answers.
 */
public class Location {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
