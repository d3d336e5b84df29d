/*
 * Sets up the Weex runtime for the SDK and keeps a static registry shared by native code and Weex
 * modules. init applies the Nebula flag from the operate configuration, initializes the hybrid SDK
 * with the application context, installs an image path transformer, registers the module and
 * component names, and then initializes the platform layer. Native code stores JS callbacks under
 * a string code with addCallback and later answers them through invoke or invokeAndKeepAlive. Both
 * of these turn a CNWXResponse into the map handed to JavaScript. A second static map ties URLs to
 * dispatcher actions, and both maps live for the process until entries are cleared or removed.
 */
package com.milavan.sdk.common.weex.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.android.log.CNLog;
import com.milavan.android.totp.TotpWXModule;
import com.milavan.cs.login.mtop.WXMtopModule;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.component.CNCSlideUnlock;
import com.milavan.one.hybrid.common.module.CNCKeyboardListener;
import com.milavan.one.hybrid.weex.adapter.ImageAdapter;
import com.milavan.operate.CustomOperateConfig;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.camera.CompressOps;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.weex.FileUploadAdapter;
import com.milavan.sdk.common.weex.WXUserTrackAdapter;
import com.milavan.sdk.common.weex.action.WXActionManager;
import com.milavan.sdk.common.weex.extend.component.CNScannerComponent;
import com.milavan.sdk.common.weex.extend.component.DividerView;
import com.milavan.sdk.common.weex.extend.component.MarqueeText;
import com.milavan.sdk.common.weex.extend.component.RichText;
import com.milavan.sdk.common.weex.extend.module.CNBanlance;
import com.milavan.sdk.common.weex.extend.module.CNCDispatcher;
import com.milavan.sdk.common.weex.extend.module.CNCInterceptModule;
import com.milavan.sdk.common.weex.extend.module.CNCSecurityKVStorage;
import com.milavan.sdk.common.weex.extend.module.CNCSoundPlayer;
import com.milavan.sdk.common.weex.extend.module.CNCWeexAccount;
import com.milavan.sdk.common.weex.extend.module.CNDeviceManager;
import com.milavan.sdk.common.weex.extend.module.CNDpth;
import com.milavan.sdk.common.weex.extend.module.CNFloatViewModule;
import com.milavan.sdk.common.weex.extend.module.CNHunterTrackModule;
import com.milavan.sdk.common.weex.extend.module.CNIot;
import com.milavan.sdk.common.weex.extend.module.CNNotificationModule;
import com.milavan.sdk.common.weex.extend.module.CNOrderModule;
import com.milavan.sdk.common.weex.extend.module.CNPermissionModule;
import com.milavan.sdk.common.weex.extend.module.CNSQLiteModule;
import com.milavan.sdk.common.weex.extend.module.CNSettings;
import com.milavan.sdk.common.weex.extend.module.CNSystemModule;
import com.milavan.sdk.common.weex.extend.module.CNWXBaseHybridModule;
import com.milavan.sdk.common.weex.extend.module.CNWXBroadcastModule;
import com.milavan.sdk.common.weex.extend.module.CNWXConfigCenterModule;
import com.milavan.sdk.common.weex.extend.module.CNWXDomModule;
import com.milavan.sdk.common.weex.extend.module.CNWXEventModule;
import com.milavan.sdk.common.weex.extend.module.CNWXFaceAuthModule;
import com.milavan.sdk.common.weex.extend.module.CNWXIMCenterModule;
import com.milavan.sdk.common.weex.extend.module.CNWXInputPanelModule;
import com.milavan.sdk.common.weex.extend.module.CNWXLoadingProgressModule;
import com.milavan.sdk.common.weex.extend.module.CNWXLocalStorageModule;
import com.milavan.sdk.common.weex.extend.module.CNWXMessageBoxModule;
import com.milavan.sdk.common.weex.extend.module.CNWXModalModule;
import com.milavan.sdk.common.weex.extend.module.CNWXNetWorkStateModule;
import com.milavan.sdk.common.weex.extend.module.CNWXNotifyModule;
import com.milavan.sdk.common.weex.extend.module.CNWXScanSupportModule;
import com.milavan.sdk.common.weex.extend.module.CNWXToastModule;
import com.milavan.sdk.common.weex.extend.module.CNWXUploadImageModule;
import com.milavan.sdk.common.weex.extend.module.CNWXUrlRouterModule;
import com.milavan.sdk.common.weex.extend.module.CNWXUserTrackModule;
import com.milavan.sdk.common.weex.extend.module.DisplayModule;
import com.milavan.sdk.common.weex.extend.module.OctansModule;
import com.milavan.sdk.common.weex.extend.module.ShareModule;
import com.milavan.sdk.common.weex.extend.module.WXResultModule;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.one.hybrid.common.module.guoguo.CNWeexInput;
import com.milavan.sdk.common.widget.GrabDiv;
import com.milavan.sdk.environmentinfo.bridge.EnvironmentInfoWXModule;
import com.milavan.wireless.sdk.event.hybrid.weex.WXEventModule;
import com.milavan.wireless.sdk.platform.LegoXInitor;
import com.milavan.wireless.sdk.platform.event.weex.WXPlatformEventModule;
import com.milavan.wireless.sdk.poplayer.CNPoplayerWXModule;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;

