/*
 * Carries a verification reply on top of HttpResHeader: two int flags, code and image lists, a
 * status string and a type string, all with plain getters and setters that do no checks.
 */
package brilerix.callon.bean;

import java.util.List;

public class verifyRes extends HttpResHeader {

    /**
     * Both int flags default to 0, so an omitted flag reads the same as an explicit 0.
     */
    private int isIdentityCollect;           //是否身份证采集标志 0不需要 1需要
    private int isDirectPay;       //是否直接支付标志
    private List<CodeRes> verificationCodes;//验证码
    /**
     * status starts as an empty string, so getStatus returns "" rather than null when never set,
     * while biType and both lists start as null.
     */
    private String status = "";
    private String biType;  // 影像资料处当前交强险类型
    private List<AllClassifyBean> images;

    public int getIsIdentityCollect() {
        return isIdentityCollect;
    }

    public void setIsIdentityCollect(int isIdentityCollect) {
        this.isIdentityCollect = isIdentityCollect;
    }

    public int getIsDirectPay() {
        return isDirectPay;
    }

    public void setIsDirectPay(int isDirectPay) {
        this.isDirectPay = isDirectPay;
    }

    public List<CodeRes> getVerificationCodes() {
        return verificationCodes;
    }

    public void setVerificationCodes(List<CodeRes> verificationCodes) {
        this.verificationCodes = verificationCodes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBiType() {
        return biType;
    }

    public void setBiType(String biType) {
        this.biType = biType;
    }

    /**
     * Returns the same list object that was set, or null if none was, so guard before iterating.
     */
    public List<AllClassifyBean> getImages() {
        return images;
    }

    public void setImages(List<AllClassifyBean> images) {
        this.images = images;
    }
}
