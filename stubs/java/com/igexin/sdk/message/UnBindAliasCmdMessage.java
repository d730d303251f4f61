// Stand-in for the Getui push SDK's message classes (com.igexin.sdk: not served by Maven Central;
// its push server cannot be had here). Plain values with the getters the app reads and a public
// constructor, so the SDK stand-in or a caller can build one with values.
package com.igexin.sdk.message;

/** Command message for the result of unBindAlias: serial number and result code ("0" = success). */
public class UnBindAliasCmdMessage extends GTCmdMessage {

    private String sn;
    private String code;

    public UnBindAliasCmdMessage(String sn, String code, int action) {
        super(action);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "UnBindAliasCmdMessage{action=" + getAction() + ", sn=" + sn + ", code=" + code + ", clientId=" + getClientId() + "}";
    }
}
