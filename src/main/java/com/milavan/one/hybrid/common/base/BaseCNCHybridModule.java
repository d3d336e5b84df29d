/*
 * Base for native modules that can be called from Weex, as a WXModule, and from the H5 container.
 * H5 events enter through handleH5Event, which passes them to the subclass's onH5Event and turns
 * any thrown exception into a failure reply. Results go out through sendResultToWeex or
 * sendResultToH5, which catch delivery errors and send a HybridResponse failure instead. Helper
 * getters read parameters from the H5 event's JSON param object.
 */
package com.milavan.one.hybrid.common.base;

import static com.milavan.one.hybrid.common.base.HybridResponse.CODE_H5_HANDLE_EXCEPTION;
import static com.milavan.one.hybrid.common.base.HybridResponse.CODE_H5_SEND_EXCEPTION;
import static com.milavan.one.hybrid.common.base.HybridResponse.CODE_WEEX_INVOKE_EXCEPTION;
import static com.milavan.one.hybrid.common.base.HybridResponse.newFailResponse;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.h5.plugin.H5JsApiPlugin;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

/**
 * <ul>
 * <li/>混合模块基类
 * </ul>
 */
public abstract class BaseCNCHybridModule
        extends WXModule {
    public static final String TAG = "BaseCNCHybridModule";
    public static final String JSON_MODEL = "jsonModel";
    protected static final String KEY_H5_PARAM_DATA = "data";


    protected Activity getActivity() {
        // Under Weex the instance's context is used. Without an instance, as on the H5 path, the
        // context of the topmost H5 page is unwrapped instead. Either one is cast to Activity,
        // which throws ClassCastException if it is not one.
        return (Activity) (mWXSDKInstance == null
                ? NebulaUtil.getH5Service().getTopH5Page().getContext().getContext()
                : mWXSDKInstance.getContext());
    }

    /**
     * Only logs the exception; no reply is sent to either bridge.
     */
    protected void handleCommonException(Exception e) {
        Log.e(TAG, e);
    }

    /**
     * WEEX 方法代码注意事项
     * <li/>接受入参建议用JSONObject类型，便于客户端入参解析修改,且不报错
     * <li/>回调函数必传，即不允许执行过程中闪退
     */
    protected void handleWeexException(Exception e, JSCallback callback, HybridResponse response) {
        e.printStackTrace();
        // When the exception has a cause, its text replaces the response's data, so the script
        // sees the underlying error.
        if (e.getCause() != null) {
            response.data = e.getCause().toString();
        }
        // If the callback throws again here, that exception is not caught and propagates out of
        // sendResultToWeex.
        if (callback != null) {
            callback.invoke(response);
        }
    }

    protected void sendResultToWeex(JSCallback callback, Object result) {
        sendResultToWeex(callback, result, false);
    }

    /**
     * With retry set, invokeAndKeepAlive keeps the JSCallback usable for later results. Otherwise
     * invoke delivers one result.
     */
    protected void sendResultToWeex(JSCallback callback, Object result, boolean retry) {
        // A null callback means no reply is wanted, so the result is dropped silently.
        if (callback == null) {
            return;
        }
        try {
            if (retry) {
                callback.invokeAndKeepAlive(result);
            } else {
                callback.invoke(result);
            }
        } catch (Exception e) {
            handleWeexException(e, callback, newFailResponse(CODE_WEEX_INVOKE_EXCEPTION, e.toString()));
        }
    }

    protected void sendResultToH5(H5BridgeContext nvBridgeContext, Object result) {
        if (nvBridgeContext == null) {
            return;
        }
        try {
            // A null result is sent as it is, without the JSON round trip.
            if (result == null) {
                nvBridgeContext.sendBridgeResult(null);
            } else {
                // The result is serialized with fastjson and parsed back, so the bridge always
                // receives a JSONObject. A result that serializes to anything other than a JSON
                // object, such as a bare list or a number, throws and is answered with
                // CODE_H5_SEND_EXCEPTION instead.
                nvBridgeContext.sendBridgeResult(JSON.parseObject(JSON.toJSONString(result)));
            }
        } catch (Exception e) {
            handleH5Exception(e, nvBridgeContext, newFailResponse(CODE_H5_SEND_EXCEPTION, e.toString()));
        }
    }

    protected void handleH5Exception(Exception e, H5BridgeContext nvBridgeContext, HybridResponse response) {
        e.printStackTrace();
        if (e.getCause() != null) {
            response.data = e.getCause().toString();
        }
        // The context must be non-null here, since it is used without a check.
        nvBridgeContext.sendBridgeResult(JSON.parseObject(JSON.toJSONString(response)));
    }

    /**
     * Returns the H5 action names this module answers; onH5Event must recognise each of them.
     */
    public abstract List<String> geH5PluginActions();

    /**
     * Final entry point for H5 events, and it always returns true. A false from onH5Event is only
     * logged, and any exception becomes a CODE_H5_HANDLE_EXCEPTION failure reply, with the cause's
     * text in data when there is one.
     */
    public final boolean handleH5Event(H5Event h5Event, H5BridgeContext nvBridgeContext) {
        try {
            if (!onH5Event(h5Event, nvBridgeContext)) {
                Log.e(TAG, h5Event.getAction() + " | handle error!");
            }
        } catch (Exception e) {
            handleH5Exception(e, nvBridgeContext, newFailResponse(CODE_H5_HANDLE_EXCEPTION, e.toString()));
        }
        return true;
    }

    /**
     * 扩展的 H5 指令在此处理
     *
     * @param h5Event
     * @param nvBridgeContext
     * @return
     */
    protected abstract boolean onH5Event(H5Event h5Event, H5BridgeContext nvBridgeContext);

    /**
     * 获取具体调用的 H5Plugin 的 Method
     *
     * @param h5Event
     * @return
     */
    protected String getH5Method(H5Event h5Event) {
        return H5JsApiPlugin.getH5ActionMethod(h5Event);
    }

    /**
     * 获取参数
     *
     * @param h5Event
     * @return
     */
    protected JSONObject getH5Data(H5Event h5Event) {
        // Returns the event's whole param object, or null for a null event.
        return h5Event == null ? null : h5Event.getParam();
    }

    /**
     * 获取 String 类型参数
     *
     * @param h5Event
     * @return
     */
    protected String getStringFromH5Data(H5Event h5Event, String key) {
        JSONObject paramsObj = getH5Data(h5Event);
        if (paramsObj == null) {
            return null;
        }

        // Returns the value's string form, or null when there is no param object or no such key.
        // If getString gives null while the key still maps to a value, that value is read again as
        // a nested object and returned as JSON text.
        String result = paramsObj.getString(key);
        return result == null && paramsObj.get(key) != null
                ? h5Event.getParam().getJSONObject(key).toJSONString()
                : result;
    }

    /**
     * 获取 int 类型参数
     *
     * @param h5Event
     * @param key
     * @return
     */
    protected int getIntFromH5Data(H5Event h5Event, String key) {
        JSONObject paramsObj = getH5Data(h5Event);
        if (paramsObj == null) {
            return -1;
        }

        // -1 marks a missing param object, while fastjson's getIntValue gives 0 for a missing key,
        // so the two cases can be told apart.
        return paramsObj.getIntValue(key);
    }

    /**
     * 获取对象类型参数
     *
     * @param h5Event
     * @return
     */
    protected <T> T getObjFromH5Data(H5Event h5Event, Class<T> clazz) {
        JSONObject paramsObj = getH5Data(h5Event);
        if (paramsObj == null) {
            return null;
        }

        // Binds the whole param object, not a single key, onto clazz with fastjson.
        return JSON.toJavaObject(paramsObj, clazz);
    }

}
