/*
 * Scan modes used by the scanner, each mapped onto the matching setting of the camera scan
 * service, the ZBar format list and the native QR engine's work mode.
 */
package com.milavan.wireless.sdk.scan.alipayscan;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.streammedia.qr.QRNativeEngineApi;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

public enum MaEngineType {
    ALL(0), BAR(1), QRCODE(2), DEFAULT(3), LOTTERY(4);
    /**
     * Numeric code from 0 for ALL to 4 for LOTTERY; CNMaPictureEngineServiceImpl compares these
     * codes to pick a recognition type.
     */
    public final int type;

    private MaEngineType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    /**
     * DEFAULT maps the same way as ALL. A null argument throws NullPointerException because of the
     * switch on an enum.
     */
    public static BQCCameraParam.MaEngineType convert(MaEngineType maEngineType) {
        switch (maEngineType) {
            case ALL:
            case DEFAULT:
                return BQCCameraParam.MaEngineType.ALL;
            case BAR:
                return BQCCameraParam.MaEngineType.BAR;
            case QRCODE:
                return BQCCameraParam.MaEngineType.QRCODE;
            case LOTTERY:
                return BQCCameraParam.MaEngineType.LOTTERY;
            default:
                return BQCCameraParam.MaEngineType.ALL;
        }
    }

    /**
     * For example BAR gives eight one-dimensional formats from CODE39 through CODABAR, and QRCODE
     * gives QR plus PDF417. A null argument throws.
     */
    public static List<BarcodeFormat> convertZbar(MaEngineType maEngineType) {
        List<BarcodeFormat> formats = new ArrayList<>();
        switch (maEngineType) {
            case ALL:
            case DEFAULT:
                // ALL, DEFAULT, LOTTERY and the default branch return the library's
                // BarcodeFormat.ALL_FORMATS list itself rather than the freshly built list.
                return BarcodeFormat.ALL_FORMATS;
            case BAR:
                formats.add(BarcodeFormat.CODE39);
                formats.add(BarcodeFormat.CODE93);
                formats.add(BarcodeFormat.CODE128);
                formats.add(BarcodeFormat.EAN13);
                formats.add(BarcodeFormat.EAN8);
                formats.add(BarcodeFormat.UPCE);
                formats.add(BarcodeFormat.UPCA);
                formats.add(BarcodeFormat.CODABAR);
                return formats;
            case QRCODE:
                formats.add(BarcodeFormat.QRCODE);
                formats.add(BarcodeFormat.PDF417);
                return formats;
            case LOTTERY:
                return BarcodeFormat.ALL_FORMATS;
            default:
                return BarcodeFormat.ALL_FORMATS;
        }
    }

    /**
     * Only QRCODE and LOTTERY report no barcode support; ALL, BAR and DEFAULT report true. A null
     * argument throws.
     */
    public static boolean supportBarCode(MaEngineType maEngineType) {
        switch (maEngineType) {
            case QRCODE:
            case LOTTERY:
                return false;
        }
        return true;
    }

    public static QRNativeEngineApi.WorkMode covertIotScanType(MaEngineType maEngineType) {
        // Unlike the other converters this one accepts null and treats it like ALL.
        if (maEngineType == null) return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
        switch (maEngineType) {
            case ALL:
            case DEFAULT:
            case LOTTERY:
                return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
            case BAR:
                return QRNativeEngineApi.WorkMode.ONED;
            case QRCODE:
                return QRNativeEngineApi.WorkMode.QR;
        }
        return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
    }
}
