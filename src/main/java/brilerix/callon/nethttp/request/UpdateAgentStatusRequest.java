/*
 * Parameters for changing an agent's review status: an int status plus two optional text fields.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateAgentStatusRequest extends HttpReqHeader {
    /**
     * A primitive, so it is 0 until setIsVerify is called, and it is never skipped.
     */
    private int isVerify;// 审核状态
    private String salesUser;// 业务员
    private String uuid;// 代理人id

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public void setSalesUser(String salesUser) {
        this.salesUser = salesUser;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Always put, unlike the two strings below, which are left out when null or empty.
        map.put("isVerify", isVerify);
        if (!TextUtils.isEmpty(salesUser)) {
            map.put("salesUser", salesUser);
        }
        if (!TextUtils.isEmpty(uuid)) {
            map.put("uuid", uuid);
        }
        return map;
    }
}
