package com.alipay.mobile.common.logging.api.encrypt;

/** Stand-in for the mPaaS log library's pluggable log encryption. */
public interface LogEncryptClient {
    /** The plain text of a stored encrypted log entry. */
    String decrypt(String encrypted);
}
