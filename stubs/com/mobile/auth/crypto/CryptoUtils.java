package com.mobile.auth.crypto;

import java.util.UUID;

/**
 * Stand-in for the auth SDK's crypto. Request ids are random; the reply cipher belongs to the
 * authentication server's protocol, which this build does not have, so decrypting fails.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String decrypt(String data, String requestId) {
        throw new UnsupportedOperationException("no authentication cipher in this build");
    }
}
