// Stand-in for the IoT QR engine's settings: which codes to look for and how hard.
package com.alipay.streammedia.qr;

public class QRNativeEngineApi {
    public enum WorkMode {
        ALL_ONED_FIRST, ONED, QR
    }

    public enum SensitivityLevel {
        LOW, MEDIUM, HIGH
    }
}
