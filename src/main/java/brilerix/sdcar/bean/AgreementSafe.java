/*
 * A serializable record of one agreement: its name, type, key, content and a list of
 * AgreeConfigure entries. The name is what SpecialInsuranceAdapter shows in each row.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;
import java.util.List;

public class AgreementSafe implements Serializable {
    private String agreeName;
    private String type;
    private String agreeKey;
    private String agreeContent;
    /**
     * Serializing an instance also serializes this list and its elements, so the list and every
     * AgreeConfigure in it must be serializable.
     */
    private List<AgreeConfigure> agreeConfigure;

    public List<AgreeConfigure> getAgreeConfigure() {
        return agreeConfigure;
    }

    public void setAgreeConfigure(List<AgreeConfigure> agreeConfigure) {
        this.agreeConfigure = agreeConfigure;
    }

    public String getAgreeKey() {
        return agreeKey;
    }

    public void setAgreeKey(String agreeKey) {
        this.agreeKey = agreeKey;
    }

    public String getAgreeContent() {
        return agreeContent;
    }

    public void setAgreeContent(String agreeContent) {
        this.agreeContent = agreeContent;
    }

    public String getAgreeName() {
        return agreeName;
    }

    public void setAgreeName(String agreeName) {
        this.agreeName = agreeName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
