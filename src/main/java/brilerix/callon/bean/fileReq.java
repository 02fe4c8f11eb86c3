/*
 * Describes attached files: the id they belong to (per the field note, a store or visit id), their
 * source, and the uploaded file names, all carried as one string in names. getBean sends only the
 * fields that are non-empty.
 */
package brilerix.callon.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.nethttp.request.HttpReqHeader;

public class fileReq extends HttpReqHeader {
    private String belongingNum;// 所属编号 门店id或拜访id
    private String source;// 来源
    private String names;// 上传后的文件名

    public void setBelongingNum(String belongingNum) {
        this.belongingNum = belongingNum;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setNames(String names) {
        this.names = names;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each field is checked on its own, so any subset may be sent; with none set the map is
        // empty.
        if (!TextUtils.isEmpty(belongingNum)) {
            map.put("belongingNum", belongingNum);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        if (!TextUtils.isEmpty(names)) {
            map.put("names", names);
        }
        return map;
    }
}
