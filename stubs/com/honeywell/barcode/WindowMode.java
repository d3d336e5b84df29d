// Stand-in for the barcode decoder SDK's (com.honeywell) decode-window modes.
package com.honeywell.barcode;

public enum WindowMode {
    OFF,
    CENTERING,
    WINDOWING
}
