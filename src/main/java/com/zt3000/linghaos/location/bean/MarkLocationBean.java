/*
 * Pairs the raw track text with a ComplianceResultBean. The text is not parsed here, so readers
 * must decode it themselves.
 */
package com.zt3000.linghaos.location.bean;

/**
 * Track reply of the route screen: the raw data text (a JSON array of sources with paths) and the
 * compliance result it is drawn with.
 */
public class MarkLocationBean {
    private String data;
    private ComplianceResultBean complianceResultBean;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ComplianceResultBean getComplianceResultBean() {
        return complianceResultBean;
    }

    public void setComplianceResultBean(ComplianceResultBean complianceResultBean) {
        this.complianceResultBean = complianceResultBean;
    }
}
