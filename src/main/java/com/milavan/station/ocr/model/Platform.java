package com.milavan.station.ocr.model;

/**
 * The device that scans: a phone camera or a PDA scanner.
 */
public enum Platform {
    PHONE("phone"),
    PDA("pda");

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
