// Stand-in for the ijiami encryption SDK (com.ijiami: a licensed commercial library, not served
// by Maven Central). Without the vendor's licence nothing may be encrypted: setLicenseKey always
// refuses (status code 2, never 0 or 1), and the encrypt calls refuse by throwing, since no licence
// can ever be in force here. No key is made and nothing passes the check.
package com.ijiami;

/** Result of JMEncryptBox.setLicenseKey: a status code (0/1 = licence in force) and a message. */
public class StatusInfo {

    /** Code this stand-in always returns: the licence is not valid. */
    public static final int LICENSE_INVALID = 2;

    private final int statusCode;
    private final String message;

    public StatusInfo(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
