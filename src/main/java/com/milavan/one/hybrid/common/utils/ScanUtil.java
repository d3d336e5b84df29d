/*
 * Maps a code-type string from the Weex side to the MaEngineType the native scanner uses, with ALL
 * as the default. Single keywords match case-insensitively; anything else is read as a comma list
 * of QR and barcode symbologies.
 */
package com.milavan.one.hybrid.common.utils;

import android.text.TextUtils;

import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;

public class ScanUtil {

    private static final String CODE_TYPE_ALL = "ALL";

    private static final String CODE_TYPE_QRCODE = "QRCODE";

    private static final String CODE_TYPE_BARCODE = "BARCODE";

    public static MaEngineType scanTypeFromWeexToNative(String codeType) {
        if (TextUtils.isEmpty(codeType)) {
            return MaEngineType.ALL;
        }

        if (CODE_TYPE_ALL.equalsIgnoreCase(codeType)) {
            return MaEngineType.ALL;
        }
        if (CODE_TYPE_QRCODE.equalsIgnoreCase(codeType)) {
            return MaEngineType.QRCODE;
        }
        if (CODE_TYPE_BARCODE.equalsIgnoreCase(codeType)) {
            return MaEngineType.BAR;
        }

        // Entries are upper-cased but not trimmed, so "QRCODE, CODE128" matches only QRCODE and
        // returns QRCODE.
        String[] list = codeType.split(",");

        boolean containQRCode = false;
        boolean containBarCode = false;

        if (list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                String item = list[i].toUpperCase();
                // Unrecognized entries, including "BARCODE" inside a list, are ignored, while an
                // "ALL" entry returns at once.
                switch (item) {
                    case "ALL":
                        return MaEngineType.ALL;

                    case "QRCODE":
                        containQRCode = true;
                        break;

                    case "CODE128":
                    case "CODE93":
                    case "CODE39":
                    case "CODABAR":
                        containBarCode = true;
                        break;
                }
            }
        }

        // Example: "qrcode,code39" gives ALL, "code93,codabar" gives BAR, and a list with no known
        // entry also falls back to ALL.
        if (containQRCode && containBarCode) {
            return MaEngineType.ALL;
        } else if (containQRCode) {
            return MaEngineType.QRCODE;
        } else if (containBarCode) {
            return MaEngineType.BAR;
        } else {
            return MaEngineType.ALL;
        }
    }
}
