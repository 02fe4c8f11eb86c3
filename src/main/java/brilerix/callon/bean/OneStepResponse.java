/*
 * Adds an integer isGetQuote flag and two nested results, a SubmitOrderResponse and a
 * RenewalResponse, to the common response header. The nested objects stay null until set, and the
 * flag defaults to 0.
 */
package brilerix.callon.bean;

/**
 * 一步投保的响应
 */
public class OneStepResponse extends HttpResHeader {

    private int isGetQuote;
    private SubmitOrderResponse quotedResponse;
    private RenewalResponse renewalResponse;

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
