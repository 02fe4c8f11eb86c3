/*
 * Request holding one phone number as its only parameter.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SendReq extends HttpReqHeader {
    private String phone;// 手机号

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public Map<String, Object> getBean() {
        // An unset or empty phone yields an empty map rather than a null entry.
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        return map;
    }
}
