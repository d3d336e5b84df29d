/*
 * Forwards render calls from the engine to a CKView through its JS bridge. A call with no context
 * or an empty action is logged and dropped. For syncMessage actions, the payload is first
 * rewritten so the data sits under a syncMessage key. Page, render and app instance ids are then
 * stamped into the payload, the action is sent to the view, and any callback is answered with an
 * empty JSON object.
 */
package com.alipay.mobile.nebulax.engine.cube.viewwarp;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.common.bridge.BaseRenderBridgeImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.antfin.cube.cubecore.api.CKView;

public class CubeRenderBridge extends BaseRenderBridgeImpl {

    private static final String   logTag = NXUtils.LOG_TAG + ":CubeRenderBridge";

    private CKView                ckView;

    public CubeRenderBridge(CKView ckView, Node node) {
        super(node);
        this.ckView = ckView;
    }

    @Override
    public void executeSendToRender(RenderCallContext context, final SendToRenderCallback callback) {
        if (context == null || TextUtils.isEmpty(context.getAction())) {
            RVLogger.e(logTag, "cube platformKernelExecuteSendToView  context is null or action is empty");
            return;
        }

        // This runs before addRenderParams, so the ids land in the rewritten payload. For example,
        // {data:"x"} becomes {syncMessage:"x"}; with no data object left, it gets the ids at its
        // top level.
        if (context.getAction().startsWith("syncMessage")) {
            wrapSyncMessage(context.getParam());
        }
        try {
            JSONObject params = addRenderParams(context.getTarget(), context.getParam());
            RVLogger.d(logTag, "cube sendToView, action=" + context.getAction() + ",  params=" + params);
            ckView.callJsBridge(context.getAction(), params);
            if (callback != null) {
                RVLogger.d(logTag, "cube sendToView, action=" + context.getAction() + ",  return=" + null);
                // No result is read back from the view, so the callback always gets an empty
                // object. It is reached only if callJsBridge did not throw; on an exception the
                // callback is never called.
                callback.onCallBack(new JSONObject());
            }

        } catch (Exception e) {
            RVLogger.e(logTag, "cube callJsBridge exception", e);
        }

    }

    private void wrapSyncMessage(JSONObject wrapMsg) {
        // A missing data key gives an empty string, so the payload still ends up with a
        // syncMessage entry.
        String data = JSONUtils.getString(wrapMsg, "data", "");
        wrapMsg.remove("data");
        wrapMsg.put("syncMessage", data);
    }

    private JSONObject addRenderParams(Render render, JSONObject msg) {
        JSONObject params = msg;
        if (params == null) {
            params = new JSONObject();
        }

        // The ids go into the nested data object when one exists, otherwise into the top level.
        // Either way, the outer params object is returned, and the caller's param is changed in
        // place when it is non-null.
        JSONObject data = params.getJSONObject("data");
        if (data == null) {
            data = params;
        }
        data.put("pageName", render.getCurrentUri());
        data.put("instanceId", render.getRenderId());
        data.put("appInstanceId", ckView.getAppInstanceId());

        return params;
    }

}
