/*
 * Records the life of one image request as a procedure under the image topic. onRequest must
 * arrive first: it starts the processor, which creates and begins the procedure and tags it with
 * the current page name and a start time. The cache, remote, error and event callbacks then add
 * stages or events stamped with the local clock. onFinished or onCancel close the procedure
 * through stopProcessor. None of the callbacks read the params they are given.
 */
package com.taobao.monitor.impl.processor.image;

import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.processor.AbsProcessor;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.impl.util.TopicUtils;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureConfig;
import com.taobao.monitor.procedure.ProcedureFactoryProxy;

import java.util.HashMap;
import java.util.Map;

class ImageProcessor extends AbsProcessor implements ImageLifeCycleImpl.ImageLifeCycle {
    /**
     * Null until startProcessor runs; every other callback dereferences it, so calling one before
     * onRequest throws NullPointerException.
     */
    private IProcedure procedure = null;

    @Override
    protected void startProcessor() {
        super.startProcessor();
        // A new config is built on each start, for a procedure under IProcedure.DEFAULT with
        // upload disabled and independent set.
        ProcedureConfig config = new ProcedureConfig.Builder()
                .setIndependent(true)
                .setUpload(false)
                .setParentNeedStats(true)
                .setParent(IProcedure.DEFAULT)
                .build();
        procedure = ProcedureFactoryProxy.PROXY.createProcedure(TopicUtils.getFullTopic("/image"),
                config);
        procedure.begin();
        procedure.addProperty("pageName", GlobalStats.activityStatusManager.getCurrentPageName());
        procedure.stage("procedureStartTime", TimeUtils.currentTimeMillis());
    }

    @Override
    protected void stopProcessor() {
        // The end stage is recorded before end() so that it is part of the procedure, and the base
        // stop runs last.
        procedure.stage("procedureEndTime", TimeUtils.currentTimeMillis());
        procedure.end();
        super.stopProcessor();
    }

    @Override
    public void onRequest(String requestId, String requestUrl, Map<String, Object> params) {
        startProcessor();
        // The request stage comes right after the start stage, followed by the id and url as
        // properties.
        procedure.stage("onRequest", TimeUtils.currentTimeMillis());
        procedure.addProperty("requestId", requestId);
        procedure.addProperty("requestUrl", requestUrl);
    }

    @Override
    public void onMemCache(String requestId, String requestUrl, Map<String, Object> params) {
        procedure.stage("onMemCache", TimeUtils.currentTimeMillis());
    }

    @Override
    public void onDiskCache(String requestId, String requestUrl, Map<String, Object> params) {
        procedure.stage("onDiskCache", TimeUtils.currentTimeMillis());
    }

    @Override
    public void onRemote(String requestId, String requestUrl, Map<String, Object> params) {
        procedure.stage("onRemote", TimeUtils.currentTimeMillis());
    }

    @Override
    public void onError(String requestId, String requestUrl, Map<String, Object> params) {
        Map<String, Object> errorParams = new HashMap<>();
        errorParams.put("timestamp", TimeUtils.currentTimeMillis());
        // Only a timestamp is attached, and the procedure stays open; an error alone does not end
        // the request.
        procedure.event("onError", errorParams);
    }

    @Override
    public void onCancel(String requestId, String requestUrl, Map<String, Object> params) {
        Map<String, Object> errorParams = new HashMap<>();
        errorParams.put("timestamp", TimeUtils.currentTimeMillis());
        // A cancel also closes the procedure: the cancel event is logged, then an onFinished
        // stage, so cancelled and finished requests both carry an onFinished time.
        procedure.event("onCancel", errorParams);
        procedure.stage("onFinished", TimeUtils.currentTimeMillis());
        stopProcessor();
    }

    @Override
    public void onFinished(String requestId, String requestUrl, Map<String, Object> params) {
        procedure.stage("onFinished", TimeUtils.currentTimeMillis());
        // This is one of the two callbacks that end the procedure; the other is onCancel.
        stopProcessor();
    }

    @Override
    public void onEvent(String requestId, String eventName, Map<String, Object> params) {
        Map<String, Object> errorParams = new HashMap<>();
        errorParams.put("timestamp", TimeUtils.currentTimeMillis());
        // The event is always named onEvent; the eventName argument is not recorded.
        procedure.event("onEvent", errorParams);
    }
}
