/*
 * Request to update a salesperson's phone and real name; only fields set to non-empty text reach
 * the map.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateSalesInfoReq extends HttpReqHeader {
    private String phone;// 手机号
    private String realName;// 真实姓名

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public Map<String, Object> getBean() {
        // With neither setter called the map is empty; setting just one sends just that key.
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        if (!TextUtils.isEmpty(realName)) {
            map.put("realName", realName);
        }
        return map;
    }
}
