// Stand-in for Baidu OCR's IDCardResult: the fields read from an ID card (the stand-in never
// recognizes one, so none is made).
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private String name, idNumber, address, issueAuthority, signDate, expiryDate;

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
