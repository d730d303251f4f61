/*
 * Plain data holder for a JSON reply made of a code, a message, a stamp and a nested data object.
 * The nested DataBean holds six image key strings: business licence, entrust, and two pairs of
 * front and reverse ID card photo keys. Every field is a String or the nested object with a bare
 * getter and setter, so nothing is checked and any field stays null until it is set. The DataBean
 * field names match the names OSSKeys reads from its data JSON, such as businessLicenseImgKey and
 * entrustImgKey.
 */
package com.pelmeria.camera.oss.http;

public class KeysBean {

    private String code;
    private String message;
    /**
     * Nested object holding the six image keys; stays null until setData is called.
     */
    private DataBean data;
    private String stamp;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    /**
     * data is printed through DataBean's toString, which DataBean does not override, so that part
     * shows only the class name and hash code.
     */
    @Override
    public String toString() {
        return "KeysBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", stamp='" + stamp + '\'' +
                '}';
    }

    /**
     * Each key is independent of the others and may be null on its own.
     */
    public static class DataBean {

        private String businessLicenseImgKey;
        private String entrustImgKey;
        private String legalIdCardPhotoFontImgKey;
        private String legalIdCardPhotoReverseImgKey;
        private String optIdCardPhotoFontImgKey;
        private String optIdCardPhotoReverseImgKey;

        public String getBusinessLicenseImgKey() {
            return businessLicenseImgKey;
        }

        public void setBusinessLicenseImgKey(String businessLicenseImgKey) {
            this.businessLicenseImgKey = businessLicenseImgKey;
        }

        public String getEntrustImgKey() {
            return entrustImgKey;
        }

        public void setEntrustImgKey(String entrustImgKey) {
            this.entrustImgKey = entrustImgKey;
        }

        public String getLegalIdCardPhotoFontImgKey() {
            return legalIdCardPhotoFontImgKey;
        }

        public void setLegalIdCardPhotoFontImgKey(String legalIdCardPhotoFontImgKey) {
            this.legalIdCardPhotoFontImgKey = legalIdCardPhotoFontImgKey;
        }

        public String getLegalIdCardPhotoReverseImgKey() {
            return legalIdCardPhotoReverseImgKey;
        }

        public void setLegalIdCardPhotoReverseImgKey(String legalIdCardPhotoReverseImgKey) {
            this.legalIdCardPhotoReverseImgKey = legalIdCardPhotoReverseImgKey;
        }

        public String getOptIdCardPhotoFontImgKey() {
            return optIdCardPhotoFontImgKey;
        }

        public void setOptIdCardPhotoFontImgKey(String optIdCardPhotoFontImgKey) {
            this.optIdCardPhotoFontImgKey = optIdCardPhotoFontImgKey;
        }

        public String getOptIdCardPhotoReverseImgKey() {
            return optIdCardPhotoReverseImgKey;
        }

        public void setOptIdCardPhotoReverseImgKey(String optIdCardPhotoReverseImgKey) {
            this.optIdCardPhotoReverseImgKey = optIdCardPhotoReverseImgKey;
        }
    }
}
