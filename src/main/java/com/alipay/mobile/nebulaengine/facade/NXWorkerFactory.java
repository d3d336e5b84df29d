package com.alipay.mobile.nebulaengine.facade;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerFactory;
import com.alipay.mobile.nebulax.engine.cube.setup.CubeJsiV8Worker;
import com.alipay.mobile.nebulax.engine.webview.v8.JsiV8Worker;
import com.alipay.mobile.nebulax.engine.webview.v8.NXV8Worker;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Makes the JS worker of the kind the worker manager asks for, running the worker script at
 * workerId (its URL): the J2V8 worker, the JSI worker with the app's plug-ins, or its cube variant
 * (each JSI worker on a thread of its own). No web-view worker is in this build, so a WebWorker
 * request gives null: the app runs without a worker. The user agent and extra are not used.
 */
public class NXWorkerFactory implements WorkerFactory {

    @Override
    public Worker createWorker(WorkerType type, App app, String userAgent, String workerId, List<PluginModel> pluginModels,
                               Object extra, CountDownLatch initLatch) {
        switch (type) {
            case V8Worker:
                return new NXV8Worker(app, workerId, workerId, initLatch);
            case JSIWorker:
                return new JsiV8Worker(app, workerId, pluginModels, null, initLatch);
            case JSICubeWorker:
                return new CubeJsiV8Worker(app, workerId, pluginModels, null, initLatch);
            default:
                return null;
        }
    }
}
