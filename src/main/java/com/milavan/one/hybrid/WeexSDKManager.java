/*
 * Process-wide setup for a Weex hybrid container, held by a lazily created singleton. An
 * initialize overload or initializeWithAliWeex stores the application and app identity, starts the
 * Weex engine (directly, through AliWeex, or not at all), registers custom components and modules,
 * and opens a DataKeepEx store. The getters for context, store, adapters and InitConfig return
 * null until one of those calls has set them. A static map from string ids to JSCallbacks is
 * shared by all callers: invoke and invokeAndKeepAlive look a callback up and pass it a
 * HybridResponse, and destory empties the map. getResponseMap shapes a HybridResponse into the
 * data/success/message map sent to script.
 */
package com.milavan.one.hybrid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.alibaba.aliweex.adapter.adapter.PhenixBasedDrawableLoader;
import com.alibaba.aliweex.adapter.adapter.WXAPMGeneratorAdapter;
import com.alibaba.aliweex.adapter.adapter.WXUserTrackAdapter;
import com.alibaba.aliweex.adapter.adapter.WXWebSocketProvider;
import com.alibaba.aliweex.utils.WXUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.ILoginAdapter;
import com.milavan.one.hybrid.common.base.IUploadImageAdapter;
import com.milavan.one.hybrid.common.component.VoiceInputComponent;
import com.milavan.one.hybrid.common.component.WXInput;
import com.milavan.one.hybrid.common.component.WXViewpager;
import com.milavan.one.hybrid.common.module.HybridModuleRegister;
import com.milavan.one.hybrid.common.module.bluetooth.BleModule;
import com.milavan.one.hybrid.common.module.bluetooth.BluetoothModule;
import com.milavan.one.hybrid.common.module.bluetooth.CNBluetoothModule;
import com.milavan.one.hybrid.common.module.bluetooth.CNCZintModule;
import com.milavan.one.hybrid.common.module.bluetooth.DynamicPrintModule;
import com.milavan.one.hybrid.common.module.bluetooth.PrinterProtocolModule;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.milavan.one.hybrid.common.utils.JsonUtil;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.weex.adapter.ImageAdapter;
import com.milavan.sdk.top.HttpEngine;
import com.litesuits.common.data.DataKeeper;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.amap.component.WXMapCircleComponent;
import com.taobao.weex.amap.component.WXMapInfoWindowComponent;
import com.taobao.weex.amap.component.WXMapMarkerComponent;
import com.taobao.weex.amap.component.WXMapPolyLineComponent;
import com.taobao.weex.amap.component.WXMapPolygonComponent;
import com.taobao.weex.amap.component.WXMapViewComponent;
import com.taobao.weex.amap.module.WXMapModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

public class WeexSDKManager {
    private static final String TAG = "WeexSDKManager";
    /**
     * Static and shared by every caller. An entry stays until destory() runs or the same id is
     * stored again; invoking a callback does not remove its entry.
     */
    public static HashMap<String, JSCallback> callbackMap = new HashMap();
    /**
     * Built from the SDK version constant when the class loads. initializeWithAliWeex uses it as
     * the key for fetching the framework script from cache.
     */
    public static String FRAMEWORK_JS_URL = "http://h5.m.taobao.com/app/weex/" + WXEnvironment.WXSDK_VERSION + "/weex.js";
    private static WeexSDKManager instance;
    private String appName;
    private String appGroup;
    private Application application;
    private boolean isDebug;
    private DataKeeper dataKeeper = null;
    private IUploadImageAdapter imageUploadAdapter;
    private ILoginAdapter loginAdapter;
    private HttpEngine topHttpEngin;
    /**
     * Defaults to true, so registerModule also registers each module with NebulaUtil unless this
     * is turned off first.
     */
    private boolean needRegisterNebula = true;
    /**
     * Only initializeWithAliWeex assigns this. The other init paths leave it null.
     */
    InitConfig initConfig = null;

    public HttpEngine getTopHttpEngin() {
        return this.topHttpEngin;
    }

    public void setTopHttpEngin(HttpEngine topHttpEngin) {
        this.topHttpEngin = topHttpEngin;
    }

