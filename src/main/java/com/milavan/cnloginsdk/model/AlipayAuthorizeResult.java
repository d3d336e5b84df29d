/*
 * Value object for an Alipay authorization result, with null-safe equality and hashing over
 * authCode, scope and targetId.
 */
package com.milavan.cnloginsdk.model;

/**
 * 支付宝授权结果
 */
public class AlipayAuthorizeResult {

    // 授权码
    private String authCode;
    // 授权范围
    private String scope;
    // 支付宝ID
    private String targetId;

    /**
     * Lets a subclass refuse equality; equals calls it on the other object so comparisons stay
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AlipayAuthorizeResult;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AlipayAuthorizeResult)) {
            return false;
        } else {
            AlipayAuthorizeResult other = (AlipayAuthorizeResult) o;
            // The fields are then compared null-safely: two nulls match, but a null against a
            // value does not.
            if (!other.canEqual(this)) {
                return false;
            } else {
                String thisValue = this.getAuthCode();
                String otherValue = other.getAuthCode();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getScope();
                otherValue = other.getScope();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getTargetId();
                otherValue = other.getTargetId();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                return true;
            }
        }
    }

    public int hashCode() {
        // Folds the fields with multiplier 59 and uses 43 for a null field. With all fields null:
        // 1*59+43=102, then 102*59+43=6061, then 6061*59+43=357642. It hashes the same fields
        // equals compares.
        byte initial = 1;
        int result = initial * 59 + (this.getAuthCode() == null ? 43 : this.getAuthCode().hashCode());
        result = result * 59 + (this.getScope() == null ? 43 : this.getScope().hashCode());
        result = result * 59 + (this.getTargetId() == null ? 43 : this.getTargetId().hashCode());
        return result;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String toString() {
        return "AlipayAuthorizeResult(authCode=" + this.getAuthCode() + ", scope=" + this.getScope() + ", targetId=" + this.getTargetId() + ")";
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getScope() {
        return this.scope;
    }

    public String getTargetId() {
        return this.targetId;
    }
}