import java.util.HashMap;
import java.util.Map;

import org.solmera.plugin.WeexAceChart.WXAChartComponent;
import org.solmera.plugin.WeexAceChart.WXAcePieChartComponent;
import org.solmera.plugin.WeexAceChart.WXAceRoseChartComponent;
import org.solmera.plugin.WeexAceChart.WXScatterPlotChartComponent;

public class WeexManager {

    public static final String TAG = "WeexManager";
    /**
     * Only static members are used, so instances are never created outside the class.
     */
    private WeexManager() {
    }

    /**
     * Callbacks keyed by a caller-chosen code. Putting the same code again replaces the earlier
     * callback. invoke reads without removing, so entries stay until destory clears the map.
     */
    public static HashMap<String, JSCallback> callbackMap = new HashMap<>();
    /**
     * URL-to-action table filled by registAction. Unlike callbackMap, destory does not clear it,
     * so entries last until unRegistAction removes them.
     */
    public static HashMap<String, CNCDispatcher.Action > actionMap = new HashMap<>();

    /**
     * The steps run in a fixed order: the Nebula flag is set on WeexSDKManager before initialize
     * is called, and modules and components are registered only after initialize has returned.
     */
    public static void init(Context context, boolean debug) {
        // 由配置决定是否注册Nebula
        CustomOperateConfig customOperateConfig = OperateSDK.getInstance().getCustomOperateConfig();
        // Without an operate config, the Nebula setting is left at whatever WeexSDKManager already
        // holds.
        if (customOperateConfig != null) {
            WeexSDKManager.getInstance().setNeedRegisterNebula(customOperateConfig.registerNebulaOnWeex);
        }
        
        // The application context is cast to Application. The second argument is true only while
        // WXSDKEngine reports it has not been initialized, so a repeated init call passes false.
        // The adapters handle file upload and user tracking, and the last argument is null.
        WeexSDKManager.getInstance().initialize((Application) context.getApplicationContext(),
                !WXSDKEngine.isInitialized(),
                debug,
                "CourierSDK",
                "CNGroup",
                new FileUploadAdapter(),
                new WXUserTrackAdapter(),
                null);


        // Image keys are run through the compression memo cache before loading. The transformer
        // returns whatever CompressOps.getMemoCache gives back for the key and logs the mapping at
        // verbose level.
        ImageAdapter.setTransformer(new ImageAdapter.ImgPathTransformer() {
            @Override
            public String transform(String key) {
                String path = CompressOps.getMemoCache(key);
                CNLog.v("memo cache:" + key + "-->" + path);
                return path;
            }
        });

        // Registration comes after initialize and before LegoXInitor.init, which receives the same
        // debug flag.
        registerMoudlesAndComponents(context);
        LegoXInitor.init(debug);

    }

