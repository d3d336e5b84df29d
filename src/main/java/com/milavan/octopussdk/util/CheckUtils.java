package com.milavan.octopussdk.util;

/**
 * Null check used when walking rule models.
 */
public class CheckUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }
}
