/*
 * Plain data holder for one visit record, with a getter and setter for each of its nine fields and
 * no validation or logic.
 */
package brilerix.callon.bean;

public class VisitBean {
    /**
     * arrivalTime is held as text, not as a parsed time.
     */
    private String arrivalTime,cityOrName,cityOrPhone,storeName,role;
    /**
     * Counts and flags are ints that stay 0 until they are set.
     */
    private int isFirst,isTwo,sales,visitCount;

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getCityOrName() {
        return cityOrName;
    }

    public void setCityOrName(String cityOrName) {
        this.cityOrName = cityOrName;
    }

    public String getCityOrPhone() {
        return cityOrPhone;
    }

    public void setCityOrPhone(String cityOrPhone) {
        this.cityOrPhone = cityOrPhone;
    }

    /**
     * isFirst and isTwo are ints rather than booleans, and this class gives no meaning to their
     * values.
     */
    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getIsTwo() {
        return isTwo;
    }

    public void setIsTwo(int isTwo) {
        this.isTwo = isTwo;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
