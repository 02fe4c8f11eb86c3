/*
 * Holds one tag: id, type, name and mark. The constructor sets only the name, so a tag built
 * locally has id 0, type 0 and a null mark.
 */
package brilerix.callon.bean;

import java.io.Serializable;

public class TagListBean implements Serializable {
    private int id;// 标签id
    private int type;// 标签类型
    private String name;// 标签名称
    private String mark;// 标记

    public TagListBean(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }
}
