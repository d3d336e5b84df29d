// Stand-in for the real-identity SDK's verification outcomes, with their numeric codes.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_EXCEPTION(-2), AUDIT_NOT(-1), AUDIT_IN_AUDIT(0), AUDIT_PASS(1), AUDIT_FAIL(2);

    public final int code;

    RPResult(int code) {
        this.code = code;
    }
}
