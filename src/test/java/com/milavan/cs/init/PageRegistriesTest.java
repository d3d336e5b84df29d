package com.milavan.cs.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.widget.TextView;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.NebulaXCompat;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.milavan.base.service.BgxConfigService;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.minisdk.extension.TempBridgeExtension;
import com.milavan.sdk.common.webview.WVWebviewActivity;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.Action;
import com.milavan.wireless.task.BootManager;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plug-ins and modules that the start-up tasks put in the pages' registries, reached by a page's
 * call through each registry after the app's start (and the idle graph the home screen starts).
 * Own sandbox (com.milavan.cs.init.registries holds no classes): the tasks fill the app's singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.milavan.cs.init.registries", "com.taobao.android.weex_framework.jni"},
        shadows = PageRegistriesTest.NativeEngine.class)
public class PageRegistriesTest {

    /** Stand-in for the native Weex 2 engine: binds a page and records what the page's callbacks get. */
    @Implements(MUSInstanceNativeBridge.class)
    public static class NativeEngine {
        static final List<JSONObject> callbacks = Collections.synchronizedList(new ArrayList<JSONObject>());

        @Implementation
        protected static long nativeBindInstance(MUSDKInstance instance, int type, int instanceId, boolean jsThreadMode,
                                                 boolean logLevelFlag, boolean traceLevelFlag, String pageId) {
            return 1000L + instanceId;
        }

        @Implementation
        protected static void nativeInvokeCallback(long instancePtr, int func, MUSValue[] args, boolean keepAlive) {
            callbacks.add(JSON.parseObject(args[0].getStringValue()));
        }
    }

    private final boolean bgx = Switcher.BGX;
    private CsApp app;

