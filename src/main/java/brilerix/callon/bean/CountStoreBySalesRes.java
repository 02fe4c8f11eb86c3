/*
 * Extends the common response header with a single store count, held as a string.
 */
package brilerix.callon.bean;

public class CountStoreBySalesRes extends HttpResHeader {

	private String storeNum;

	public String getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(String storeNum) {
		this.storeNum = storeNum;
	}

}
