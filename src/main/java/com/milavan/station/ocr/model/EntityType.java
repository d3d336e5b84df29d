package com.milavan.station.ocr.model;

/**
 * The kind of site the scanning entity is; its code is sent as "entityType".
 */
public enum EntityType {
    STATION(1),
    LOCKER(2);

    private final int code;

    EntityType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
