/*
 * Response wrapper that adds a list of RepairBean entries.
 */
package brilerix.callon.bean;

import java.util.List;

public class RepairRes extends HttpResHeader  {

    /**
     * Not initialized, so getRepairs returns null until set.
     */
    private List<RepairBean> repairs ;

    public List<RepairBean> getRepairs() {
        return repairs;
    }

    public void setRepairs(List<RepairBean> repairs) {
        this.repairs = repairs;
    }
}
