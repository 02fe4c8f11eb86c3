/*
 * Answer to the send request, carrying the check code as text.
 */
package brilerix.callon.nethttp.response;

public class SendResponse extends HttpResHeader {
    private String checkCode;// 验证码

    public String getCheckCode() {
        return checkCode;
    }
}
