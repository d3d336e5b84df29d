/*
 * Receives JS API calls from the cube engine and hands them to CubeJsCallInstance. Asynchronous
 * calls wrap the app instance id with AntCube.wrapAppId. They are then queued under the key
 * "cube_js_dispatch" on an ordered executor, which is fetched lazily from TaskScheduleService and
 * cached. When that service is absent, the call runs on the caller's thread. Synchronous calls
 * pass the ids unchanged and wrap whatever callSync returns in a JsApiResult.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

/**
 * cube 接口桥接操作类
 *
 */
public class CubeJsApiHandler implements ICKJsApiHandler {

    private static final String TAG = NXUtils.LOG_TAG + ":NXICKJsApiHandler";

    /**
     * Cached after the first successful lookup in getExecutor. It stays null while
     * TaskScheduleService cannot be found, so every call retries the lookup.
     */
    private OrderedExecutor executor;

    @Override
    public void callJsApi(final String appInstanceId, final String pageInstanceId, final JsApiContext context) {
        try {
            OrderedExecutor orderedExecutor = getExecutor();
            final String wrappedAppId = AntCube.wrapAppId(appInstanceId);
            RVLogger.d(TAG, "callJsapi ,app " + appInstanceId + " new \t " + wrappedAppId);
            if (orderedExecutor != null) {
                // TaskControlManager start and end surround only the submit call, not the task's
                // later run on the executor thread.
                TaskControlManager.getInstance().start();
                orderedExecutor.submit("cube_js_dispatch", new Runnable() {
                    @Override
                    public void run() {
                        // Errors thrown by callAsync are logged here and never reach the cube
                        // caller.
                        try {
                            RVLogger.d(TAG, "call js api async on engine thread , action=" + context.getJsMethodName() + ",  params=" + context
                                .getJsParams());
                            CubeJsCallInstance.getInstance().callAsync(wrappedAppId, pageInstanceId, context);
                        } catch (Throwable e) {
                            RVLogger.e(TAG, "callJsApi exception on thread", e);
                        }
                    }
                });
                TaskControlManager.getInstance().end();
            } else {
                // With no executor, dispatch happens directly on the calling thread, still with
                // the wrapped id.
                try {
                    RVLogger.d(TAG, "call js api async on cube js thread , action=" + context.getJsMethodName() + ",  params=" + context
                        .getJsParams());
                    CubeJsCallInstance.getInstance().callAsync(wrappedAppId, pageInstanceId, context);
                } catch (Throwable e) {
                    RVLogger.e(TAG, "callJsApi exception on thread", e);
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "callJsApi exception", e);
        }

    }

    private OrderedExecutor getExecutor() {
        if (executor != null) {
            return executor;
        }
        // The unsynchronized read above returns the cached executor without locking. This block
        // makes concurrent first calls acquire a single executor.
        synchronized (this) {
            if (executor == null) {
                TaskScheduleService taskScheduleService =
                    (TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
                // TaskScheduleService service 如果为null，返回null，直接调用方法
                if (taskScheduleService == null) {
                    return null;
                }
                executor = taskScheduleService.acquireOrderedExecutor();
            }
        }
        return executor;
    }

    @Override
    public JsApiResult callJsApiSync(String appInstanceId, String pageInstanceId, JsApiContext context) {
        try {
            RVLogger.d(TAG, "call js api sycn, action=" + context.getJsMethodName() + ",  params=" + context
                .getJsParams());
            // The raw appInstanceId goes through here, while callJsApi wraps it first. A null from
            // callSync, caused by a missing context, engine or render, is wrapped as is.
            JSONObject result = CubeJsCallInstance.getInstance().callSync(appInstanceId, pageInstanceId, context);
            return new JsApiResult(result);
        } catch (Throwable e) {
            // Any throwable produces a result holding an empty JSON object instead of propagating.
            RVLogger.e(TAG, "callJsApiSync exception", e);
            return new JsApiResult(new JSONObject());
        }
    }
}
