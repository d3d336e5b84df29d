// Stand-in for the barcode decoder SDK's (com.honeywell) camera choice.
package com.honeywell.barcode;

public enum ActiveCamera {
    REAR_FACING,
    FRONT_FACING
}
