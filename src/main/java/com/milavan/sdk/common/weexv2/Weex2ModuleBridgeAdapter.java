/*
 * Lets a Weex 2 (MUS) instance call modules written for Weex 1. forward attaches one WXSDKInstance
 * to the MUS instance under the tag "wxsdkInstance" on first use. It converts each MUSValue into a
 * JSONArray entry, wrapping function arguments as SimpleJSCallback objects that pass results back
 * through a SimpleMUSCallback, then hands the call to WeexSDKManager.callV1Module. A shadow
 * module, added to a MUSDKInstance only when it has none yet, passes activity results and destroy
 * events to the shared WXSDKInstance. Callback payloads pass through toResult so the MUS side
 * receives JSONObject values.
 */
package com.milavan.sdk.common.weexv2;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.adapter.IModuleBridgeAdapter;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.bridge.SimpleMUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 适配weex1和weex2的module
 */
public class Weex2ModuleBridgeAdapter implements IModuleBridgeAdapter {

    /**
     * Counter shared by every adapter object in the process. Each wrapped callback takes the next
     * value as its callback id, so the first id is "1" because incrementAndGet runs before the
     * first read.
     */
    private static AtomicInteger sCallbackInstanceId = new AtomicInteger(0);

    @Override
    public String moduleMethodMapsWithName(String s) {
        return WeexSDKManager.moduleMethodMapsWithName(s);
    }

    @Override
    public Object forward(String module, String method, MUSValue[] args, MUSInstance instance) {
        try {
            // Reusing the tagged WXSDKInstance means every forwarded call and the shadow module's
            // lifecycle relay share one Weex 1 instance id and its state.
            Object wxInstanceObj = instance.getTag("wxsdkInstance");
            if (wxInstanceObj == null) {
                wxInstanceObj = new WXSDKInstance(instance.getUIContext());
                instance.setTag("wxsdkInstance", wxInstanceObj);
            }
            WXSDKInstance wxsdkInstance = (WXSDKInstance) wxInstanceObj;

            JSONArray argArray = new JSONArray();
            // Arguments keep their positions: a null MUSValue becomes a null entry instead of
            // being skipped, so later arguments do not shift.
            for (MUSValue v : args) {
                if (v == null) {
                    argArray.add(null);
                } else {
                    if (v.isFunction()) {
                        // The cast requires a MUSDKInstance; any other MUSInstance throws
                        // ClassCastException here, which the outer catch turns into a null return.
                        MUSCallback musCallback = new SimpleMUSCallback((MUSDKInstance) instance, v.getFunctionId(), instance.getExecuteContext());
                        argArray.add(new SimpleJSCallback(wxsdkInstance.getInstanceId(), generateCallbackInstanceId()) {
                            @Override
                            public void invoke(Object o) {
                                if (musCallback != null) {
                                    musCallback.invoke(toResult(o));
                                }
                            }

                            @Override
                            public void invokeAndKeepAlive(Object o) {
                                if (musCallback != null) {
                                    musCallback.invokeAndKeepAlive(toResult(o));
                                }
                            }
                        });
                    } else {
                        argArray.add(v.getValue());
                    }
                }
            }
            // Only a MUSDKInstance that has no "wxsdkInstance_shadow" module yet gets one, so it
            // is added on the first forwarded call and reused by later calls.
            if (!(instance instanceof MUSDKInstance) || ((MUSDKInstance) instance).getModule("wxsdkInstance_shadow") == null) {
                if (instance instanceof MUSDKInstance) {
                    ((MUSDKInstance) instance).addModule("wxsdkInstance_shadow", new MUSModule(module + "_shadow", (MUSDKInstance) instance) {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            super.onActivityResult(requestCode, resultCode, data);
                            // Relaying here lets Weex 1 modules that started an activity receive
                            // its result through their own WXSDKInstance.
                            wxsdkInstance.onActivityResult(requestCode, resultCode, data);
                        }

                        @Override
                        protected void onDestroy() {
                            super.onDestroy();
                            wxsdkInstance.onActivityDestroy();
                        }
                    });
                }
            }
            // Any Throwable from the conversion above or from the module call is printed, and null
            // is returned to the Weex 2 side.
            return WeexSDKManager.callV1Module(wxsdkInstance, module, method, argArray);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * A Map is copied into a JSONObject, and a HybridResponse is flattened into four keys.
     * Anything else round-trips through a fastjson string. If parsing that string as an object
     * fails, the catch returns the input unchanged: a String "ok" serializes to "\"ok\"", cannot
     * be parsed as an object, and so comes back as "ok".
     */
    private Object toResult(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            if (obj instanceof Map) {
                JSONObject json = new JSONObject((Map) obj);
                return json;
            } else if (obj instanceof HybridResponse) {
                JSONObject json = new JSONObject();
                HybridResponse resp = (HybridResponse) obj;
                json.put("code", resp.code);
                json.put("success", resp.success);
                json.put("message", resp.message);
                json.put("data", resp.data);
                return json;
            } else {
                String json = JSON.toJSONString(obj);
                return JSON.parseObject(json);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return obj;
        }
    }

    private String generateCallbackInstanceId() {
        return String.valueOf(sCallbackInstanceId.incrementAndGet());
    }

}
