package com.milavan.sdk.cnvoiceinput;

/**
 * Process-wide holder of the voice-input key pair, set by the application at start-up; values stay
 * null until the setters are called.
 */
public class CNVoiceKeySecretSupplier {

    private static String key;

    private static String secret;

    public static void setKey(String key) {
        CNVoiceKeySecretSupplier.key = key;
    }

    public static void setSecret(String secret) {
        CNVoiceKeySecretSupplier.secret = secret;
    }
}
