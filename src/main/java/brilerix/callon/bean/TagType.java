/*
 * Groups the tags of one tag type with the type's code and display name; there are no setters, so
 * values are only read.
 */
package brilerix.callon.bean;

import java.util.List;

public class TagType {
    private int type;// 标签类型
    private String typeName;// 类型名称
    private List<TagListBean> tagList;// 该类型的标签

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }
}
