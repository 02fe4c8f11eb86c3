/*
 * Payment status response: four ints and a redirect address on top of HttpResHeader, read through
 * getters only.
 */
package brilerix.sdcar.response;

import brilerix.callon.nethttp.response.HttpResHeader;

public class PayStatusRes extends HttpResHeader {
    private int status;// 订单状态
    private int isDirectPay;// 是否直接支付
    /**
     * An array, not a list; getPayType hands back the array itself, so changes made through it
     * show here.
     */
    private int[] payType;// 可用的支付方式
    private int isRedirect;// 是否跳转
    private String redirectUrl;// 跳转地址

    public int getStatus() {
        return status;
    }

    public int getIsDirectPay() {
        return isDirectPay;
    }

    public int[] getPayType() {
        return payType;
    }

    public int getIsRedirect() {
        return isRedirect;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
