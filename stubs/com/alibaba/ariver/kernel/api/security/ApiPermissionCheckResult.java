package com.alibaba.ariver.kernel.api.security;

/** Stand-in for the mini-app kernel's answer of a permission check: pass (IGNORE) or the kind of refusal, with its signature code. */
public enum ApiPermissionCheckResult {
    IGNORE("0"), DENY("1"), FORBIDDEN_SCHEME("2");

    private final String signature;

    ApiPermissionCheckResult(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }
}
