/*
 * Bridge extension that the mini-program container calls through invokeMessage and invokeHe, both
 * run on the NETWORK executor. invokeMessage forwards only one case, an onMessage whose params
 * name is the global event name. It rewrites that call into event.onEvent with {"eventName": name}
 * and passes it to invokeHe; every other call is only logged. invokeHe wraps the arguments in a
 * HeMiniContext, attaches the container's ApiContext and BridgeCallback, and hands it to
 * HeManager. The volatile flag is per plugin instance, is set once and never reset, so later
 * invokeMessage calls on the same instance return early.
 */
package com.milavan.wireless.hybridx.he.mini;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

public class HeMiniPlugin implements BridgeExtension {

    /**
     * 是否已触发全局事件调用, 之后的调用被忽略
     */
    private volatile boolean isMiniGlobalEventInvoke = false;

    /**
     * 全局事件的名称
     */
    private static final String HX_GLOBAL_EVENT_NAME = "HxMiniGlobalEventName";

    /**
     * 全局事件的调用支持, onMessage 全局事件转为 event.onEvent 调用 he
     *
     * @param apiContext   apiContext
     * @param bridgeCallback bridgeCallback
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void invokeMessage(
            @BindingParam("domain") String domain,
            @BindingParam("method") String method,
            @BindingParam("params") String params,
            @BindingParam("opts") String opts,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback bridgeCallback
    ) {
        // Logs all arguments plus this instance, so you can see which plugin instance received the
        // call.
        LogUtil.log(
                "He",
                "HeMiniPlugin # invokeMessage (domain,method,params,opts,plugin,apiContext,callback) = " +
                        domain + "," + method + "," + params + "," + opts + "," + this + "," + apiContext + "," + bridgeCallback
        );
        // 重复调用
        if (isMiniGlobalEventInvoke) {
            // Reached when a global event was already forwarded by this instance.
            LogUtil.log(
                    "He",
                    "HeMiniPlugin # invokeMessage 重复调用已忽略 !!!"
            );
            // Returns without replying through the callback.
            return;
        }
        // 判定
        if (StringUtil.equalString(method, "onMessage")) {
            // 判定
            String name = new JsonUtil(params).getParamString("name", null);
            // 转发 onEvent [全局事件]
            if (StringUtil.equalString(name, HX_GLOBAL_EVENT_NAME)) {
                // The forwarded params are rebuilt from scratch and hold only eventName; the other
                // fields of the incoming params are not passed on.
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.addParamString("eventName", name);
                params = jsonUtil.buildParamString();
                // Set before dispatch, so the check just below takes the forwarding branch and
                // later calls on this instance stop at the early return.
                isMiniGlobalEventInvoke = true;
                domain = "event";
                method = "onEvent";
            }
        }
        // log
        if (isMiniGlobalEventInvoke) {
            // Only reached when the rewrite above happened, so domain and method are now "event"
            // and "onEvent".
            LogUtil.log(
                    "He",
                    "HeMiniPlugin # invokeMessage 判定：hx全局事件"
            );
            // 调用 he 接口
            invokeHe(domain, method, params, opts, apiContext, bridgeCallback);
        } else {
            // Not a global event: the call is logged and nothing is dispatched or answered.
            LogUtil.log(
                    "He",
                    "HeMiniPlugin # invokeMessage 判定：he函数调用"
            );
        }
    }

    /**
     * 调用 he 接口
     *
     * @param apiContext   apiContext
     * @param bridgeCallback bridgeCallback
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void invokeHe(
            @BindingParam("domain") String domain,
            @BindingParam("method") String method,
            @BindingParam("params") String params,
            @BindingParam("opts") String opts,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback bridgeCallback
    ) {
        // 创建通用调用上下文
        HeMiniContext heMiniContext = new HeMiniContext(apiContext.getActivity(), null, domain, method, params, opts);
        // log
        LogUtil.log(
                "He",
                "HeMiniPlugin # invokeHe (domain,method,params,opts) = " +
                        heMiniContext.toString()
        );
        // 保存上下文
        heMiniContext.setApiContext(apiContext);
        // Both targets are attached before process so that results produced during processing can
        // reach the caller. The context received the API context's activity as its Context and
        // null as its Activity.
        heMiniContext.setBridgeCallback(bridgeCallback);
        // 进行处理
        HeManager.getInstance().process(heMiniContext);
    }

    /**
     * Lifecycle hooks required by BridgeExtension; nothing to set up or release.
     */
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
