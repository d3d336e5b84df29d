package com.antfin.cube.platform.handler;

import com.antfin.cube.platform.common.CKPerformance;

import java.util.Map;

/** Stand-in for the native cube render engine's handler of its timing measurements. */
public interface ICKPerformanceHandler {
    void commit(PerformanceType type, CKPerformance time, Map<String, String> dimMaps);

    /** The engine's measured steps. */
    enum PerformanceType {
        CKAnalyzerSDKInitExecuteTime,
        CKAnalyzerSDKInitBlock,
        CKAnalyzerJSFMInitTime,
        CKAnalyzerAppCreateTime,
        CKAnalyzerAppCreateBlock,
        CKAnalyzerJSNodeCreateTime,
        CKAnalyzerPageCreateBlock,
        CKAnalyzerPageRenderFirstElementTime,
        CKAnalyzerPageRenderFirstScreenTime,
        CKAnalyzerBridgeReadyTime,
        CKAnalyzerLibInitTime,
        CKAnalyzerPreload,
        CKAnalyzerLoadCPlus,
        CKAnalyzerLoadNativeBitmap,
        CKAnalyzerLoadPlatform,
        CKAnalyzerLoadCore,
        CKAnalyzerLoadBridge,
        CKAnalyzerInitPlatformBlock,
        CKAnalyzerInitCoreBlock,
        CKAnalyzerInitBridgeBlock,
        CKAnalyzerFsRenderTime
    }
}
