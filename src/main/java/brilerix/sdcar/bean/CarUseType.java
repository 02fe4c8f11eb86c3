/*
 * Pairs a group title with its item list, both set once in the constructor and then only read.
 */
package brilerix.sdcar.bean;

import java.util.List;

public class CarUseType {
    private String title;// 分类名称
    private List<CarUseTypeItem> list;

    public CarUseType(String title, List<CarUseTypeItem> list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<CarUseTypeItem> getList() {
        return list;
    }
}
