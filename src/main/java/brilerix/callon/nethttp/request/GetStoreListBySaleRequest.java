/*
 * Holds the filters for listing stores as optional strings: city, salesperson number, types, an
 * in-date type, sort order, page number, store kind, an own-store flag and a visit-status type.
 * getBean copies the non-empty ones into a new map keyed by field name. The caller sets only the
 * filters it wants and leaves the rest null, and those stay out of the map.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 门店列表请求 封装参数
 */
public class GetStoreListBySaleRequest extends HttpReqHeader {
    private String city;
    private String sales;
    private String types;
    private String inDateType;
    private String order;
    /**
     * The page number is held as text and never parsed, so a value such as "0" or "-1" goes into
     * the map exactly as given.
     */
    private String pageNum;
    private String storeKind;
    private String isOwnStore;
    private String visitDateType;// 拜访状态

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getInDateType() {
        return inDateType;
    }

    public void setInDateType(String inDateType) {
        this.inDateType = inDateType;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getStoreKind() {
        return storeKind;
    }

    public void setStoreKind(String storeKind) {
        this.storeKind = storeKind;
    }

    public String getIsOwnStore() {
        return isOwnStore;
    }

    public void setIsOwnStore(String isOwnStore) {
        this.isOwnStore = isOwnStore;
    }

    public String getVisitDateType() {
        return visitDateType;
    }

    public void setVisitDateType(String visitDateType) {
        this.visitDateType = visitDateType;
    }

    /**
     * Makes nine independent checks, one per field, and each skips a null or "" value. Example:
     * with city "C", pageNum "2" and everything else unset, the result is {city=C, pageNum=2}.
     * HashMap iteration order does not follow the order of these checks.
     */
    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(getCity())) {
            map.put("city", this.getCity());
        }
        if (!TextUtils.isEmpty(getSales())) {
            map.put("sales", this.getSales());
        }
        if (!TextUtils.isEmpty(getTypes())) {
            map.put("types", this.getTypes());
        }
        if (!TextUtils.isEmpty(getInDateType())) {
            map.put("inDateType", this.getInDateType());
        }
        if (!TextUtils.isEmpty(getOrder())) {
            map.put("order", this.getOrder());
        }
        if (!TextUtils.isEmpty(getPageNum())) {
            map.put("pageNum", this.getPageNum());
        }
        if (!TextUtils.isEmpty(getStoreKind())) {
            map.put("storeKind", this.getStoreKind());
        }
        if (!TextUtils.isEmpty(getIsOwnStore())) {
            map.put("isOwnStore", this.getIsOwnStore());
        }
        if (!TextUtils.isEmpty(getVisitDateType())) {
            map.put("visitDateType", this.getVisitDateType());
        }
        return map;
    }
}
