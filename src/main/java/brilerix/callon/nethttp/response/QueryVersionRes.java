/*
 * Latest version answer, with its number and notes both returned as text.
 */
package brilerix.callon.nethttp.response;

public class QueryVersionRes extends HttpResHeader {
    private String versionNo;// 最新版本号
    private String versionDesc;// 版本说明

    public String getVersionNo() {
        return versionNo;
    }

    public String getVersionDesc() {
        return versionDesc;
    }
}
