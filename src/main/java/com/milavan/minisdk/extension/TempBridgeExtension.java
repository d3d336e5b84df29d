/*
 * Serves the mini-app action dp by handing each request to plugin classes listed by MiniTemp, and
 * keeps every plugin that accepted one so it can be told when the extension is finalized. Each
 * call walks the registered classes in order, creating and initializing one instance per class
 * until a plugin's handleEvent returns true. That plugin then answers through a PluginCallback,
 * which forwards events to the API context and forwards results or failures to the bridge
 * callback.
 */
package com.milavan.minisdk.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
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

/**
 * init plugin
 */
public class TempBridgeExtension implements BridgeExtension {

    /**
     * Plugins that accepted a dp request, in acceptance order; onFinalized notifies each of them.
     */
    private List<MiniPlugin> miniPluginList = new ArrayList<>();


    @Override
    public void onInitialized() {
        System.out.println("=======================onInitialized");
    }

    @Override
    public void onFinalized() {
        System.out.println("=======================onFinalized");
        // The size check only skips an empty loop. Plugins that declined were never added, so only
        // accepting plugins receive onFinalized.
        if (miniPluginList.size() > 0) {
            for (MiniPlugin toPlugin : miniPluginList) {
                toPlugin.onFinalized();
            }
        }
    }

    /**
     * Passes the request to the registered plugins until one handles it.
     *
     * @param params
     * @param app
     * @param apiContext
     * @param callback
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void dp(@BindingRequest JSONObject params, @BindingNode(App.class) App app,
                   @BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        // Runs on the network executor, not the UI thread. Each registered class gets a new
        // instance, and the first one whose handleEvent returns true stops the loop. If no plugin
        // accepts, this method sends an error response.
        boolean handled = false;
        for (final Class pluginClass : MiniTemp.getInstance().getMiniPluginList()) {
            //执行回调
            PluginCallback pluginCallback = new PluginCallback() {
                @Override
                public void sendEvent(String eventName, JSONObject params) {
                    // The null response callback makes events fire-and-forget, so a plugin can
                    // send them apart from its onSuccess or onFail answer.
                    apiContext.sendEvent(eventName, params, null);
                }

                @Override
                public void onSuccess(JSONObject result) {
                    if (callback != null) {
                        callback.sendJSONResponse(result);
                    }
                }

                @Override
                public void onFail(int status, String message) {
                    if (callback != null) {
                        callback.sendBridgeResponse(new BridgeResponse.Error(status, message));
                    }
                }
            };
            try {
                // Requires a public no-argument constructor. A new instance is created for each
                // class on every call, and onInitialized runs before handleEvent even for plugins
                // that then decline.
                MiniPlugin toPlugin = (MiniPlugin)pluginClass.newInstance();
                toPlugin.onInitialized();
                // The JSON request is converted to a Map before the plugin sees it, and the plugin
                // also receives the current activity from the API context.
                if (toPlugin.handleEvent(apiContext.getActivity(), MapUtils.convertJSONtoMap(params), pluginCallback)) {
                    miniPluginList.add(toPlugin);
                    handled = true;
                    break;
                }
            } catch (Exception e) {
                // An exception from one plugin is logged and the loop goes on to the next class,
                // so a plugin that throws counts as declining.
                e.printStackTrace();
            }
        }
        if (!handled && callback != null) {
            // A declined request gets the generic unknown-error response; with a null callback
            // nothing is sent.
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }

    @Override
    public Permission permit() {
        // No permission object is supplied for this extension.
        return null;
    }
}
