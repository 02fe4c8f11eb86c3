/*
 * Pairs a repair code with its name, fixed by the constructor, plus a mutable list index.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class RepairBean implements Serializable {
    private String repairCode;// 送修码
    private String repairName;// 送修名称
    /**
     * The constructor does not set it, so it is 0 until setIndex is called.
     */
    private int index;// 列表位置

    public RepairBean(String repairCode, String repairName) {
        this.repairCode = repairCode;
        this.repairName = repairName;
    }

    public String getRepairCode() {
        return repairCode;
    }

    public String getRepairName() {
        return repairName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
