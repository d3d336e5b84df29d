/* Stand-in for the Unicorn (Weex 2) renderer: base of a native component of a page. The renderer is not here, so
 * nothing creates these views from a page, and events they fire only go to the log. Attributes and styles the
 * page sets go to the component's @WXComponentProp setters, and methods it calls to its @JSMethod methods,
 * with the values converted to the parameter types. */
package io.unicorn.plugin.platform;

import android.content.Context;

import com.taobao.android.weex_framework.util.MUSLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.android.weex_framework.platform.MethodInvoker;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;

public abstract class WeexPlatformView implements PlatformView {
    private final Context context;
    private final int viewId;

    public WeexPlatformView(Context context, int viewId) {
        this.context = context;
        this.viewId = viewId;
    }

    public Context getContext() {
        return context;
    }

    public int getViewId() {
        return viewId;
    }

    /** Sends an event of this view to the page. */
    public void fireEvent(String type, Map<String, Object> params) {
        MUSLog.i(this, "view " + viewId + " event " + type + ": " + params);
    }

    protected void onCreated() {
    }

    protected void onDispose() {
    }

    @Override
    public void dispose() {
        onDispose();
    }

    private SimpleComponentHolder holder;
    private MethodInvokeExecutor invokeExecutor;

    void attach(SimpleComponentHolder holder, MethodInvokeExecutor invokeExecutor) {
        this.holder = holder;
        this.invokeExecutor = invokeExecutor;
    }

    /** The page's first attributes (the layout is the engine's, and events only go to the log here). */
    void bindData(HashMap<String, String> params, HashMap<String, String> layoutAttrs, HashSet<String> events) {
        onUpdateAttrs(params);
    }

    @Override
    public void onUpdateAttrs(HashMap<String, String> attrs) {
        setProperties(attrs);
    }

    public void onUpdateStyles(HashMap<String, String> styles) {
        setProperties(styles);
    }

    private void setProperties(HashMap<String, String> values) {
        if (holder == null || values == null) {
            return;
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            MethodInvoker invoker = holder.getPropertyInvoker(entry.getKey());
            if (invoker == null) {
                continue;
            }
            try {
                Type[] types = invoker.getParameterTypes();
                invokeExecutor.invoke(invoker, this, new Object[]{convert(entry.getValue(), types[0])});
            } catch (Exception e) {
                MUSLog.e("WeexPlatformView", "set " + entry.getKey() + " failed", e);
            }
        }
    }

    /** Calls the component's method with the page's arguments; its result as JSON, or null. */
    String callComponentMethod(String method, JSONArray args) throws Exception {
        if (holder == null) {
            return null;
        }
        MethodInvoker invoker = holder.getMethodInvoker(method, args);
        if (invoker == null) {
            return null;
        }
        Type[] types = invoker.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            params[i] = convert(i < args.length() ? args.opt(i) : null, types[i]);
        }
        Object result = invokeExecutor.invoke(invoker, this, params);
        return result == null ? null : (result instanceof String ? (String) result : JSON.toJSONString(result));
    }

    private static Object convert(Object value, Type type) {
        if (value == null || value == org.json.JSONObject.NULL) {
            return TypeUtils.cast(null, type, ParserConfig.getGlobalInstance());
        }
        if (value instanceof org.json.JSONObject || value instanceof JSONArray) {
            value = JSON.parse(value.toString());
        }
        return TypeUtils.cast(value, type, ParserConfig.getGlobalInstance());
    }
}
