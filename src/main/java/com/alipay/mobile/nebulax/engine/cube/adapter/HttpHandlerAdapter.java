/*
 * Serves Cube network requests for a running app. sendRequest queues the work; handleRequest finds
 * the engine for the app instance, makes a relative url absolute with the app's online host, tries
 * the resource load extension first and falls back to the transport service. Each path that
 * returns normally calls the listener exactly once: status and data on success, or an error code
 * and message on failure.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.antfin.cube.platform.handler.ICKRequestHandler;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class HttpHandlerAdapter implements ICKRequestHandler {
    private static String logTag = NXUtils.LOG_TAG + ":HttpHandlerAdapter";

    @Override
    public void sendRequest(final ICKHttpRequest request, final ICKOnHttpListener listener) {
        RVLogger.d(logTag, "sendRequest " + request.getUrl());
        TaskControlManager.getInstance().start();
        // Loading runs as a task on the URGENT_DISPLAY executor; the response comes only through
        // the listener, never as a return value.
        ExecutorUtils.execute(ExecutorType.URGENT_DISPLAY, new Runnable() {
            @Override
            public void run() {
                handleRequest(request, listener);
            }
        });
        TaskControlManager.getInstance().end();
    }

    private void handleRequest(final ICKHttpRequest request, final ICKOnHttpListener listener) {
        // Dot segments are stripped first so the same url string is used for the resource lookup,
        // the network request and the logs.
        String url = CubeUtils.removeUrlDotSegments(request.getUrl());
        CubeHttpResponse.Builder builder = CubeHttpResponse.newBuilder();
        // The id goes through AntCube.wrapAppId before the engine lookup; an empty id, before or
        // after wrapping, ends the request with error code "2" and status code 0.
        String appInstanceId = (String) request.getParameters().get("PARAM_KEY_APP_INSTANCE");
        if (!TextUtils.isEmpty(appInstanceId)) {
            appInstanceId = AntCube.wrapAppId(appInstanceId);
        }
        if (TextUtils.isEmpty(appInstanceId)) {
            RVLogger.d(logTag, "load fail appInstanceId is null " + url);
            listener.onHttpFinish(builder.setErrorCode("2").setErrorMessage("appInstanceId proxy is empty").build());
            return;
        }
        RVEngine engine = CubeUtils.getTargetEngine(appInstanceId);
        if (engine == null) {
            RVLogger.d(logTag, "load fail engine proxy is null " + url);
            listener.onHttpFinish(builder.setErrorCode("2").setErrorMessage("engine proxy is null").build());
            return;
        }

        byte[] result = null;
        // A url that CubeUtils does not treat as online is joined to the "onlineHost" start
        // parameter, so the resource and network loads both get an absolute address.
        if (!CubeUtils.isOnlineUrl(url)) {
            Bundle startParams = engine.getStartParams();
            String onlineHost = BundleUtils.getString(startParams, "onlineHost");
            url = CubeUtils.connectUrl(onlineHost, url);
        }

        ResourceLoadContext loadContext = ResourceLoadContext.newBuilder()
                .uri(Uri.parse(url)).sourceNode(engine.getNode()).originUrl(url).build();
        ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(engine.getNode()).create();
        Resource resource = resourceLoadPoint.load(loadContext);
        // A resource hit answers with a fixed status 200 because no HTTP exchange took place; a
        // resource without bytes falls through to the network.
        if (resource != null && resource.getBytes() != null) {
            result = resource.getBytes();
            RVLogger.d(logTag, "load success from pkg " + url);
            listener.onHttpFinish(builder.setStatusCode(200).setData(result).build());
            return;
        }
        RVTransportService service = RVProxy.get(RVTransportService.class);
        // The platform request's method, body and timeout are copied over, with SPDY turned off.
        RVHttpRequest rvRequest = RVHttpRequest.newBuilder().method(request.getMethod())
                .requestData(request.getBody()).timeout(request.getTimeouts())
                .url(url).useSpdy(false).build();
        try {
            RVHttpResponse response = service.httpRequest(rvRequest);

            if (response != null && response.getResStream() != null) {
                result = IOUtils.readToByte(response.getResStream());
                RVLogger.d(logTag, "load success from online " + url);
                // The server's status code is passed on unchanged, so a reply other than 200 that
                // has a body still counts as loaded and carries no error code.
                listener.onHttpFinish(builder.setStatusCode(response.getStatusCode()).setData(result).build());
                return;
            }
        } catch (InterruptedException e) {
            RVLogger.e(logTag, "httpRequest exception", e);
        } catch (ExecutionException e) {
            RVLogger.e(logTag, "httpRequest exception", e);
        } catch (IOException e) {
            RVLogger.e(logTag, "httpRequest exception", e);
        }

        RVLogger.d(logTag, "load fail " + url);
        // Reached on a null response, a response without a stream, or any of the caught
        // exceptions, which are only logged; the error code is "3" and the status code stays 0.
        listener.onHttpFinish(builder.setErrorCode("3").setErrorMessage("unknow error").build());
        return;
    }
}
