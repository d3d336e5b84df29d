/*
 * Turns each timing report from the Cube SDK into a stub on the framework's event tracker. commit
 * finds the node the report belongs to from its app and page instance ids. It then uses the report
 * type to pick an event attribute and a step name, and logs the cost at debug level. It ends by
 * writing one stub at the report's last time mark, with the cost stored under the chosen
 * attribute. The first-element and first-screen types each write one extra named stub before that
 * shared one.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.EventAttr;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.antfin.cube.platform.common.CKPerformance;
import com.antfin.cube.platform.handler.ICKPerformanceHandler;

import java.util.Map;

/**
 * Holds no state apart from its log tag, so one instance can serve any number of commit calls.
 */
public class PerformanceHandlerAdapter implements ICKPerformanceHandler {

    private static final String logTag = NXUtils.LOG_TAG + ":PerformanceHandlerAdapter";

    @Override
    public void commit(PerformanceType type, CKPerformance time, Map<String, String> dimMaps) {
        EventAttr attr = null;
        String step = "ck_sdk_init";
        // The tracker is looked up through RVProxy on each call instead of being kept in a field.
        EventTracker tracker = RVProxy.get(EventTracker.class);
        // CubeUtils resolves the node from both instance ids, and the result is passed as-is to
        // every stub call below.
        Node targetNode = CubeUtils.getTargetNode(time.getAppInstanceId(), time.getPageInstanceId());
        // This copy is only used for the log lines; the final putAttr reads getTimeCost again.
        long timeCost = time.getTimeCost();
        switch (type) {
            case CKAnalyzerSDKInitExecuteTime:
                RVLogger.d(logTag, "app create cost " + timeCost);
                attr = EventAttr.Key_ck_sdk_init_cost;
                break;
            case CKAnalyzerJSFMInitTime:
                RVLogger.d(logTag, "init jsfm " + timeCost);
                attr = EventAttr.Key_ck_jsfm_init_cost;
                step = "ck_jsfm_init";
                break;
            case CKAnalyzerAppCreateTime:
                RVLogger.d(logTag, "create app context " + timeCost);
                attr = EventAttr.Key_ck_app_crt_cost;
                step = "ck_app_crt";
                break;
            case CKAnalyzerJSNodeCreateTime:
                RVLogger.d(logTag, "js node create " + timeCost);
                attr = EventAttr.Key_ck_jsnode_crt_cost;
                step = "ck_jsnode_crt";
                break;
            case CKAnalyzerPageRenderFirstElementTime:
                RVLogger.d(logTag, "page render first element " + timeCost);
                attr = EventAttr.Key_ck_fst_elem_cost;
                // The first-element case writes two stubs at the same last time mark: this one
                // named "FirstElement", and the "ck_fst_elem" stub after the switch that carries
                // the cost.
                tracker.stub(targetNode, "FirstElement", time.getLastTimeMillion());
                step = "ck_fst_elem";
                break;
            case CKAnalyzerPageRenderFirstScreenTime:
                RVLogger.d(logTag, "page render first screen " + timeCost);
                attr = EventAttr.Key_ck_fst_scr_cost;
                // Same double recording as the first-element case, here with a stub named
                // "FirstScreen" before the "ck_fst_scr" stub.
                tracker.stub(targetNode, "FirstScreen", time.getLastTimeMillion());
                step = "ck_fst_scr";
                break;
            case CKAnalyzerBridgeReadyTime:
                RVLogger.d(logTag, "bridge ready " + timeCost);
                attr = EventAttr.Key_ck_br_ready_cost;
                step = "ck_br_ready";
                break;
            case CKAnalyzerLibInitTime:
                RVLogger.d(logTag, "lib init time " + timeCost);
                attr = EventAttr.Key_ck_lib_init_cost;
                step = "ck_lib_init";
                break;
            case CKAnalyzerPreload:
                RVLogger.d(logTag, "cube idle preload time " + timeCost);
                attr = EventAttr.Key_ck_lib_idle_preload_cost;
                step = "ck_lib_idle_preload";
                break;
            case CKAnalyzerLoadCPlus:
                RVLogger.d(logTag, "lib c++ time " + timeCost);
                attr = EventAttr.Key_ck_lib_c_plus_cost;
                step = "ck_lib_c_plus";
                break;
            case CKAnalyzerLoadNativeBitmap:
                RVLogger.d(logTag, "lib native bitmap " + timeCost);
                attr = EventAttr.Key_ck_lib_native_bitmap_cost;
                step = "ck_lib_native_bitmap";
                break;
            case CKAnalyzerLoadPlatform:
                RVLogger.d(logTag, "load platform " + timeCost);
                attr = EventAttr.Key_ck_lib_native_platform_cost;
                step = "ck_lib_native_platform";
                break;
            case CKAnalyzerLoadCore:
                RVLogger.d(logTag, "load core " + timeCost);
                attr = EventAttr.Key_ck_lib_native_core_cost;
                step = "ck_lib_native_core";
                break;
            case CKAnalyzerLoadBridge:
                RVLogger.d(logTag, "load bridge " + timeCost);
                attr = EventAttr.Key_ck_lib_native_bridge_cost;
                step = "ck_lib_native_bridge";
                break;
            case CKAnalyzerInitPlatformBlock:
                RVLogger.d(logTag, "ck platform block " + timeCost);
                attr = EventAttr.Key_ck_platform_block_cost;
                step = "ck_platform_block";
                break;
            case CKAnalyzerInitCoreBlock:
                RVLogger.d(logTag, "ck core block " + timeCost);
                attr = EventAttr.Key_ck_core_block_cost;
                step = "ck_core_block";
                break;
            case CKAnalyzerInitBridgeBlock:
                RVLogger.d(logTag, "ck bridge block " + timeCost);
                attr = EventAttr.Key_ck_bridge_block_cost;
                step = "ck_bridge_block";
                break;
            // This case uses the same attribute key as CKAnalyzerSDKInitExecuteTime and keeps the
            // default step, so both reports land under "ck_sdk_init" with the same key.
            case CKAnalyzerSDKInitBlock:
                RVLogger.d(logTag, "ck sdk init block " + timeCost);
                attr = EventAttr.Key_ck_sdk_init_cost;
                break;
            case CKAnalyzerAppCreateBlock:
                RVLogger.d(logTag, "ck app create block " + timeCost);
                attr = EventAttr.Key_ck_app_create_block_cost;
                step = "ck_app_create_block";
                break;
            case CKAnalyzerPageCreateBlock:
                RVLogger.d(logTag, "ck page create block " + timeCost);
                attr = EventAttr.Key_ck_page_create_block_cost;
                step = "ck_page_create_block";
                break;
            case CKAnalyzerFsRenderTime :
                RVLogger.d(logTag, "ck FsRender block " + timeCost);
                attr = EventAttr.Key_ck_fs_render_cost;
                step = "ck_fs_render";
                break;
            default:
                // Types not listed above leave attr null and set step to null, and they still go
                // on to the stub call below with those values.
                step = null;
                break;
        }
        // Every path through the switch reaches this line. The stub is stamped with
        // getLastTimeMillion, and putAttr attaches the value from getTimeCost under attr.
        tracker.stub(targetNode, step, time.getLastTimeMillion()).putAttr(attr, time.getTimeCost());
    }
}
