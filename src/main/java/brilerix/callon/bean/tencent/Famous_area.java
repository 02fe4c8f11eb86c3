package brilerix.callon.bean.tencent;

/**
 * The well-known area (商圈) next to a geocoded position.
 */
public class Famous_area {
    private String title;// 商圈名称
    private Location location;// 商圈中心点

    public String getTitle() {
        return title;
    }

    public Location getLocation() {
        return location;
    }
}
