package com.milavan.wireless.sdk.scan.alipayscan;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.MPaasScanService;

/**
 * Switches the scan service's recognition on and off and passes it the scan type, for
 * ScanController.
 */
public class ScanHandler {

    private MPaasScanService mBqcScanService;
    private boolean mSupportMatrixTransformDataToggle;
    private boolean mScanEnabled;

    public void setBqcScanService(MPaasScanService bqcScanService) {
        mBqcScanService = bqcScanService;
    }

    public void setSupportMatrixTransformDataToggle(boolean support) {
        mSupportMatrixTransformDataToggle = support;
    }

    public void setScanType(String scanType, BQCCameraParam.MaEngineType engineType) {
        if (mBqcScanService != null) {
            mBqcScanService.setScanType(scanType, engineType);
        }
    }

    public void enableScan() {
        setScanEnable(true);
    }

    public void disableScan() {
        setScanEnable(false);
    }

    /** Back to the state before the first scan: recognition off. */
    public void reset() {
        setScanEnable(false);
    }

    public void removeContext() {
        mBqcScanService = null;
    }

    public void destroy() {
        mScanEnabled = false;
        mBqcScanService = null;
    }

    private void setScanEnable(boolean enable) {
        mScanEnabled = enable;
        if (mBqcScanService != null) {
            mBqcScanService.setScanEnable(enable);
        }
    }
}
