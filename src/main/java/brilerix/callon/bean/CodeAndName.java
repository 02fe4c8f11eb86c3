/*
 * Immutable pair of a code and the name shown for it, both fixed at construction.
 */
package brilerix.callon.bean;

public class CodeAndName {
    private String code;// 编码
    private String name;// 名称

    public CodeAndName(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
