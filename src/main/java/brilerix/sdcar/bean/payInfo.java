/*
 * A read-only name and value pair; neither field has a setter.
 */
package brilerix.sdcar.bean;

public class payInfo {
    private String name;// 名称
    private String value;// 内容

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
