/*
 * Plain data holder for recognised document fields plus the upload path and host. Values go in and
 * out only through setters and getters, and nothing here checks or converts them.
 */
package com.pelmeria.camera.oss.http;

/**
 * OCR 识别结果，连同上传到 OSS 的路径与域名一起回传给 flutter
 */
public class OCRBean {
    private String name;
    private String idCode;
    private String companyName;
    private String creditCode;
    private String legalPerson;
    private String recordId;
    /**
     * bankCardNumber and bankName have setters but no getters, so code that reads through getters
     * never sees them.
     */
    private String bankCardNumber;
    private String bankName;
    /**
     * The validity period is kept as two plain strings; no date format is checked here.
     */
    private String validPeriodstr;
    private String validPeriodend;
    /**
     * The path and the host are stored separately and are never joined in this class.
     */
    private String ossPath;
    private String host;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getValidPeriodstr() {
        return validPeriodstr;
    }

    public void setValidPeriodstr(String validPeriodstr) {
        this.validPeriodstr = validPeriodstr;
    }

    public String getValidPeriodend() {
        return validPeriodend;
    }

    public void setValidPeriodend(String validPeriodend) {
        this.validPeriodend = validPeriodend;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
