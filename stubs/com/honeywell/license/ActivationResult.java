// Stand-in for the barcode decoder SDK's (com.honeywell) activation result: the native licence
// manager answers 1 for an active licence; every other answer is a failure.
package com.honeywell.license;

public enum ActivationResult {
    SUCCESS,
    FAILED_UNKNOWN;

    public static ActivationResult fromInt(int value) {
        return value == 1 ? SUCCESS : FAILED_UNKNOWN;
    }
}
