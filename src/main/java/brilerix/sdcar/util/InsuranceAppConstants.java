/*
 * Static constants and three address getters for the insurance API; nothing here sends a request.
 * The two API addresses pass fixed strings through Constants.onServer on each call, while the
 * visit upload returns a Constants field directly.
 */
package brilerix.sdcar.util;

import brilerix.callon.util.Constants;

/**
 * The insurance API: the app's name and API version sent in every envelope, the public half of
 * the RSA key that signs requests, the addresses, and the method names (each is its own value).
 */
public class InsuranceAppConstants {

    /**
     * These are compile-time constant strings, inlined into the classes that use them, so changing
     * one means rebuilding those classes.
     */
    public static final String appName = "callon";
    public static final String versionApi = "1.0";
    /**
     * Kept as one Base64 string, the text form that RSAUtils.encryptByPublicKey takes as its
     * publicKey argument.
     */
    public static final String PUCLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCPNe6gHf21o5nkaWFPS38mqViiJYHHmfeVsS3U6N1KiHZVepbz0njNU43mTtj5fc6K0zGAA6vtSolVubfbxWlPczxNTcEJplq89merDxO9mLV4iRcHSxYs/Uvbl74QLS4tucC5LOkc0zKYrqZSC5mel/V8aADHhTOau17UUBrYmQIDAQAB";

    /**
     * Each method name's value is spelled exactly like its field, so renaming a field through
     * refactoring leaves the value it holds unchanged.
     */
    public static final String renewal = "renewal";
    public static final String oneStep = "oneStep";
    public static final String companies = "companies";
    public static final String repairList = "repairList";
    public static final String carInfoComplement = "carInfoComplement";
    public static final String checkCarInfo = "checkCarInfo";
    public static final String searchModel = "searchModel";
    public static final String actualValue = "actualValue";
    public static final String quoted = "quoted";
    public static final String quotedAgain = "quotedAgain";
    public static final String verify = "verify";
    public static final String orderDetail = "orderDetail";
    public static final String orderClose = "orderClose";
    public static final String revoke = "revoke";
    public static final String payCheck = "payCheck";
    public static final String payStatus = "payStatus";
    public static final String pay = "pay";
    public static final String safeCode = "safeCode";
    public static final String safeCodeCheck = "safeCodeCheck";
    public static final String dqSms = "dqSms";
    public static final String zaicUploadUrl = "zaicUploadUrl";
    public static final String getFiles = "getFiles";
    public static final String uploadFileNames = "uploadFileNames";
    public static final String imageUpload = "imageUpload";
    public static final String messageUpdate = "messageUpdate";
    public static final String cityList = "cityList";
    public static final String agreement = "agreement";

    /** The signed-envelope gateway. */
    public static String APIUrl() {
        // Calls Constants.onServer each time, so the result follows whatever that method returns
        // and is not fixed when the class loads.
        return Constants.onServer("https://www.insurance-api.example/api/gateway");
    }

    /** Photo upload of the insurance documents. */
    public static String car_APIUpLoadUrl() {
        return Constants.onServer("https://www.insurance-api.example/api/upload");
    }

    /** Photo upload of the visits. */
    public static String bfb_APIUpLoadUrl() {
        // Unlike the two above, this returns the Constants field directly without passing it
        // through onServer.
        return Constants.bfb_uploadIpHost;
    }
}
