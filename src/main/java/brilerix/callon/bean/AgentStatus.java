/*
 * Plain data holder for an agent account's status, with a getter and setter for each field and no
 * other logic; every value is stored and returned exactly as given.
 */
package brilerix.callon.bean;

/**
 * 代理商账号状态
 */

public class AgentStatus {
    /**
     * Text fields, including all the dates, are kept as strings exactly as supplied; nothing here
     * parses them or checks their format.
     */
    private String uuid, uname,uboss,unick,uphone,ucity,ucityName,uaddress,salesUser,uinDate,uupDate,utypeValue,stopDate;
    /**
     * Int fields start at 0 until they are set, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private int source,isVerify,utype,passStatus;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUboss() {
        return uboss;
    }

    public void setUboss(String uboss) {
        this.uboss = uboss;
    }

    public String getUnick() {
        return unick;
    }

    public void setUnick(String unick) {
        this.unick = unick;
    }

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public String getUcity() {
        return ucity;
    }

    public void setUcity(String ucity) {
        this.ucity = ucity;
    }

    public String getUcityName() {
        return ucityName;
    }

    public void setUcityName(String ucityName) {
        this.ucityName = ucityName;
    }

    public String getUaddress() {
        return uaddress;
    }

    public void setUaddress(String uaddress) {
        this.uaddress = uaddress;
    }

    public String getSalesUser() {
        return salesUser;
    }

    public void setSalesUser(String salesUser) {
        this.salesUser = salesUser;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getUinDate() {
        return uinDate;
    }

    public void setUinDate(String uinDate) {
        this.uinDate = uinDate;
    }

    public String getUupDate() {
        return uupDate;
    }

    public void setUupDate(String uupDate) {
        this.uupDate = uupDate;
    }

    /**
     * Returned as an int, not a boolean; this class gives no meaning to its values.
     */
    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    /**
     * Stored separately from utype, so setting one never updates the other.
     */
    public String getUtypeValue() {
        return utypeValue;
    }

    public void setUtypeValue(String utypeValue) {
        this.utypeValue = utypeValue;
    }

    /**
     * Like the other dates, stopDate is returned as null when unset; no default is substituted.
     */
    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public int getPassStatus() {
        return passStatus;
    }

    public void setPassStatus(int passStatus) {
        this.passStatus = passStatus;
    }
}
