/*
 * Extends the response header with the uploaded file names as one string, defaulting to empty.
 */
package brilerix.callon.bean;

/**
 * 图片上传接口返回参数
 */
public class FileUploadRes extends HttpResHeader {

	String fileNames = "";

	public String getFileNames() {
		return fileNames;
	}

	public void setFileNames(String fileNames) {
		this.fileNames = fileNames;
	}


}
