/*
 * Request for updating a visit record: eight text fields, each set by its own setter, become map
 * entries keyed exactly by the field names. Only non-empty values are put, so a field left unset
 * or set to "" is absent from the map rather than present as a blank value.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateVisitInfoReq extends HttpReqHeader {
    private String visitId;// 拜访记录id
    private String storeId;// 门店id
    private String salseBelong;// 业务员编号
    private String source;// 来源
    private String remarks;// 备注
    private String contactName;// 联系人
    private String contactPhone;// 联系电话
    /**
     * Held as one string; getBean passes it on unchanged, without splitting or checking it.
     */
    private String signInImages;// 签到图片

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setSignInImages(String signInImages) {
        this.signInImages = signInImages;
    }

    @Override
    public Map<String, Object> getBean() {
        // Eight independent checks in field order; a HashMap keeps no order, so the order of the
        // puts does not shape the result.
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(visitId)) {
            map.put("visitId", visitId);
        }
        if (!TextUtils.isEmpty(storeId)) {
            map.put("storeId", storeId);
        }
        if (!TextUtils.isEmpty(salseBelong)) {
            map.put("salseBelong", salseBelong);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        // Clearing remarks by setting "" does not send an empty value; the key is simply omitted.
        if (!TextUtils.isEmpty(remarks)) {
            map.put("remarks", remarks);
        }
        if (!TextUtils.isEmpty(contactName)) {
            map.put("contactName", contactName);
        }
        if (!TextUtils.isEmpty(contactPhone)) {
            map.put("contactPhone", contactPhone);
        }
        if (!TextUtils.isEmpty(signInImages)) {
            map.put("signInImages", signInImages);
        }
        return map;
    }
}
