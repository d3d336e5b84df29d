/*
 * Records one network request as a procedure under the network topic, with a parallel set of mtop
 * callbacks that share the same procedure field. A request callback (onRequest or onMtopRequest)
 * must come first: it starts the processor, which creates and begins the procedure and tags it
 * with the page name and a start time. The request callback then stores the request id, the url
 * and every entry of params as properties. Error, cancel and event callbacks only add events.
 * onFinished and onMtopFinished add a stage, copy the final params and end the procedure.
 */
package com.taobao.monitor.impl.processor.network;

import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.processor.AbsProcessor;
import com.taobao.monitor.impl.trace.NetworkDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.impl.util.TopicUtils;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureConfig;
import com.taobao.monitor.procedure.ProcedureFactoryProxy;

import java.util.HashMap;
import java.util.Map;

public class NetProcessor extends AbsProcessor implements NetworkDispatcher.INetLifecycle {
    /**
     * Null until a request callback runs startProcessor; any other callback before that throws
     * NullPointerException.
     */
    private IProcedure procedure = null;

    @Override
    protected void startProcessor() {
        super.startProcessor();
        // A new config and procedure are built on every start, under IProcedure.DEFAULT with
        // upload disabled.
        ProcedureConfig config = new ProcedureConfig.Builder()
                .setIndependent(true)
                .setUpload(false)
                .setParentNeedStats(true)
                .setParent(IProcedure.DEFAULT)
                .build();
        procedure = ProcedureFactoryProxy.PROXY.createProcedure(TopicUtils.getFullTopic("/network"),
                config);
        procedure.begin();
        procedure.addProperty("pageName", GlobalStats.activityStatusManager.getCurrentPageName());
        procedure.stage("procedureStartTime", TimeUtils.currentTimeMillis());
    }

    @Override
    protected void stopProcessor() {
        // The end stage is recorded first so it is part of the procedure, then end(), then the
        // base stop.
        procedure.stage("procedureEndTime", TimeUtils.currentTimeMillis());
        procedure.end();
        super.stopProcessor();
    }

    @Override
    public void onRequest(String requestId, String requestUrl, Map<String, Object> params) {
        startProcessor();
        procedure.stage("onRequest", TimeUtils.currentTimeMillis());
        procedure.addProperty("requestId", requestId);
        procedure.addProperty("requestUrl", requestUrl);
        // Every param is copied as a property after the id and url; a null params map adds
        // nothing.
        addProperites(params);
    }

    @Override
    public void onValidRequest(String requestId, String requestUrl, Map<String, Object> params) {
        procedure.stage("onValidRequest", TimeUtils.currentTimeMillis());
        // Sets requestId and requestUrl again with this call's values; params are not copied here.
        procedure.addProperty("requestId", requestId);
        procedure.addProperty("requestUrl", requestUrl);
    }

    @Override
    public void onError(String requestId, Map<String, Object> params) {
        Map<String, Object> errorParams = new HashMap<>();
        // Unlike the other events, the timestamp is taken from params, not the local clock, so
        // params must be non-null, and a missing key stores a null timestamp.
        errorParams.put("timestamp", params.get("timestamp"));
        procedure.event("onError", errorParams);
    }

    @Override
    public void onCancel(String requestId, Map<String, Object> params) {
        Map<String, Object> errorParams = new HashMap<>();
        errorParams.put("timestamp", params.get("timestamp"));
        // Cancel, like error, only logs an event; the procedure stays open until onFinished.
        procedure.event("onCancel", errorParams);
    }

    @Override
    public void onFinished(String requestId, Map<String, Object> params) {
        procedure.stage("onFinished", TimeUtils.currentTimeMillis());
        // Params passed at finish are copied before stopProcessor ends the procedure.
        addProperites(params);
        stopProcessor();
    }

    @Override
    public void onEvent(String requestId, String eventName, Map<String, Object> params) {
        Map<String, Object> errorParams = new HashMap<>();
        errorParams.put("timestamp", TimeUtils.currentTimeMillis());
        // Here the caller's eventName names the event, whereas onMtopEvent always logs the fixed
        // name onMtopEvent.
        procedure.event(eventName, errorParams);
    }

    @Override
    public void onMtopRequest(String requestId, String requestUrl, Map<String, Object> params) {
        startProcessor();
        procedure.stage("onMtopRequest", TimeUtils.currentTimeMillis());
        procedure.addProperty("requestId", requestId);
        procedure.addProperty("requestUrl", requestUrl);
        addProperites(params);
    }

    @Override
    public void onMtopError(String requestId, Map<String, Object> params) {
        Map<String, Object> errorParams = new HashMap<>();
        errorParams.put("timestamp", TimeUtils.currentTimeMillis());
        // Mtop errors are stamped with the local clock, unlike onError, which reads the timestamp
        // from params.
        procedure.event("onMtopError", errorParams);
    }

    @Override
    public void onMtopCancel(String requestId, Map<String, Object> params) {
        Map<String, Object> errorParams = new HashMap<>();
        errorParams.put("timestamp", TimeUtils.currentTimeMillis());
        // An mtop cancel does not end the procedure; only onMtopFinished does.
        procedure.event("onMtopCancel", errorParams);
    }

    @Override
    public void onMtopFinished(String requestId, Map<String, Object> params) {
        procedure.stage("onMtopFinished", TimeUtils.currentTimeMillis());
        addProperites(params);
        // Ends the procedure after copying the final params, mirroring onFinished for plain
        // requests.
        stopProcessor();
    }

    @Override
    public void onMtopEvent(String requestId, String eventName, Map<String, Object> params) {
        Map<String, Object> errorParams = new HashMap<>();
        errorParams.put("timestamp", TimeUtils.currentTimeMillis());
        procedure.event("onMtopEvent", errorParams);
    }

    /**
     * Copies each entry of params as a procedure property in the map's iteration order, and skips
     * a null map.
     */
    private void addProperites(Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                procedure.addProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}
