/* Stand-in for the Weex 2 (MUS) render engine: one page instance as the engine drives it. */
package com.taobao.android.weex_framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.listeners.IWeexReportInfoListener;
import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IMUSRenderManager;
import com.taobao.android.weex_framework.ui.IRenderComponent;

import java.util.Map;

public interface MUSInstance {
    interface OnNativeStateChangeListener {
        void onNativeStateChange(String key, String value);
    }

    interface NativeEventCallback {
        void onNativeEvent(String eventName, String data);
    }

    void bindRenderComponent(IRenderComponent renderComponent);
    IRenderComponent getRenderComponent();
    void prepare(byte[] bytes, Map<String, Object> options);
    void execute(MUSValue[] arguments);
    void render(JSONObject initData, Map<String, Object> options);
    void renderByUrl(String tplUrl, String bundleUrl, JSONObject data, Map<String, Object> options);
    void initWithData(byte[] bytes, Uri uri);
    void initWithUrl(Uri uri);
    void initWithURL(Uri uri);
    void updateContainerSize(float width, float height, boolean isLayoutRTL);
    void updateContainerSize(float width, float height);
    void updateBaseFontSize(float baseFontRpx);
    void refresh(JSONObject data, Map<String, Object> options);
    void invokeCallback(int callbackId, MUSValue[] args, boolean isKeepAlive);
    void invokeCallbackSync(int callbackId, MUSValue[] args, boolean isKeepAlive);
    void addInstanceEnv(String key, String value);
    void setTag(String tag, Object value);
    Object getTag(String tag);
    boolean isDestroyed();
    boolean isPrepared();
    boolean isUIReady();
    boolean isRenderCalled();
    boolean isInvalid();
    void switchToBackground();
    boolean switchToForeground();
    boolean isDisplayed();
    View getRenderRoot();
    void destroy();
    void inspect(String host);
    int getInstanceId();
    MUSContext getContext();
    Context getUIContext();
    void registerRenderListener(IMUSRenderListener listener);
    void registerExecuteListener(IMUSExecuteListener listener);
    IMUSRenderListener getRenderListener();
    void removeRenderListener();
    void fireEvent(int nodeId, String type, JSONObject data);
    void fireEventOnNode(int nodeId, String type, JSONObject data);
    void sendInstanceMessage(String target, String type, JSONObject data);
    void sendInstanceMessage(String type, JSONObject data);
    void onActivityResume();
    void onActivityPause();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void setRenderManager(IMUSRenderManager renderManager);
    void setExecuteContext(Object ctx);
    Object getExecuteContext();
    void dispatchEvent(String eventName, MUSValue eventValue);
    Map<String, Object> getInstanceTags();
    void addEventListener(String event, MUSCallback callback);
    void removeEventListener(String event);
    void callNativeUINode(int nodeId, String method, MUSValue[] args);
    int getRootHeight();
    int getRootWidth();
    void unicornTraceEvent0(String tag, String name);
    void unicornTraceEvent1(String tag, String name, String k1, String v1);
    void unicornTraceEvent2(String tag, String name, String k1, String v1, String k2, String v2);
    void unicornTraceEnd(String tag);
    void unicornTraceEventAsyncBegin0(String tag, String name, long id);
    void unicornTraceEventAsyncEnd0(String tag, String name, long id);
    void unicornTraceEventAsyncBegin1(String tag, String name, long id, String k, String v);
    void unicornTraceEventAsyncEnd1(String tag, String name, long id, String k, String v);
    void unicornTraceEventInstant1(String tag, String name, String k1, String v1);
    void registerCSSRule(String cssRule, JSONObject content);
    void updateNativeState(String key, String value);
    String getNativeState(String key);
    void registerNativeStateListener(String key, OnNativeStateChangeListener listener);
    void unregisterNativeStateListener(String key, OnNativeStateChangeListener listener);
    void registerNativeEventCallback(String eventName, NativeEventCallback callback);
    void removeNativeEventCallback(String eventName, NativeEventCallback callback);
    void fireNativeEvent(String eventName, String data);
    double getPerformance(int phase);
    MUSMonitorInfo getMonitorInfo();
    void setMonitorDetailTime(String detailName, long value);
    void setMonitorDetailDims(String key, String value);
    void register(JSONArray cssregs, String importPath);
    void setOnOverscrollListener(IRenderComponent.OverscrollListener listener);
    void setGestureStateListener(GestureStateListener listener);
    void onPreRendering(int width, int height);
    void onScreenRendering();
    void offScreenRendering();
    void registerReportInfoListener(IWeexReportInfoListener listener);
    void setGestureConsumptionView(View view);
    void setJSBridgeInvokeContextFactory(String bridgeName, IWeexJSBridgeInvokeContextFactory factory);
    void setJSBridgeEnv(String bridgeName, Map<String, Object> env);
    Map<String, Object> getJSBridgeEnv(String bridgeName);
}
