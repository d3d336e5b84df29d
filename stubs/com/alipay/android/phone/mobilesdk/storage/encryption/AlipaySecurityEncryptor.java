package com.alipay.android.phone.mobilesdk.storage.encryption;

/**
 * Stand-in for the storage SDK's encryptor, which seals values with the device's native security module.
 * No such module runs here: values are stored as given and read back unchanged.
 */
public class AlipaySecurityEncryptor {
    public static String encrypt(String value) {
        return value;
    }

    public static String decryptString(String value) {
        return value;
    }
}
