// Stand-in for the mPaaS scan service's camera parameters: here only the recognition types.
package com.alipay.mobile.bqcscanservice;

public class BQCCameraParam {
    public enum MaEngineType {
        ALL, BAR, QRCODE, LOTTERY
    }
}
