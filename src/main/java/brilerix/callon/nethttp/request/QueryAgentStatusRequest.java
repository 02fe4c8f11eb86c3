/*
 * Builds the params of a paged query for agents by salesperson phone, agent status and account
 * status.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryAgentStatusRequest extends HttpReqHeader {
    private String phone;// 业务员手机号
    private int isFirstSuperior;// 代理人状态
    private int isVerify;// 账号状态
    private int pageNum;// 页码
    private int pageSize;// 每页条数

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsFirstSuperior(int isFirstSuperior) {
        this.isFirstSuperior = isFirstSuperior;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        // Unlike the phone, the four ints are always sent, so an unset one goes as 0; for example,
        // pageNum 0 and pageSize 0 are sent if never set. Callers must set the page fields and
        // pick status values knowing that 0 is sent as well.
        map.put("isFirstSuperior", isFirstSuperior);
        map.put("isVerify", isVerify);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        return map;
    }
}
