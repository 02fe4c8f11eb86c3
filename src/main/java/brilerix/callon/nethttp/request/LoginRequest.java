/*
 * Builds the login params: phone, check code, source, and the push registration id named in the
 * field note. Each one goes into the map only when it is non-empty.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends HttpReqHeader {
    private String phone;// 手机号
    private String checkCode;// 验证码
    private String source;// 来源
    private String token;// 推送注册id

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        if (!TextUtils.isEmpty(checkCode)) {
            map.put("checkCode", checkCode);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        // A missing push id just leaves out the token key. Nothing here requires any field, so
        // with all four unset the map is empty.
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        return map;
    }
}
