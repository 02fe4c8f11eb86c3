/*
 * Adds two values to the common response header: showValue defaults to an empty string, while
 * suggestValue stays null until set.
 */
package brilerix.callon.bean;

/**
 * 修改车型请求交易返回参数
 */
public class CheckCarInfoRes extends HttpResHeader {
    private String showValue ="";
    private String suggestValue;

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
