/*
 * Response holding a suggested value and a message to show, besides the HttpResHeader fields.
 */
package brilerix.sdcar.response;

import brilerix.callon.nethttp.response.HttpResHeader;

public class CheckCarInfoRes extends HttpResHeader {

    private String suggestValue;
    /**
     * Starts as empty text, so the getter returns non-null unless null is set.
     */
    private String showValue = "";//提示信息

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public String getSuggestValue() {
        return suggestValue;
    }

    public void setSuggestValue(String suggestValue) {
        this.suggestValue = suggestValue;
    }

}
