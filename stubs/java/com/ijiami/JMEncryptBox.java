// Stand-in for the ijiami encryption SDK (com.ijiami: a licensed commercial library, not served
// by Maven Central). Without the vendor's licence nothing may be encrypted: setLicenseKey always
// refuses (status code 2, never 0 or 1), and the encrypt calls refuse by throwing, since no licence
// can ever be in force here. No key is made and nothing passes the check.
package com.ijiami;

public final class JMEncryptBox {

    private JMEncryptBox() {
    }

    /** Checks a licence key: always refused here (status {@link StatusInfo#LICENSE_INVALID}). */
    public static StatusInfo setLicenseKey(String licenseKey) {
        return new StatusInfo(StatusInfo.LICENSE_INVALID, "licence refused: no ijiami licence can be checked here");
    }

    /** Encrypts to Base64 under a licence: refused, as no licence is ever in force. */
    public static String encryptToBase64(String value, int type) {
        throw new IllegalStateException("ijiami: no licence in force");
    }
}
