/*
 * Builds the params of a paged order list query from the agent, salesperson phone, city code,
 * plate number, order status, insurer and page number. The six strings are optional filters, and
 * each is added only when non-empty.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryOrderListInforeq extends HttpReqHeader {
    private String uuser;// 代理人
    private String salePhone;// 业务员手机号
    private String city;// 城市编码
    private String licenseNo;// 车牌号
    private String status;// 订单状态
    private String company;// 保险公司
    private int pageNum;// 页码

    public void setUuser(String uuser) {
        this.uuser = uuser;
    }

    public void setSalePhone(String salePhone) {
        this.salePhone = salePhone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(uuser)) {
            map.put("uuser", uuser);
        }
        if (!TextUtils.isEmpty(salePhone)) {
            map.put("salePhone", salePhone);
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        if (!TextUtils.isEmpty(licenseNo)) {
            map.put("licenseNo", licenseNo);
        }
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        if (!TextUtils.isEmpty(company)) {
            map.put("company", company);
        }
        // pageNum is always added, even when it is 0. QueryMessageInforeq, by contrast, drops a
        // page number that is not positive. A value of 3 goes on the wire as "3" through
        // OkHttpProcessor.value.
        map.put("pageNum", pageNum);
        return map;
    }
}
