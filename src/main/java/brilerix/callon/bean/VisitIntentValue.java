/*
 * Serializable holder for five strings, so the whole selection can be written and read back as a
 * single object with no checks on its values.
 */
package brilerix.callon.bean;

import java.io.Serializable;

public class VisitIntentValue implements Serializable {

    /**
     * Every field starts as null and is returned unchanged; the trailing underscores are part of
     * the field and accessor names.
     */
    private String seleteCityTex_,cityCode_,businessTex_,businessCode_,time_;

    public String getSeleteCityTex_() {
        return seleteCityTex_;
    }

    public void setSeleteCityTex_(String seleteCityTex_) {
        this.seleteCityTex_ = seleteCityTex_;
    }

    public String getCityCode_() {
        return cityCode_;
    }

    public void setCityCode_(String cityCode_) {
        this.cityCode_ = cityCode_;
    }

    public String getBusinessTex_() {
        return businessTex_;
    }

    public void setBusinessTex_(String businessTex_) {
        this.businessTex_ = businessTex_;
    }

    public String getBusinessCode_() {
        return businessCode_;
    }

    public void setBusinessCode_(String businessCode_) {
        this.businessCode_ = businessCode_;
    }

    public String getTime_() {
        return time_;
    }

    public void setTime_(String time_) {
        this.time_ = time_;
    }
}
