/*
 * Write-only holder pairing a key with its parameter map, filled only through the setters.
 */
package brilerix.sdcar.bean;

import java.util.Map;

public class AgreementUpload {
    private String agreeKey;// 特约条款key
    private Map<String, String> params;// 填写的参数

    public void setAgreeKey(String agreeKey) {
        this.agreeKey = agreeKey;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
