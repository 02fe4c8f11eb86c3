/*
 * One option in a selection list, with a name, a code, an isClick flag and coordinates. The
 * constructors cover an empty bean and a name-code pair with or without the flag. The flag is a
 * string, so selection checks compare it as text.
 */
package brilerix.callon.bean;

public class QueryOptionInfoList {
    private String name;// 名称
    private String code;// 编码
    private String isClick;// 是否选中 1是
    private String lat;// 纬度
    private String lon;// 经度

    /**
     * Builds an empty option that is filled in through the setters.
     */
    public QueryOptionInfoList() {
    }

    public QueryOptionInfoList(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public QueryOptionInfoList(String name, String code, String isClick) {
        this.name = name;
        this.code = code;
        this.isClick = isClick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
