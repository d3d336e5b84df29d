package com.milavan.login.api;

/**
 * The payment app's auth answer as the login library reads it; the parsing is shared with the
 * user SDK's AlipayAuthResult.
 */
public class AlipayAuthResult extends com.milavan.sdk.user.entity.AlipayAuthResult {
    public AlipayAuthResult(String rawResult) {
        super(rawResult);
    }
}
