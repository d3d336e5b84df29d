/*
 * Bridges mini-program calls into the hybrid engine. invokeSync and invoke each build a
 * CNMiniContext from the app context and page activity. invokeSync returns whatever
 * CNHBridEngineer.process gives back. invoke instead attaches an ExtensionCallback that turns the
 * engine's later results into bridge responses or page events. Each new context passes through
 * checkRepeat into cnMiniContextList, and onActivityResult replays results to that list, so a
 * context waiting on another activity gets its answer. onInitialized registers the extension with
 * CNHBridEngineerInner, which is the route activity results take to reach it.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.util.ResponeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CNMiniBridgeExtension implements BridgeExtension, LifeCyclePoint {

    /**
     * CNMiniContext calls these to report results. The two success forms differ in whether the
     * string is wrapped or is already the full response, and the two onFail overloads differ the
     * same way.
     */
    public interface ExtensionCallback {

        void sendEvent(String event, JSONObject data);
        void onSuccess(String data);
        void onSuccessD(String data);
        void onFail(int code, String msg);
        void onFail(String data);
    }

    /**
     * Contexts that may still receive activity results: at most one per method name, except
     * onMessage. Access is guarded by this extension's lock.
     */
    private List<CNMiniContext> cnMiniContextList = new ArrayList<>();

    @Override
    public void onInitialized() {
        // Lets activity results relayed through CNHBridEngineerInner reach onActivityResult below.
        CNHBridEngineerInner.getInstance().registerLifeCyclePoint(this);
        System.out.println("=======================onInitialized");

    }

    @Override
    public void onFinalized() {
        System.out.println("=======================onFinalized");

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Synchronous path: the context is marked sync and gets no ExtensionCallback, and the engine's
     * return value is the answer. A null result from process becomes a failure response with code
     * -1 and message "sync error".
     */
    @ActionFilter
    @AutoCallback
    public BridgeResponse invokeSync(@BindingParam(value = "domain") String domain,
                           @BindingParam(value = "method") String method,
                           @BindingParam(value = "params") String params,
                           @BindingParam(value = "opts") String opts,
                           @BindingApiContext ApiContext apiContext
    ) {
        CNMiniContext mHContext = new CNMiniContext(apiContext.getAppContext(), domain, method, params, opts, true);
        mHContext.setActivity(apiContext.getActivity());
        System.out.println("================method:" + method);
        checkRepeat(mHContext);
        JSONObject response = CNHBridEngineer.process(mHContext);
        if (response == null) {
            response = ResponeUtil.getFailResponse(-1, "sync error");
        }
        return new BridgeResponse(response);
    }

    /**
     * Asynchronous path, dispatched on the network executor. process is called without using its
     * return value; answers arrive later through the ExtensionCallback set below, possibly more
     * than once for keep-alive methods.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void invoke(@BindingParam(value = "domain") String domain,
                       @BindingParam(value = "method") String method,
                       @BindingParam(value = "params") String params,
                       @BindingParam(value = "opts") String opts,
                       @BindingApiContext ApiContext apiContext,
                       @BindingCallback BridgeCallback callback
    ) {
        CNMiniContext mHContext = new CNMiniContext(apiContext.getAppContext(), domain, method, params, opts, false);
        mHContext.setActivity(apiContext.getActivity());
        System.out.println("================method:" + method);
        checkRepeat(mHContext);
        mHContext.setExtensionCallback(new ExtensionCallback() {
            @Override
            public void sendEvent(String event, JSONObject ext) {
                apiContext.sendEvent(event, ext, null);
            }

            @Override
            public void onSuccessD(String data) {
                // data must already be a complete JSON response; it is parsed and sent as is.
                JSONObject jo = JSONObject.parseObject(data);
                callback.sendJSONResponse(jo);
            }

            @Override
            public void onSuccess(String data) {
                JSONObject response = new JSONObject();
                response.put("success", true);
                // If data is not a JSON object, the parse throws and the raw string is sent as
                // data instead; for example "[1,2]" yields success true with data "[1,2]".
                try {
                    response.put("data", JSONObject.parseObject(data));
                }catch(Exception e){
                    e.printStackTrace();
                    response.put("data", data);
                }
                callback.sendJSONResponse(response);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Builds success false with keys errCode and errMsg. Responses that arrive through
                // onFail(String), such as those from CustomApi._failure, use errorCode and
                // errorMsg instead.
                JSONObject response = new JSONObject();
                response.put("success", false);
                response.put("errCode", errCode);
                response.put("errMsg", errMsg);
                callback.sendJSONResponse(response);
            }
            @Override
            public void onFail(String data){
                JSONObject jo = JSONObject.parseObject(data);
                callback.sendJSONResponse(jo);
            }
        });
        CNHBridEngineer.process(mHContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("=======================onActivityResult");
        List<CNMiniContext> contexts;
        // Copying under the lock lets checkRepeat change the list while handlers run. It also lets
        // a handler that starts a new call do so without breaking this loop.
        synchronized (this) {
            contexts = new ArrayList<>(cnMiniContextList);
        }
        for (CNMiniContext mHContext : contexts) {
            System.out.println("=======================onActivityResult cnMiniContextList");
            if (mHContext != null) {
                // A context that throws is logged and skipped, so the remaining contexts still get
                // the result.
                try {
                    mHContext.onActivityResult(requestCode, resultCode, data);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Before adding, drops every earlier context with the same method name, so a repeat call
     * replaces the older one for activity results. For example, two chooseImage calls leave only
     * the second listed. onMessage contexts skip the removal, so several can be listed at once.
     */
    private synchronized void checkRepeat(CNMiniContext miniContext) {
        if (cnMiniContextList.size() > 0 && !miniContext.getMethod().equals("onMessage")) {
            Iterator<CNMiniContext> iterator = cnMiniContextList.iterator();
            while (iterator.hasNext()) {
                CNMiniContext next = iterator.next();
                if (next.getMethod().equals(miniContext.getMethod())) {
                    iterator.remove();
                }
            }
        }
        cnMiniContextList.add(miniContext);
    }

}
