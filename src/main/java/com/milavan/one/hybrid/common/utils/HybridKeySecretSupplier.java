/*
 * Process-wide holder for a key and a secret string: the setters overwrite static fields, the
 * getters return them, and both are null until set.
 */
package com.milavan.one.hybrid.common.utils;

public class HybridKeySecretSupplier {

    private static String key;

    private static String secret;

    public static void setKey(String key) {
        HybridKeySecretSupplier.key = key;
    }

    public static void setSecret(String secret) {
        HybridKeySecretSupplier.secret = secret;
    }

    public static String getKey() {
        return key;
    }

    public static String getSecret() {
        return secret;
    }
}
