/*
 * Response that bundles a RenewalResponse, a SubmitOrderResponse and an int flag alongside the
 * HttpResHeader fields; its accessors only store and return them.
 */
package brilerix.sdcar.response;

import brilerix.callon.nethttp.response.HttpResHeader;

public class OneStepResponse extends HttpResHeader{

    //续保报价数据
    private RenewalResponse renewalResponse;

    //犇犇数据
    private SubmitOrderResponse quotedResponse;

    //是否可以获取犇犇报价
    private int isGetQuote;

    public RenewalResponse getRenewalResponse() {
        return renewalResponse;
    }

    public void setRenewalResponse(RenewalResponse renewalResponse) {
        this.renewalResponse = renewalResponse;
    }

    public SubmitOrderResponse getQuotedResponse() {
        return quotedResponse;
    }

    public void setQuotedResponse(SubmitOrderResponse quotedResponse) {
        this.quotedResponse = quotedResponse;
    }

    public int getIsGetQuote() {
        return isGetQuote;
    }

    public void setIsGetQuote(int isGetQuote) {
        this.isGetQuote = isGetQuote;
    }
}
