/*
 * Holds the user's profile after login as strings. These cover contact and name fields,
 * salesperson and organisation fields, a store count, two dates, a user id and a permission type.
 * It also carries two day limits as ints, a city list, a multi-city flag and a second city option
 * list. The two lists start as empty ArrayLists, and the ints default to 0 when never set.
 */
package brilerix.callon.nethttp.response;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.bean.QueryOptionInfoList;
import brilerix.sdcar.bean.citysList;

public class LoginResponse extends HttpResHeader {
    private String phone;// 手机号
    private String realName;// 真实名称
    private String uname;// 昵称
    private String saleNumber;// 组织机构名称
    private String sales;// 业务员编号
    /**
     * The store count and the two dates below are unparsed strings whose format is not checked
     * here.
     */
    private String storeNumber;// 门店数量
    private String inDate;// 业务员被纳入门店圈的时间
    private String upDate;// 业务员最后一次上传门店的时间
    private String uuid;// 用户id
    /**
     * A single string, so testing for a permission means comparing it with the expected text, and
     * a null type matches none.
     */
    private String type;// 对应权限 sdcx推广权限 ciEmp车行权限 biEmp保险权限

    /**
     * Day-of-month limits. An unset value reads as 0, which cannot be told apart from a missing
     * one.
     */
    private int biDays;// 保险拜访模块截止到几号
    private int ciDays;// 车行拜访模块截止到几号
    private List<citysList> citys = new ArrayList<citysList>();// 城市对应的ID 和对应的名称
    /**
     * Only 0 has a stated meaning, and the int is stored as given. A check written as != 0 and one
     * written as == 1 therefore differ for any other value.
     */
    private int isMultipleCity;// 是否为多城市 0 否
    /**
     * A second city list, separate from citys and typed as QueryOptionInfoList. Neither list is
     * derived from the other.
     */
    private List<QueryOptionInfoList> afcityList = new ArrayList<QueryOptionInfoList>();

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(String saleNumber) {
        this.saleNumber = saleNumber;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public String getUpDate() {
        return upDate;
    }

    public void setUpDate(String upDate) {
        this.upDate = upDate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<citysList> getCitys() {
        return citys;
    }

    public void setCitys(List<citysList> citys) {
        this.citys = citys;
    }

    public int getBiDays() {
        return biDays;
    }

    public void setBiDays(int biDays) {
        this.biDays = biDays;
    }

    public int getCiDays() {
        return ciDays;
    }

    public void setCiDays(int ciDays) {
        this.ciDays = ciDays;
    }

    public int getIsMultipleCity() {
        return isMultipleCity;
    }

    public void setIsMultipleCity(int isMultipleCity) {
        this.isMultipleCity = isMultipleCity;
    }

    public List<QueryOptionInfoList> getAfcityList() {
        return afcityList;
    }

    public void setAfcityList(List<QueryOptionInfoList> afcityList) {
        this.afcityList = afcityList;
    }
}
