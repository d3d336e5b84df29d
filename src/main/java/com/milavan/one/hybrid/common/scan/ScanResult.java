package com.milavan.one.hybrid.common.scan;

import java.io.Serializable;

/**
 * One scanned code as handed back to the page (in the SCAN_RESULT_DATA list).
 */
public class ScanResult implements Serializable {
    public String scanValue;
    public long id = 0;
    public String itemType = "包裹";

    public ScanResult(String scanValue) {
        this.scanValue = scanValue;
    }
}
