/*
 * Payment response bean that adds a payment certificate id, a payment URL, a QR code string,
 * payInfo and an expiry date to the HttpResHeader data.
 */
package brilerix.sdcar.response;

import brilerix.callon.nethttp.response.HttpResHeader;

public class PayRes extends HttpResHeader {

    /**
     * All five fields are strings with plain accessors and stay null when not set, so callers
     * should check each one for null before use.
     */
    private String payCertId;
    private String payUrl;
    private String payQrCode;
    private String payInfo;
    private String expiryDate;

    public String getPayCertId() {
        return payCertId;
    }

    public void setPayCertId(String payCertId) {
        this.payCertId = payCertId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayQrCode() {
        return payQrCode;
    }

    public void setPayQrCode(String payQrCode) {
        this.payQrCode = payQrCode;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
