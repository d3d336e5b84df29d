/*
 * A null check that throws AssertionError with the given message, and otherwise returns the
 * reference unchanged so it can be used inline.
 */
package com.alipay.android.phone.mobilesdk.permission.utils;

/**
 * 前置条件
 */
public class Preconditions {
    public static <T> T checkNotNull(T reference, String message){
        if(reference == null)
            throw new AssertionError(message);
        else
            return reference;
    }
}
