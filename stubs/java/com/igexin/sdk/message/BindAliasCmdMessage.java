// Stand-in for the Getui push SDK's message classes (com.igexin.sdk: not served by Maven Central;
// its push server cannot be had here). Plain values with the getters the app reads and public
// constructors/setters, so the SDK stand-in or a caller can build one with values.
package com.igexin.sdk.message;

/** Command message for the result of bindAlias: serial number and result code ("0" = success). */
public class BindAliasCmdMessage extends GTCmdMessage {

    private String sn;
    private String code;

    public BindAliasCmdMessage() {
        super(ACTION_BIND_ALIAS);
    }

    public BindAliasCmdMessage(String sn, String code, int action) {
        super(action);
        this.sn = sn;
        this.code = code;
    }

    public BindAliasCmdMessage(String sn, String code) {
        this(sn, code, ACTION_BIND_ALIAS);
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "BindAliasCmdMessage{action=" + getAction() + ", sn=" + sn + ", code=" + code + ", clientId=" + getClientId() + "}";
    }
}
