// Stand-in for the code analyser's result typing: "QR" for 2D codes, "BAR" for bar codes.
package com.alipay.ma.analyze.helper;

import com.alipay.ma.decode.DecodeResult;

public class MaResultTypeHelper {
    public static String getMaType(DecodeResult result) {
        if (result == null || result.format == null) {
            return null;
        }
        switch (result.format) {
            case "QR_CODE":
            case "DATA_MATRIX":
            case "PDF_417":
            case "AZTEC":
                return "QR";
            default:
                return "BAR";
        }
    }
}
