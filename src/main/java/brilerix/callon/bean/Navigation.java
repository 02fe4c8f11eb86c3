/*
 * Immutable description of a map app used for navigation: an id, display name, package name and
 * download address, all set in the constructor.
 */
package brilerix.callon.bean;

public class Navigation {
    private String id;
    private String name;// 地图名称
    private String pack;// 应用包名
    private String apkUrl;// 下载地址

    public Navigation(String id, String name, String pack, String apkUrl) {
        this.id = id;
        this.name = name;
        this.pack = pack;
        this.apkUrl = apkUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPack() {
        return pack;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
