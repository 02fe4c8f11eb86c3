/*
 * Wraps one list of repair-shop entries on top of HttpResHeader. The list is null until set, and
 * it is stored and returned by reference.
 */
package brilerix.sdcar.response;

import java.util.List;

import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.sdcar.bean.RepairBean;

/**
 * 修理厂响应
 */
public class RepairRes extends HttpResHeader {
    private List<RepairBean> repairs;//修理厂二级分类

    public List<RepairBean> getRepairs() {
        return repairs;
    }

    public void setRepairs(List<RepairBean> repairs) {
        this.repairs = repairs;
    }
}
