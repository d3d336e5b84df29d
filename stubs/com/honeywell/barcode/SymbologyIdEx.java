// Stand-in for the barcode decoder SDK's (com.honeywell) extended symbology names; named by id.
package com.honeywell.barcode;

public class SymbologyIdEx {

    public static String getString(long id) {
        return "0x" + Long.toHexString(id);
    }
}
