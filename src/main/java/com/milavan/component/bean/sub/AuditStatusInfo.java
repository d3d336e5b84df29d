package com.milavan.component.bean.sub;

/**
 * Audit state of a batch's clearance proof: -1 or 0 none, 1 under review, 2 passed, 3 failed, 4 timed out.
 */
public class AuditStatusInfo {
    private int auditStatus;

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
}
