/*
 * Holds one authorisation record as text fields. Only id, authStatus and effectiveTime can be read
 * back; the other fields have setters only.
 */
package com.zt3000.linghaos.location.bean;

/**
 * The driver's location authorisation; authStatus "1" means authorised.
 */
public class AuthStatusBean {
    private String id;
    private String mobile;
    /**
     * Stored as text, so a check against "1" must use string equality, not ==.
     */
    private String authStatus;
    private String latestSmsTime;
    private String authDesc;
    private String createTime;
    private String effectiveTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setLatestSmsTime(String latestSmsTime) {
        this.latestSmsTime = latestSmsTime;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }
}
