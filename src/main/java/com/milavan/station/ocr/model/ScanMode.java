/*
 * Two scan targets, barcode or mobile number, with no extra data.
 */
package com.milavan.station.ocr.model;

public enum ScanMode {
    SCAN_BARCODE, // 扫描条码
    SCAN_MOBILE  // 扫描手机号
}
