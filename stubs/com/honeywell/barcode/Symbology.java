// Stand-in for the barcode decoder SDK's (com.honeywell) symbology names; the native table is not
// available, so a symbology is named by its id.
package com.honeywell.barcode;

public class Symbology {

    public static String getString(long id) {
        return "0x" + Long.toHexString(id);
    }
}
