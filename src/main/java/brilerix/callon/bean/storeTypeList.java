/*
 * One selectable store category: its code, its description, and a text flag where "1" marks it as
 * chosen. Only isClick can change, so a list toggles the selection in place through setIsClick.
 */
package brilerix.callon.bean;

public class storeTypeList {
    private String type;// 类别
    private String content;// 类别说明
    private String isClick;// 是否选中 1是

    public storeTypeList(String type, String content, String isClick) {
        this.type = type;
        this.content = content;
        this.isClick = isClick;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }
}
