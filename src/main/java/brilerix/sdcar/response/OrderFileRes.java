/*
 * Response that adds the already uploaded files, as a list of strings, to the HttpResHeader
 * fields.
 */
package brilerix.sdcar.response;

import java.util.List;

import brilerix.callon.nethttp.response.HttpResHeader;

public class OrderFileRes extends HttpResHeader {
    private List<String> files;// 已上传的文件

    public List<String> getFiles() {
        return files;
    }
}