    /**
     * A later addCallback with the same code overwrites the stored callback.
     */
    public static void addCallback(String code, JSCallback callback) {
        callbackMap.put(code, callback);
    }

    public static JSCallback getCallback(String code) {
        return callbackMap.get(code);
    }

    /**
     * Looks the callback up by code and, if found, sends it the converted response. An unknown
     * code is silently ignored. The entry stays in callbackMap, but a Weex JSCallback.invoke call
     * is single-shot, so invokeAndKeepAlive is the variant that lets the same JS function be
     * called again.
     */
    public static void invoke(String code, CNWXResponse response) {
        JSCallback jsCallback = getCallback(code);
        if (jsCallback != null) {
            jsCallback.invoke(getResponseMap(response));
        }
    }

    /**
     * Same lookup as invoke, but the JS function is kept alive, so the same code can be answered
     * more than once.
     */
    public static void invokeAndKeepAlive(String code, CNWXResponse response) {
        JSCallback jsCallback = getCallback(code);
        if (jsCallback != null) {
            jsCallback.invokeAndKeepAlive(getResponseMap(response));
        }
    }

    /**
     * Builds the plain map handed to JavaScript: a data key plus errorInfo, success, error,
     * message and code. response itself must not be null, since its data field is read first.
     */
    public static Map<String, Object> getResponseMap(CNWXResponse response) {
        Map<String, Object> dataMap = new HashMap<>();
        // A null payload becomes an empty Object instead of null, so the data key always carries a
        // non-null value.
        if (response.data == null) {
            dataMap.put("data", new Object());
        } else {
            if(response.data instanceof String){
                // Strings that JsonUtil accepts as JSON are parsed with fastjson, so JS receives a
                // structure rather than text. For example, the string {"id":5} arrives as an
                // object whose id is 5, while plain text such as ok stays a string. Non-string
                // payloads pass through unchanged.
                if(JsonUtil.isJsonFormat((String)response.data)){
                    dataMap.put("data", JSON.parse((String)response.data));
                }else {
                    dataMap.put("data", response.data);
                }
            }else {
                dataMap.put("data", response.data);
            }

        }

        // These fields are copied as they are, even when null, so the map always holds the same
        // six keys.
        dataMap.put("errorInfo", response.errorInfo);
        dataMap.put("success", response.success);
        dataMap.put("error", response.error);
        dataMap.put("message", response.message);
        dataMap.put("code", response.code);
        return dataMap;
    }

    /**
     * Only the callback map is cleared; actions in actionMap and the Weex registrations are
     * untouched.
     */
    public static void destory() {
        callbackMap.clear();
    }

