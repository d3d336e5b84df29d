package com.milavan.station.ocr.model;

/**
 * The business that runs the scan; its name is sent as "bizName" with package and OCR queries.
 */
public enum BizCode {
    STATION("station"),
    LOCKER("locker");

    private final String name;

    BizCode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
