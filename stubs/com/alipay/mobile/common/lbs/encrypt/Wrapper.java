package com.alipay.mobile.common.lbs.encrypt;

/**
 * Stand-in for the location SDK's native log cipher (a security library this build does not
 * have). It writes no location into logs: the answer is empty.
 */
public final class Wrapper {
    private Wrapper() {
    }

    public static String miscEncrypt(String plain) {
        return "";
    }
}
