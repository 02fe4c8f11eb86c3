/*
 * Response wrapper that adds a list of OrderListResBean order rows.
 */
package brilerix.callon.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderListInfores extends HttpResHeader {

    /**
     * Starts empty, so it is never null unless null is passed in.
     */
    private List<OrderListResBean> list = new ArrayList<>();

    public List<OrderListResBean> getList() {
        return list;
    }

    public void setList(List<OrderListResBean> list) {
        this.list = list;
    }
}
