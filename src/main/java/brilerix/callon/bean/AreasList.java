/*
 * Read-only bean for one district: its name and its code.
 */
package brilerix.callon.bean;

public class AreasList {
    private String areaName;// 区县名称
    private String areaCode;// 区县编码

    public String getAreaName() {
        return areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
