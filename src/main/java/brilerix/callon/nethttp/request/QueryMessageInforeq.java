/*
 * Builds the params of a paged message query by user, phone, message type and page number.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryMessageInforeq extends HttpReqHeader {
    private String uuser;// 用户
    private String phone;// 手机号
    private int msgType;// 消息类型
    private int pageNum;// 页码

    public void setUuser(String uuser) {
        this.uuser = uuser;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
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
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        // The ints are sent only when positive, so 0 or a negative value drops the key. msgType 0
        // sends no type filter, pageNum 0 sends no page, and pageNum 2 goes on the wire as "2".
        if (msgType > 0) {
            map.put("msgType", msgType);
        }
        if (pageNum > 0) {
            map.put("pageNum", pageNum);
        }
        return map;
    }
}