    private static void registerMoudlesAndComponents(Context context) {
        // All registrations share one try block: a WXException from any call skips the calls after
        // it, and the exception is only printed. The data and action managers below run outside
        // the block, so they are initialized even then.
        try {

            // 由配置决定是否注册CNCMtop
            CustomOperateConfig customOperateConfig = OperateSDK.getInstance().getCustomOperateConfig();
            // The config is read again here. Without a config or with the flag off, CNCMtop is not
            // registered, while the same WXMtopModule class is still exposed under UniversalMtop
            // below.
            if (customOperateConfig != null && customOperateConfig.registerCNCMtopOnWeex) {
                WXSDKEngine.registerModule("CNCMtop", WXMtopModule.class);
            }

            // Chart components from the AceChart plugin. The stack name is backed by the scatter
            // plot class.
            WXSDKEngine.registerComponent("acechartandroid", WXAChartComponent.class);
            WXSDKEngine.registerComponent("acechartandroidrose", WXAceRoseChartComponent.class);
            WXSDKEngine.registerComponent("acechartandroidpie", WXAcePieChartComponent.class);
            WXSDKEngine.registerComponent("acechartandroidstack", WXScatterPlotChartComponent.class);

            //通用
            WXSDKEngine.registerModule("event", CNWXEventModule.class);

            WXSDKEngine.registerModule("UniversalMtop", WXMtopModule.class);

            WXSDKEngine.registerModule("CNNavigator", CNWXUrlRouterModule.class);
            WXSDKEngine.registerModule("userTrack", CNWXUserTrackModule.class);//用户行为模块
            WXSDKEngine.registerModule("hunterTrack", CNHunterTrackModule.class);
            WXSDKEngine.registerModule("uploadImage", CNWXUploadImageModule.class);

            WXSDKEngine.registerModule("loadingProgress", CNWXLoadingProgressModule.class); //统一loading stage
            WXSDKEngine.registerModule("toast", CNWXToastModule.class); //统一toast
            WXSDKEngine.registerModule("baseHybrid", CNWXBaseHybridModule.class); //基础能力：扫码，打开原生页面等
            WXSDKEngine.registerModule("scanSupport", CNWXScanSupportModule.class); //主要用于返回上一个weex页面支持扫码
            WXSDKEngine.registerModule("CNCIMCenter", CNWXIMCenterModule.class); //IM统一入口
            WXSDKEngine.registerModule("netWorkState", CNWXNetWorkStateModule.class); //网络状态插件模块：提供JS获取网络状态的能力
            WXSDKEngine.registerModule("messageBoxModule", CNWXMessageBoxModule.class); //底部分享弹层插件

            WXSDKEngine.registerModule("CNCLocalStorage", CNWXLocalStorageModule.class); //本地存储
            WXSDKEngine.registerModule("CNCDom", CNWXDomModule.class); //获取组件Dom状态
            WXSDKEngine.registerModule("CNCInputPanel", CNWXInputPanelModule.class); //弹出键盘

            // 由配置决定是否注册CNCModal
            if (customOperateConfig != null && customOperateConfig.registerCNCModalOnWeex) {
                WXSDKEngine.registerModule("CNCModal", CNWXModalModule.class);
            }
            WXSDKEngine.registerModule("notify", CNWXNotifyModule.class);
            WXSDKEngine.registerModule("CNCKeyListener", CNCKeyboardListener.class);
            WXSDKEngine.registerModule("DisplayUtils", DisplayModule.class);
            WXSDKEngine.registerModule("CNCDispatcher", CNCDispatcher.class);
            WXSDKEngine.registerModule("CNCSoundPlayer", CNCSoundPlayer.class);
            WXSDKEngine.registerModule("CNCSecurityKVStorage", CNCSecurityKVStorage.class);
            WXSDKEngine.registerModule("CNCWeexAccount", CNCWeexAccount.class);
            WXSDKEngine.registerModule("CNOrderModule", CNOrderModule.class);
            WXSDKEngine.registerModule("CNCIntercept", CNCInterceptModule.class);
            WXSDKEngine.registerModule("ShareKit", ShareModule.class);
            WXSDKEngine.registerModule("CNSystem", CNSystemModule.class);

            WXSDKEngine.registerModule("WXPlatformEventModule", WXPlatformEventModule.class); //平台event通知机制

            WXSDKEngine.registerModule("CNEnvironmentInfo", EnvironmentInfoWXModule.class); //weex通过该模块获取设备UUID等环境信息

            // register scanner component
            WXSDKEngine.registerComponent("cnc-scanner", CNScannerComponent.class);
            // register richtext component
            WXSDKEngine.registerComponent("richtext", RichText.class);

            // register divider component
            WXSDKEngine.registerComponent("divider", DividerView.class);

            // GrabDiv is wrapped in a SimpleComponentHolder, which builds component instances by
            // reflection. It is registered under grab-layout with the appendTree flag passed as
            // false.
            WXSDKEngine.registerComponent(new SimpleComponentHolder(GrabDiv.class), false, "grab-layout");
            //注册滑动解锁
            WXSDKEngine.registerComponent("cnc-sliding-unlock", CNCSlideUnlock.class);

            //input组件
            WXSDKEngine.registerComponent("cnc-input", CNWeexInput.class);

            // 跑马灯文字
            WXSDKEngine.registerComponent("marqueeText", MarqueeText.class);

            // wx face auth
            WXSDKEngine.registerModule("CNCFaceAuth", CNWXFaceAuthModule.class);

            // 基础Module
            WXSDKEngine.registerModule("CNEventBridge", WXEventModule.class);

            WXSDKEngine.registerModule("CNWXConfigCenterModule", CNWXConfigCenterModule.class);
            WXSDKEngine.registerModule("CNSettings", CNSettings.class);

            // Octans Module
            WXSDKEngine.registerModule("Octans", OctansModule.class);
            // Float Module
            WXSDKEngine.registerModule("CNFloatView", CNFloatViewModule.class);

            //弹窗模式
            WXSDKEngine.registerModule("CNPoplayer", CNPoplayerWXModule.class);

            WXSDKEngine.registerModule("CNPermission", CNPermissionModule.class);

            // Notify Module
            WXSDKEngine.registerModule("CNNotification", CNNotificationModule.class);

            WXSDKEngine.registerModule("CNDeviceManager", CNDeviceManager.class);

            // Balance Module
            WXSDKEngine.registerModule("CNBanlance", CNBanlance.class);

            WXSDKEngine.registerModule("CNSQLite", CNSQLiteModule.class);

            WXSDKEngine.registerModule("CNDpth", CNDpth.class);

            // Result Module
            WXSDKEngine.registerModule("CNCResult", WXResultModule.class);
            
            // TOTP Module
            WXSDKEngine.registerModule("TotpWXModule", TotpWXModule.class);

            WXSDKEngine.registerComponent("acechartandroid", WXAChartComponent.class);
            WXSDKEngine.registerComponent("acechartandroidrose", WXAceRoseChartComponent.class);
            WXSDKEngine.registerComponent("acechartandroidpie", WXAcePieChartComponent.class);
            WXSDKEngine.registerComponent("acechartandroidstack", WXScatterPlotChartComponent.class);


            //  Iot Module
            WXSDKEngine.registerModule("CNIot", CNIot.class);

            WXSDKEngine.registerModule("CNWXBroadcast", CNWXBroadcastModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

        //通用
        WXDataManager.init(context);
        WXActionManager.init(context);
    }

    /**
     * Switches the engine to remote debugging through a websocket proxy. The proxy URL is built
     * from the ws scheme, the given host, port 8088 and the path /debugProxy/native. A null host
     * is concatenated as the text null.
     */
    public static void initDebugEnvironment(boolean isRemote, String host) {
        WXEnvironment.sRemoteDebugMode = isRemote;
        WXEnvironment.sRemoteDebugProxyUrl = "ws://" + host + ":8088/debugProxy/native";

        // The WXEnvironment fields are plain statics, so the engine reloads after they are set and
        // picks up the new debug mode and proxy URL.
        WXSDKEngine.reload();
    }

    /**
     * Registering a URL that is already in use replaces its action. Keys are compared by String
     * equality, so lookups need exactly the same URL text.
     */
    public static void registAction(String url,  CNCDispatcher.Action action) {
        actionMap.put(url, action);
    }

    /**
     * Removing a URL that was never registered does nothing.
     */
    public static void unRegistAction(String url) {
        actionMap.remove(url);
    }

    /**
     * Returns null for a URL that was never registered or has been unregistered, so callers must
     * check the result before running the action.
     */
    public static CNCDispatcher.Action getAction(String url) {
        return actionMap.get(url);
    }


}
