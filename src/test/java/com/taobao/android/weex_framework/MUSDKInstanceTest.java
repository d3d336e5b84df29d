package com.taobao.android.weex_framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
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
 * A page instance made as HxWeexV2ContainerController makes it passes its template, data
 * and events to the native engine, reports the engine's answers to its render listener, and
 * releases the native side on destroy. The native engine is a host: {@link NativeEngine} stands in
 * for its entry points and only records what the instance hands it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = "com.taobao.android.weex_framework.jni",
        shadows = MUSDKInstanceTest.NativeEngine.class)
public class MUSDKInstanceTest {

    /** Stand-in for the native Weex 2 engine behind MUSInstanceNativeBridge: binds and records calls. */
    @Implements(MUSInstanceNativeBridge.class)
    public static class NativeEngine {
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected static long nativeBindInstance(MUSDKInstance instance, int type, int instanceId, boolean jsThreadMode,
                                                 boolean logLevelFlag, boolean traceLevelFlag, String pageId) {
            return 1000L + instance.getInstanceId();
        }

        @Implementation
        protected static void nativePrepare(long instancePtr, byte[] bundleData, String url, String config) {
            calls.add("prepare " + new String(bundleData, StandardCharsets.UTF_8) + " " + url);
        }

        @Implementation
        protected static void nativeRender(long instancePtr, String root, String externalData) {
            calls.add("render " + root);
        }

        @Implementation
        protected static void nativeRefresh(long instancePtr, String root, String externalData) {
            calls.add("refresh " + root);
        }

        @Implementation
        protected static void nativeFireEvent(long instancePtr, int nodeRef, MUSValue type, MUSValue data) {
            calls.add("event " + nodeRef + " " + type.getStringValue());
        }

        @Implementation
        protected static void nativeDestroyInstance(long instancePtr) {
            calls.add("destroy " + instancePtr);
        }
    }

    private final List<String> told = new ArrayList<>();
    private Application previousApp;

    @Before
    public void engineReady() throws Exception {
        NativeEngine.calls.clear();
        previousApp = MUSEnvironment.sApp;
        MUSEnvironment.sApp = RuntimeEnvironment.getApplication();
        setInitDone(true);
    }

    @After
    public void engineBack() throws Exception {
        MUSEnvironment.sApp = previousApp;
        setInitDone(false);
    }

    private static void setInitDone(boolean done) throws Exception {
        Field f = MUSEngine.class.getDeclaredField("initDone");
        f.setAccessible(true);
        f.setBoolean(null, done);
    }

    private MUSDKInstance newInstance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MUSDKInstance instance = (MUSDKInstance) MUSInstanceFactory.getInstance()
                .createInstance(activity, new MUSInstanceConfig());
        instance.registerRenderListener(new IMUSRenderListener() {
            public void onPrepareSuccess(MUSInstance i) { told.add("prepared"); }
            public void onRenderSuccess(MUSInstance i) { told.add("rendered"); }
            public void onRefreshSuccess(MUSInstance i) { told.add("refreshed"); }
            public void onRenderFailed(MUSInstance i, int code, String msg, boolean fatal) {
                told.add("render failed " + code + " " + msg + " fatal=" + fatal);
            }
            public void onRefreshFailed(MUSInstance i, int code, String msg, boolean fatal) { told.add("refresh failed " + code); }
            public void onForeground(MUSInstance i) { }
            public void onDestroyed(MUSDKInstance i) { told.add("destroyed"); }
            public void onJSException(MUSInstance i, int code, String msg) { told.add("js exception " + code); }
            public void onFatalException(MUSInstance i, int code, String msg) { }
        });
        return instance;
    }

    private static void idleWorker(MUSDKInstance instance) {
        shadowOf(instance.getWorkHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void templateAndDataReachTheEngineAndItsAnswersReachTheListenerUntilDestroy() throws Exception {
        MUSDKInstance instance = newInstance();
        JSONObject data = new JSONObject();
        data.put("title", "Orders");
        instance.initWithData("<tpl/>".getBytes(StandardCharsets.UTF_8),
                Uri.parse("http://localhost/pages/orders.wx?_mus_tpl=http%3A%2F%2Flocalhost%2Forders.js"));
        instance.render(data, null);
        instance.fireEvent(7, "click", new JSONObject());
        idleWorker(instance);
        assertTrue(instance.isRenderCalled());
        assertEquals(Arrays.asList(
                "prepare <tpl/> http://localhost/orders.js",
                "render {\"title\":\"Orders\"}",
                "event 7 click"), NativeEngine.calls);

        instance.renderSuccess();               // the engine's answers
        instance.reportJsException(101, "x is undefined");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("rendered", "js exception 101"), told);

        Looper worker = instance.getWorkHandler().getLooper();
        instance.destroy();
        assertTrue(instance.isDestroyed());
        worker.getThread().join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("destroy " + (1000L + instance.getInstanceId()), NativeEngine.calls.get(NativeEngine.calls.size() - 1));
        assertEquals("destroyed", told.get(told.size() - 1));
    }

    @Test
    public void refreshBeforeRenderIsHeldAndAFatalRenderFailureStopsTheInstance() {
        MUSDKInstance instance = newInstance();
        instance.initWithData("<tpl/>".getBytes(StandardCharsets.UTF_8), Uri.parse("http://localhost/p.wx"));
        JSONObject fresh = new JSONObject();
        fresh.put("n", 2);
        instance.refresh(fresh, null);
        instance.render(new JSONObject(), null);
        idleWorker(instance);
        assertEquals(Arrays.asList("prepare <tpl/> http://localhost/p.wx", "render {}", "refresh {\"n\":2}"),
                NativeEngine.calls);

        instance.renderFail(2, "template broken");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("render failed 2 template broken fatal=true"), told);
        instance.render(new JSONObject(), null);
        instance.refresh(fresh, null);
        idleWorker(instance);
        assertEquals(3, NativeEngine.calls.size());
        instance.destroy();
    }
}