    private static void idleUntil(String task) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(task) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(task, BootManager.getInstance().isInited(task));
    }

    @Before
    public void startAfterConsent() throws Exception {
        app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        app.getSharedPreferences("security_guard_static_store", Context.MODE_PRIVATE).edit()
                .putString("app_key_0", "test-app-key").commit();
        app.onCreate();
        idleUntil(TaskGenerator.LOGIN_SDK);
    }

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
        MUSEnvironment.sApp = null;
        setEngineReady(false);
        RVProxy.set(RVEnvironmentService.class, null);
    }

    /** The idle graph, started as the home screen starts it; waits until this run has done the tasks. */
    private void runIdleGraph(String... tasks) throws InterruptedException {
        final List<String> done = Collections.synchronizedList(new ArrayList<String>());
        Action<String> finished = new Action<String>() {
            @Override
            public void onAction(String task) {
                done.add(task);
            }
        };
        for (String task : tasks) {
            BootManager.getInstance().registerListener(task, finished);
        }
        BootManager.getInstance().start(app, new TaskGenerator().getIdleTask());
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.containsAll(Arrays.asList(tasks)) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (String task : tasks) {
            BootManager.getInstance().unRegisterListener(task, finished);
        }
        assertTrue(done.toString(), done.containsAll(Arrays.asList(tasks)));
    }

    private static void setEngineReady(boolean ready) throws Exception {
        Field f = MUSEngine.class.getDeclaredField("initDone");
        f.setAccessible(true);
        f.setBoolean(null, ready);
    }

    @Test
    public void windVanePagesReachTheCourierPluginsByTheirNames() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<JSONObject> answers = new ArrayList<>();
        WVCallBackContext callback = new WVCallBackContext(null) {
            @Override
            public void success(String data) {
                answers.add(JSON.parseObject(data));
            }
        };

        assertTrue(WVPluginManager.createPlugin("CnConfigPlugin", page, null).execute("getConfig", "{}", callback));
        assertEquals("android", answers.get(0).getString("osPlatform"));
        assertEquals("7.13.0", answers.get(0).getString("appVersion"));
        assertTrue(WVPluginManager.createPlugin("CnUserPlugin", page, null).execute("getUserInfo", "{}", callback));
        assertTrue(answers.get(1).getJSONObject("user").containsKey("cpUser"));
        assertTrue(WVPluginManager.createPlugin("CnRouterPlugin", page, null)
                .execute("openWeb", "{\"url\":\"https://h5.example/help\"}", callback));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WVWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(WVPluginManager.createPlugin("CnWebPlugin", page, null).execute("close", "{}", callback));
        assertTrue(page.isFinishing());
        assertEquals(4, answers.size());
    }

    @Test
    public void weex2PageCallsReachTheWeex2ModulesAndTheRestGoToTheWeexModules() throws Exception {
        idleUntil(TaskGenerator.DELIVERY);
        idleUntil(TaskGenerator.BGX_WEEX_MODULE);
        MUSEnvironment.sApp = app;
        setEngineReady(true);
        NativeEngine.callbacks.clear();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MUSDKInstance page = (MUSDKInstance) MUSInstanceFactory.getInstance().createInstance(screen, new MUSInstanceConfig());

        page.callModuleMethod(MUSValue.ofString("CNCFile"), MUSValue.ofString("writeFile"), new MUSValue[]{
                MUSValue.ofString("note.txt"), MUSValue.ofString("picked up"), MUSValue.ofFunction(1)});
        JSONObject hit = JSON.parseObject("{\"action\":\"tap\",\"pageName\":\"orders\"}");
        page.callModuleMethod(MUSValue.ofString("userTrack"), MUSValue.ofString("hitWithPageName"),
                new MUSValue[]{MUSValue.ofJSON(hit), MUSValue.ofFunction(2)});
        // "CNCWBEnv" is a Weex module only: the bridge adapter hands the call on to it
        page.callModuleMethod(MUSValue.ofString("CNCWBEnv"), MUSValue.ofString("getEnv"),
                new MUSValue[]{MUSValue.ofFunction(3)});
        shadowOf(page.getWorkHandler().getLooper()).idle();

        assertEquals("picked up", new String(Files.readAllBytes(
                new File(screen.getFilesDir(), "cnfile/note.txt").toPath()), "UTF-8"));
        assertEquals(3, NativeEngine.callbacks.size());
        for (JSONObject answer : NativeEngine.callbacks) {
            assertTrue(answer.toJSONString(), answer.getBooleanValue("success"));
        }
        assertEquals("work_bench", NativeEngine.callbacks.get(2).getJSONObject("data").getJSONObject("env").getString("appName"));
        page.destroy();
    }

    /** Calls the hybrid engine's API as a Weex page does, through its module. */
    private static JSONObject callHybrid(WXSDKInstance page, String method, String params) {
        final List<Object> answers = new ArrayList<>();
        JSONObject data = new JSONObject();
        data.put("method", method);
        data.put("params", params);
        page.callModule("CNHWeexModule", "invoke", new JSONArray(Arrays.<Object>asList(data, new JSCallback() {
            @Override
            public void invoke(Object answer) {
                answers.add(answer);
            }

            @Override
            public void invokeAndKeepAlive(Object answer) {
                answers.add(answer);
            }
        })));
        assertEquals(1, answers.size());
        Object answer = answers.get(0);
        return answer instanceof JSONObject ? (JSONObject) answer : JSON.parseObject(answer.toString());
    }

    @Test
    public void hybridEnginePagesGetTheScreenshotTheAppEnvAndTracking() throws Exception {
        runIdleGraph(TaskGenerator.HYBRIDENGINE, TaskGenerator.MINI);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(new TextView(screen));
        shadowOf(Looper.getMainLooper()).idle();
        WXSDKInstance page = new WXSDKInstance(screen);

        assertFalse(callHybrid(page, "getScreenshot", "{\"scale\":0.5}").getString("base64String").isEmpty());
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        assertEquals(config.appKey, callHybrid(page, "getAppEnv", "{}").getString("appKey"));
        assertEquals("{}", callHybrid(page, "utClick", "{\"clickName\":\"pickup\"}").toJSONString());
    }

    @Test
    public void miniProgramPagesReachDpThePermissionProviderAndTheSyncHandler() throws Exception {
        runIdleGraph(TaskGenerator.MINI);
        final List<JSONObject> replies = new ArrayList<>();
        BridgeCallback callback = new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject response, boolean keepCallback) {
                replies.add(response);
            }
        };
        ApiContext page = new ApiContext() {
            public Activity getActivity() { return null; }
            public Context getAppContext() { return app; }
            public String getAppId() { return "2021001"; }
            public String getPluginId() { return null; }
            public String getSourceProcess() { return null; }
            public boolean isFromRemote() { return false; }
            public void sendEvent(String event, JSONObject data, SendToWorkerCallback c) { }
        };
        TempBridgeExtension bridge = new TempBridgeExtension();
        bridge.dp(JSON.parseObject("{\"method\":\"execute\"}"), null, page, callback);
        bridge.dp(JSON.parseObject("{\"method\":\"other\"}"), null, page, callback);
        assertEquals(2, replies.size());
        assertTrue(replies.get(0).getBooleanValue("success"));
        assertEquals("unknown error", replies.get(1).getString("errorMessage"));

        H5NewJSApiPermissionProvider permissions =
                (H5NewJSApiPermissionProvider) H5Utils.getProvider(H5NewJSApiPermissionProvider.class.getName());
        assertTrue(permissions.ifExpiredByUrl("https://shop.example.com/list.html"));

        // a sync message as the sync channel pushes it, once a mini app has set the container up
        // (NXUtils registers the environment service): app 2021001 at 1.0.2 is stored
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        JSONObject appInfo = new JSONObject();
        appInfo.put("appId", "2021001");
        appInfo.put("version", "1.0.2");
        JSONObject entry = new JSONObject();
        entry.put("appInfo", appInfo.toJSONString());
        entry.put("extendInfo", new JSONObject());
        JSONObject syncInfo = JSON.parseObject("{\"protocol\":{\"version\":\"1.0\"}}");
        syncInfo.put("appInfoList", new JSONArray(Collections.<Object>singletonList(entry.toJSONString())));
        JSONObject payload = new JSONObject();
        payload.put("syncType", "APP_SYNC");
        payload.put("syncInfo", syncInfo);
        JSONObject line = new JSONObject();
        line.put("pl", payload.toJSONString());
        Bundle sync = new Bundle();
        sync.putString("message", new JSONArray(Collections.<Object>singletonList(line)).toJSONString());
        // the sync channel (a host) hands the message to the handlers registered for it
        java.util.Map<NebulaXCompat.Event, java.util.List<NebulaXCompat.Handler>> handlers =
                org.robolectric.util.ReflectionHelpers.getStaticField(NebulaXCompat.class, "HANDLERS");
        for (NebulaXCompat.Handler handler : handlers.get(NebulaXCompat.Event.RECEIVE_SYNC)) {
            handler.handleEvent(NebulaXCompat.Event.RECEIVE_SYNC, sync);
        }
        AppInfoQuery query = new AppInfoQuery("2021001").version("1.0.2");
        for (int i = 0; i < 100 && AppInfoStorage.getInstance().getAppInfo(query, false) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("2021001", AppInfoStorage.getInstance().getAppInfo(query, false).getAppId());
    }
}
