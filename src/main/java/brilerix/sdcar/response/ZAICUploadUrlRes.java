/*
 * Response type that adds one string, url, to what HttpResHeader carries.
 */
package brilerix.sdcar.response;

import brilerix.callon.nethttp.response.HttpResHeader;

public class ZAICUploadUrlRes extends HttpResHeader {
    private String url;// 上传地址

    public String getUrl() {
        return url;
    }
}
