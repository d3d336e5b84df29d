/*
 * Serializable holder for an audit result, stored as the ordinal of an RPSDK.AUDIT value, so it
 * travels as a plain int.
 */
package com.milavan.sdk.common.weex.model;

import com.alibaba.security.rp.RPSDK;

import java.io.Serializable;

public class CNAuditState implements Serializable {

    public CNAuditState() {
    }

    public CNAuditState(RPSDK.AUDIT audit) {
        auditState = audit.ordinal();
    }

    private int auditState;

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }
}
