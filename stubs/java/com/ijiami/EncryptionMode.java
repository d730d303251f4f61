// Stand-in for the ijiami encryption SDK (com.ijiami: a licensed commercial library, not served
// by Maven Central). Without the vendor's licence nothing may be encrypted: setLicenseKey always
// refuses (status code 2, never 0 or 1), and the encrypt calls refuse by throwing, since no licence
// can ever be in force here. No key is made and nothing passes the check.
package com.ijiami;

/** Mode of JMEncryptBoxByUnidirectional (the app uses NormalMode). */
public enum EncryptionMode {
    NormalMode
}