    private WeexSDKManager() {
    }

    /**
     * Double-checked creation. The unlocked check skips locking once instance exists, and the
     * check inside the lock stops two first callers from both constructing.
     */
    public static WeexSDKManager getInstance() {
        if (instance == null) {
            synchronized ("WeexSDKManager") {
                if (instance == null) {
                    instance = new WeexSDKManager();
                }
            }
        }

        return instance;
    }

    /**
     * Passes null image-upload, user-track and login adapters and, through the next overload,
     * always starts the Weex SDK.
     */
    public void initialize(Application application, boolean isDebug, String appName, String appGroup) {
        this.initialize(application, isDebug, appName, appGroup, null, null, null);
    }

    /**
     * Delegates with isInitWeexSdk set to true.
     */
    public void initialize(Application application, boolean isDebug, String appName, String appGroup, IUploadImageAdapter imageUploadAdapter, IWXUserTrackAdapter userTrackAdapter, ILoginAdapter loginAdapter) {
        this.initialize(application, true, isDebug, appName, appGroup, imageUploadAdapter, userTrackAdapter, loginAdapter);
    }

    public void initialize(Application application, boolean isInitWeexSdk, boolean isDebug, String appName, String appGroup, IUploadImageAdapter imageUploadAdapter, IWXUserTrackAdapter userTrackAdapter, ILoginAdapter loginAdapter) {
        this.application = application;
        this.isDebug = isDebug;
        this.appName = appName;
        this.appGroup = appGroup;
        this.loginAdapter = loginAdapter;
        // Runs after appName is stored, because initCNLog passes this.appName to CNLog.init.
        this.initCNLog(this.application.getApplicationContext(), isDebug);
        // With false, no engine start happens here, but the adapter, registrations and store below
        // are still set up.
        if (isInitWeexSdk) {
            WXSDKEngine.addCustomOptions("appName", appName);
            WXSDKEngine.addCustomOptions("appGroup", appGroup);
            WXSDKEngine.initialize(this.application, (new InitConfig.Builder()).setImgAdapter(new ImageAdapter()).setUtAdapter(userTrackAdapter).setApmGenerater(new WXAPMGeneratorAdapter()).build());
        }

        this.setImageUploadAdapter(imageUploadAdapter);
        // Runs after the engine start above, when that start is requested.
        this.registerComponentsAndModules();
        // Each initialize call replaces the store, always under the name "cn_weex_sdk".
        this.dataKeeper = new DataKeepEx(this.application, "cn_weex_sdk");
    }

    /**
     * Unlike initialize, this path leaves loginAdapter untouched, builds and keeps an InitConfig,
     * and hands engine start-up to AliWeex and AliWeexHelper.
     */
    public void initializeWithAliWeex(Application application, boolean isDebug, String appName, String appGroup, IWXUserTrackAdapter userTrackAdapter, IUserModuleAdapter userModuleAdapter) {
        this.application = application;
        this.isDebug = isDebug;
        this.appName = appName;
        this.appGroup = appGroup;
        WXSDKEngine.addCustomOptions("appName", appName);
        WXSDKEngine.addCustomOptions("appGroup", appGroup);
        // An empty result is only logged. That empty or null value still goes into setFramework
        // below.
        String framework = WXUtil.getZCacheFromUrl("weex", FRAMEWORK_JS_URL);
        if (TextUtils.isEmpty(framework)) {
            WXLogUtils.e("TBWXSDKEngine", "TBWXSDKEngine: WV obtain  FRAMEWORK_JS failed");
        }

        AliWeex.Config.Builder builder = new AliWeex.Config.Builder();
        // The config adapter always returns an empty map and the passed default value, so every
        // remote config lookup gets a default.
        builder.setShareModuleAdapter(null).setUserModuleAdapter(userModuleAdapter).setEventModuleAdapter(null).setImgLoaderAdapter(new ImageAdapter()).setConfigAdapter(new IConfigAdapter() {
            @Override
            public Map<String, String> getConfigs(String s) {
                return new HashMap();
            }

            @Override
            public String getConfig(String group, String key, String defaultValue) {
                return defaultValue;
            }
        });
        // AliWeex is configured before initConfig is built and before AliWeexHelper.initSDKEngine
        // runs.
        AliWeex.getInstance().initWithConfig(application, builder.build());
        // Stored in the field, not passed to an engine here. Falls back to WXUserTrackAdapter when
        // no user-track adapter is given.
        this.initConfig = (new InitConfig.Builder()).setImgAdapter(new ImageAdapter()).setUtAdapter(userTrackAdapter == null ? new WXUserTrackAdapter() : userTrackAdapter).setFramework(framework).setDrawableLoader(new PhenixBasedDrawableLoader()).setWebSocketAdapterFactory(new WXWebSocketProvider()).setApmGenerater(new WXAPMGeneratorAdapter()).build();
        AliWeexHelper.initSDKEngine();
        this.setImageUploadAdapter(imageUploadAdapter);
        this.registerComponentsAndModules();
        this.dataKeeper = new DataKeepEx(this.application, "cn_weex_sdk");
    }

