package com.alipay.mobile.nebulax.engine.api.worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Stand-in for the mini-app container's proxy that makes an app's JS worker of a kind; the container host registers it with RVProxy. */
public interface WorkerFactory extends Proxiable {
    enum WorkerType {
        V8Worker, JSIWorker, JSICubeWorker, WebWorker
    }

    Worker createWorker(WorkerType type, App app, String userAgent, String workerId, List<PluginModel> pluginModels, Object extra, CountDownLatch initLatch);
}
