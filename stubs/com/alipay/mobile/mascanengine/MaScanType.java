// Stand-in for the scan engine's code types: two-dimensional codes and bar codes.
package com.alipay.mobile.mascanengine;

public enum MaScanType {
    QR, BAR;

    /** The type of the analyser's name ("QR" or "BAR"); null for an unknown name. */
    public static MaScanType fromName(String name) {
        if (name == null) {
            return null;
        }
        for (MaScanType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
