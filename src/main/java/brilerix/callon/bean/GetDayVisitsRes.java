/*
 * Adds a visit list to the response header; it starts empty, so it stays non-null unless setList
 * is given null.
 */
package brilerix.callon.bean;

import java.util.ArrayList;
import java.util.List;

public class GetDayVisitsRes extends HttpResHeader {


    /**
     * 用户的拜访信息列表
     */
    private List<GetDayVisitsResList> list = new ArrayList<>();

    public List<GetDayVisitsResList> getList() {
        return list;
    }

    public void setList(List<GetDayVisitsResList> list) {
        this.list = list;
    }
}
