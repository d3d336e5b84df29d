/*
 * Reports Cube engine exceptions in two steps: it always records a tracker error and a fatal event
 * against the app or page named in the exception, and then, only when that node exists, builds an
 * EngineError and passes it to the EngineErrorPoint extensions of that node.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineError;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorType;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.antfin.cube.platform.handler.CKException;
import com.antfin.cube.platform.handler.ICKExceptionHandler;

public class ExceptionHandlerAdapter implements ICKExceptionHandler {
    private static final String logTag = NXUtils.LOG_TAG + ":ExceptionHandlerAdapter";

    @Override
    public void error(CKException exception) {
        RVLogger.e(logTag, "cube error  " + exception);
        // A null exception is logged and dropped, since every later step reads its ids and title.
        if (exception == null) {
            RVLogger.e(logTag, "cube null exception ");
            return;
        }
        Node node = CubeUtils.getTargetNode(exception.getAppInstanceId(), exception.getPageInstanceId());
        EventTracker eventTracker = RVProxy.get(EventTracker.class);
        EngineErrorType engineErrorType = CubeUtils.getErrorType(exception);
        // Tracking happens before the node check, so an exception whose app or page cannot be
        // found is still recorded, with a null node.
        eventTracker.error(node, "CubeEngineError", exception.getTitle());
        eventTracker.event(node, new Event.Fatal("CubeInternalException", exception.toString(), engineErrorType.value(), "7003"));

        if (node == null) {
            RVLogger.e(logTag, "cube error  not exist node ");
            return;
        }

        // The error type computed once above is shared by the fatal event and this EngineError, so
        // both report the same classification.
        EngineError engineError = new EngineError();
        engineError.engineType = EngineType.CUBE;
        engineError.node = node;
        engineError.title = exception.getTitle();
        engineError.description = exception.toString();
        engineError.engineErrorType = engineErrorType;
        ExtensionPoint.as(EngineErrorPoint.class).node(node).create().onError(engineError);
    }
}
