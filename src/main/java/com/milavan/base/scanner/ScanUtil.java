/*
 * Converts a code-type string into the list of zbar formats to scan for, by first reducing the
 * input to two flags, QR and barcode, and then mapping the flag pair to a format list.
 */
package com.milavan.base.scanner;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

public class ScanUtil {
  private static final String CODE_TYPE_BARCODE = "BARCODE";
  private static final String CODE_TYPE_QRCODE = "QRCODE";
  private static final String CODE_TYPE_ALL = "ALL";
  public static List<BarcodeFormat> scanTypeFromWeexToNative(String scanTypes) {
    boolean isQrcode;
    boolean isBarcode;
    List<BarcodeFormat> formats = new ArrayList<>();
    // Null, empty or "all" in any case enables both flags.
    if (TextUtils.isEmpty(scanTypes) || CODE_TYPE_ALL.equalsIgnoreCase(scanTypes)) {
      isBarcode = true;
      isQrcode = true;
    } else {
      if (CODE_TYPE_QRCODE.equalsIgnoreCase(scanTypes)) {
        isQrcode = true;
        isBarcode = false;
      } else if (CODE_TYPE_BARCODE.equalsIgnoreCase(scanTypes)) {
        isQrcode = false;
        isBarcode = true;
      } else {
        // Tokens are uppercased but not trimmed, and the whole-string "BARCODE" keyword is not a
        // case here; for example "qrcode,barcode" sets only the QR flag and yields QRCODE and
        // PDF417.
        String[] codeTypes = scanTypes.split(",");
        if (codeTypes.length > 0) {
          isBarcode = false;
          isQrcode = false;
          for (String codeType:codeTypes) {
            String upperType = codeType.toUpperCase();
            switch (upperType) {
              case Consts.Scanner.CODE_TYPE_ALL:
                isBarcode = true;
                isQrcode = true;
                break;
              case Consts.Scanner.CODE_TYPE_QRCODE:
                isQrcode = true;
                break;
              case Consts.Scanner.CODE_TYPE_CODE128:
              case Consts.Scanner.CODE_TYPE_CODE39:
              case Consts.Scanner.CODE_TYPE_CODE93:
              case Consts.Scanner.CODE_TYPE_CODABAR:
                isBarcode = true;
                break;
            }
          }
        } else {
          // Reached when split returns nothing, e.g. ",,," whose empty pieces are all dropped.
          isBarcode = false;
          isQrcode = false;
        }
      }
    }
    if (isQrcode && isBarcode) {
      formats = BarcodeFormat.ALL_FORMATS;
    } else if (isQrcode) {
      formats.add(BarcodeFormat.QRCODE);
      formats.add(BarcodeFormat.PDF417);
    } else if (isBarcode) {
      formats.add(BarcodeFormat.CODE39);
      formats.add(BarcodeFormat.CODE93);
      formats.add(BarcodeFormat.CODE128);
      formats.add(BarcodeFormat.EAN13);
      formats.add(BarcodeFormat.EAN8);
      formats.add(BarcodeFormat.UPCE);
      formats.add(BarcodeFormat.UPCA);
      formats.add(BarcodeFormat.CODABAR);
    } else {
      formats = BarcodeFormat.ALL_FORMATS;
    }
    return formats;
  }
}
