/*
 * Mutable holder of one company entry. ad can only be read, and every other field has a setter.
 * Code and name come with the chosen repair code, its name and the position it was picked at.
 */
package brilerix.sdcar.bean;

public class BXCompany {
    private String insCode;// 保险公司编码
    private String insName;// 保险公司名称
    private String ad;// 宣传语
    private String repairCode;// 送修码
    private String repairName;// 送修名称
    private int selectIndex;// 选中的送修码位置
    /**
     * Int flag with no comment; it stays 0 until setChangeCSX is called.
     */
    private int changeCSX;

    public String getInsCode() {
        return insCode;
    }

    public void setInsCode(String insCode) {
        this.insCode = insCode;
    }

    public String getInsName() {
        return insName;
    }

    public void setInsName(String insName) {
        this.insName = insName;
    }

    public String getAd() {
        return ad;
    }

    public String getRepairCode() {
        return repairCode;
    }

    public void setRepairCode(String repairCode) {
        this.repairCode = repairCode;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getChangeCSX() {
        return changeCSX;
    }

    public void setChangeCSX(int changeCSX) {
        this.changeCSX = changeCSX;
    }
}
