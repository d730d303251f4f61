// Stand-in for the Getui push SDK's message classes (com.igexin.sdk: not served by Maven Central;
// its push server cannot be had here). Plain values with the getters the app reads and a public
// constructor and setters, so the SDK stand-in or a caller can build one with values.
package com.igexin.sdk.message;

import java.io.Serializable;

/** Base of every message the SDK hands to GTIntentService: app id, client id, package. */
public class GTPushMessage implements Serializable {

    /**
     * Nothing here sets appid, so getAppid returns null, while the SDK fills it.
     */
    private String appid;
    private String clientId;
    private String pkgName;

    public GTPushMessage() {
    }

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