    /**
     * Only set through setDatabase. Stays null until that is called.
     */
    private Database database = null;

    public Database getDatabase() {
        return this.database;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    /**
     * All registrations share one try block. The first one that throws skips every later one,
     * including the map support and HybridModuleRegister.registerAll, and the exception is only
     * printed. The strings are the tag and module names that script code uses.
     */
    private void registerComponentsAndModules() {
        try {
            WXSDKEngine.registerComponent("cnc-viewpager", WXViewpager.class);
            WXSDKEngine.registerComponent("cnc-input", WXInput.class);
            WXSDKEngine.registerModule("CNCBluetoothPrinterManager", BluetoothModule.class);
            WXSDKEngine.registerModule("CNCZint", CNCZintModule.class);
            WXSDKEngine.registerModule("CNCDynamicPrint", DynamicPrintModule.class);
            WXSDKEngine.registerModule("CNCBluetoothPrinterProtocol", PrinterProtocolModule.class);
            WXSDKEngine.registerModule("BLE", BleModule.class);
            WXSDKEngine.registerModule("CNBluetooth", CNBluetoothModule.class);
            WXSDKEngine.registerComponent(new SimpleComponentHolder(VoiceInputComponent.class), false, "cnc-voice-input");
            this.registAmapModule();
            HybridModuleRegister.registerAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Probes with Class.forName so map support is registered only when that class can be loaded.
     * Any failure during the registrations is printed and swallowed.
     */
    private void registAmapModule() {
        try {
            boolean isHasAmapModule = false;

            try {
                Class<?> aClass = Class.forName("com.taobao.weex.amap.module.WXMapModule");
                if (null != aClass) {
                    isHasAmapModule = true;
                }
            } catch (ClassNotFoundException e) {
                isHasAmapModule = false;
            }

            if (!isHasAmapModule) {
                return;
            }

            WXSDKEngine.registerModule("amap", WXMapModule.class);
            WXSDKEngine.registerComponent("weex-amap-circle", WXMapCircleComponent.class);
            WXSDKEngine.registerComponent("weex-amap-info-window", WXMapInfoWindowComponent.class);
            WXSDKEngine.registerComponent("weex-amap-marker", WXMapMarkerComponent.class);
            WXSDKEngine.registerComponent("weex-amap-polygon", WXMapPolygonComponent.class);
            WXSDKEngine.registerComponent("weex-amap-polyline", WXMapPolyLineComponent.class);
            WXSDKEngine.registerComponent("weex-amap", WXMapViewComponent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers with the Weex engine under type, then with NebulaUtil unless
     * setNeedRegisterNebula(false) was called. If the engine call throws, Nebula registration is
     * skipped and the exception reaches the caller.
     */
    public <T extends BaseCNCHybridModule> void registerModule(String type, Class<T> clazz) throws Exception {
        WXSDKEngine.registerModule(type, clazz);
        if (this.needRegisterNebula) {
            NebulaUtil.registerPlugAction(type, clazz);
        }

    }

    /**
     * Uses the class's simple name as the type; for example, a class named FooModule is registered
     * as "FooModule".
     */
    public <T extends BaseCNCHybridModule> void registerModule(Class<T> clazz) throws Exception {
        this.registerModule(clazz.getSimpleName(), clazz);
    }

    /**
     * Affects only registerModule calls made after it.
     */
    public void setNeedRegisterNebula(boolean needRegisterNebula) {
        this.needRegisterNebula = needRegisterNebula;
    }

    /**
     * Only the context and this.appName reach CNLog.init, so appName must already be assigned.
     */
    private void initCNLog(Context context, boolean isDebug) {
        CNLog.init(context, this.appName);
    }

    /**
     * Replaces any callback already stored under the same id.
     */
    public static void addCallback(String id, JSCallback jsCallback) {
        callbackMap.put(id, jsCallback);
    }

    public static JSCallback getCallback(String id) {
        return callbackMap.get(id);
    }

    /**
     * An unknown id is silently ignored. Uses the plain invoke, unlike invokeAndKeepAlive, and the
     * map entry remains either way.
     */
    public static void invoke(String id, HybridResponse response) {
        JSCallback jsCallback = getCallback(id);
        if (jsCallback != null) {
            jsCallback.invoke(response);
        }

    }

    /**
     * For callbacks that must fire more than once, such as repeated results for the same id.
     * Unknown ids are ignored.
     */
    public static void invokeAndKeepAlive(String id, HybridResponse response) {
        JSCallback jsCallback = getCallback(id);
        if (jsCallback != null) {
            jsCallback.invokeAndKeepAlive(response);
        }

    }

    /**
     * response must not be null, since response.data is read first. Traces: null data becomes an
     * empty Object; the String "{\"a\":1}" passes the JSON check and is parsed into a fastjson
     * object; the String "hello" stays a string; any other type is put in unchanged.
     */
    public static Map<String, Object> getResponseMap(HybridResponse response) {
        Map<String, Object> result = new HashMap();
        if (response.data == null) {
            // Keeps the data key present with a non-null value even when the response carries
            // none.
            result.put("data", new Object());
        } else if (response.data instanceof String) {
            if (JsonUtil.isJsonFormat((String)response.data)) {
                result.put("data", JSON.parse((String)response.data));
            } else {
                result.put("data", response.data);
            }
        } else {
            result.put("data", response.data);
        }

        result.put("success", response.success);
        result.put("message", response.message);
        return result;
    }

    /**
     * Static, so it drops every stored callback for all callers, not just one page's.
     */
    public static void destory() {
        callbackMap.clear();
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    public DataKeeper getDataKeeper() {
        return this.dataKeeper;
    }

    public IUploadImageAdapter getImageUploadAdapter() {
        return this.imageUploadAdapter;
    }

    public void setImageUploadAdapter(IUploadImageAdapter imageUploadAdapter) {
        this.imageUploadAdapter = imageUploadAdapter;
    }

    public ILoginAdapter getLoginAdapter() {
        return this.loginAdapter;
    }

    public void setLoginAdapter(ILoginAdapter loginAdapter) {
        this.loginAdapter = loginAdapter;
    }

    /**
     * Returns the Application from the last init call, or null before any.
     */
    public Application getContext() {
        return this.application;
    }

    /**
     * Null unless initializeWithAliWeex has run.
     */
    public InitConfig getInitConfig() {
        return this.initConfig;
    }

    /**
     * Any Throwable is logged and turned into null, so callers must handle a null method map.
     */
    public static String moduleMethodMapsWithName(String name) {
        try {
            return WXModuleManager.getModuleMethods(name);
        } catch (Throwable e) {
            CNLog.e(e);
            return null;
        }
    }

    /**
     * Errors are logged and give null, which callers cannot tell apart from a module call that
     * itself returns null.
     */
    public static Object callV1Module(WXSDKInstance instance, String module, String name, JSONArray params) {
        try {
            return instance.callModule(module, name, params);
        } catch (Throwable e) {
            CNLog.e(e);
            return null;
        }
    }
}
