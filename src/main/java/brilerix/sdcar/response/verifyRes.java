/*
 * Carries the result of an underwriting check on top of HttpResHeader: a status, identifier codes,
 * a commercial-insurance type, markers for direct payment and identity collection, image groups,
 * and the electronic agreements to show and sign. Each value sits in a field with a plain getter
 * and setter that store and return it unchanged.
 */
package brilerix.sdcar.response;

import java.util.List;

import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.sdcar.bean.AgreementSafe;
import brilerix.sdcar.bean.AllClassifyBean;

/**
 * 核保校验结果响应
 */
public class verifyRes extends HttpResHeader {
	/**
	 * status starts as an empty string, so getStatus returns "" rather than null until set. The
	 * lists and biType start as null.
	 */
	private String status = "";//状态
    private List<CodeRes> verificationCodes;  //识别码列表
    private String biType;   //商业险类型
    /**
     * Both int markers read 0 when never set and accept any int without a range check.
     */
    private int     isDirectPay;   //是否直接支付
    private int     isIdentityCollect;    //是否采集身份信息
    private List<AgreementSafe> agreements;//当次需要显示和签署的电子保单列表
    public int getIsIdentityCollect() {
		return isIdentityCollect;
	}

	public void setIsIdentityCollect(int isIdentityCollect) {
		this.isIdentityCollect = isIdentityCollect;
	}

	public int getIsDirectPay() {
		return isDirectPay;
	}

	public void setIsDirectPay(int isDirectPay) {
		this.isDirectPay = isDirectPay;
	}

	public List<CodeRes> getVerificationCodes() {
		return verificationCodes;
	}

	public void setVerificationCodes(List<CodeRes> verificationCodes) {
		this.verificationCodes = verificationCodes;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBiType() {
		return biType;
	}

	public void setBiType(String biType) {
		this.biType = biType;
	}

	public List<AllClassifyBean> getImages() {
		return images;
	}

	public void setImages(List<AllClassifyBean> images) {
		this.images = images;
	}

	private List<AllClassifyBean> images;

	public List<AgreementSafe> getAgreements() {
		return agreements;
	}

	public void setAgreements(List<AgreementSafe> agreements) {
		this.agreements = agreements;
	}
}
