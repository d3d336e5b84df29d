/*
 * Bridge action invoke dispatches a page call to the first registered MiniPlugin that accepts it.
 * For each class listed by MiniTemp it creates a new plugin instance, initializes it and offers it
 * the whole request as a map. The first plugin whose handleEvent returns true is kept and replies
 * through its PluginCallback. If none accepts, the page gets a failure naming the method.
 */
package com.milavan.minisdk.extension;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.milavan.minisdk.temp.MiniPlugin;
import com.milavan.minisdk.temp.MiniTemp;
import com.milavan.minisdk.temp.PluginCallback;
import com.milavan.minisdk.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class HybridEngineBridgeExtension implements BridgeExtension {

    /**
     * Holds every plugin that accepted a call so it stays reachable after invoke returns; entries
     * are only added, one per handled call.
     */
    private List<MiniPlugin> miniPluginList = new ArrayList<>();

    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void invoke(@BindingRequest JSONObject request
            , @BindingParam("method") String method
            , @BindingParam("params") String params
            , @BindingApiContext ApiContext apiContext
            , @BindingCallback final BridgeCallback callback) {

        // Classes are tried in MiniTemp's order, so an earlier plugin wins when two could handle
        // the same method.
        for (Class miniPluginClass : MiniTemp.getInstance().getMiniPluginList()) {
            // A fresh callback per candidate: it wraps results as success true with data, or
            // success false with error and errorMessage, and forwards events through the
            // ApiContext.
            PluginCallback pluginCallback = new PluginCallback() {
                @Override
                public void sendEvent(String name, JSONObject jsonObject) {
                    apiContext.sendEvent(name, jsonObject, null);
                }

                @Override
                public void onSuccess(JSONObject data) {
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("success", true);
                        result.put("data", data);
                        callback.sendJSONResponse(result);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("error", errorCode);
                        result.put("errorMessage", errorMessage);
                        callback.sendJSONResponse(result);
                    }
                }
            };

            try {
                // newInstance needs a public no-argument constructor; a plugin that fails to
                // construct, initialize or handle is logged and the next class is tried.
                MiniPlugin miniPlugin = (MiniPlugin) miniPluginClass.newInstance();
                miniPlugin.onInitialized();
                // The plugin gets the full request converted to a map, not the separately bound
                // method and params values.
                boolean handled = miniPlugin.handleEvent(apiContext.getActivity(), MapUtils.convertJSONtoMap(request), pluginCallback);
                if (handled) {
                    miniPluginList.add(miniPlugin);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when no plugin returned true; this reply carries success false and a
        // message but no error code.
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("errorMessage", "no plugin handled method: " + method);
            callback.sendJSONResponse(result);
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
