/*
 * Plain mutable holder of a city's name, code and jc, with no checks on any value.
 */
package brilerix.sdcar.bean;

public class CityInfo {
    private String name;// 城市名称
    private String code;// 城市编码
    private String jc;// 简称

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

    public String getJc() {
        return jc;
    }

    public void setJc(String jc) {
        this.jc = jc;
    }
}
