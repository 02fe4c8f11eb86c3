/*
 * Response that carries the uploaded file names as one string, which is empty until set.
 */
package brilerix.sdcar.response;

import brilerix.callon.nethttp.response.HttpResHeader;

public class FileUploadRes extends HttpResHeader{
    String fileNames = "";

    public String getFileNames() {
        return fileNames;
    }

    public void setFileNames(String fileNames) {
        this.fileNames = fileNames;
    }
}
