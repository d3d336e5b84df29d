// Stand-in for the scan engine's code recognition engine of the mPaaS scan service.
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;

public class MaEngineService extends BQCScanEngine {
    private android.content.Context context;
    private com.alipay.mobile.bqcscanservice.BQCCameraParam.MaEngineType subScanType =
            com.alipay.mobile.bqcscanservice.BQCCameraParam.MaEngineType.ALL;

    public void init(android.content.Context context, java.util.Map<String, Object> params) {
        this.context = context;
    }

    public void setSubScanType(com.alipay.mobile.bqcscanservice.BQCCameraParam.MaEngineType type) {
        subScanType = type;
    }

    /**
     * Recognition runs in the scan engine's native library, which is not in this build: no frame
     * yields a code.
     */
    public BQCScanResult process(byte[] data, android.hardware.Camera camera, android.graphics.Rect region,
                                 android.hardware.Camera.Size previewSize, int previewFormat) {
        return null;
    }

    public void destroy() {
        context = null;
    }

    @Override
    public boolean onProcessFinish(BQCScanResult result) {
        return super.onProcessFinish(result);
    }

    @Override
    public Class<? extends BQCScanEngine> getEngineClazz() {
        return MaEngineService.class;
    }
}
