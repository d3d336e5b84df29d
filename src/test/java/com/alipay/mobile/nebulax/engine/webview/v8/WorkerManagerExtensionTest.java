package com.alipay.mobile.nebulax.engine.webview.v8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.EngineRouter;
import com.alibaba.ariver.engine.api.model.AppxVersionStore;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ProfileProvider;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebMessage;
import com.alipay.mobile.nebula.webview.APWebMessagePort;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulaengine.facade.NXWorkerFactory;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerFactory;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.engine.webview.SystemWebView;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The worker manager prepares the app's JS worker when the app is created, of the kind the config
 * picks; the worker and the page's render talk over a message channel once the render has spoken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkerManagerExtensionTest {
    private static final String APP_ID = "2021000001";
    private static final int PAGE_ID = 7;
    private static final String WORKER_ID = "https://" + APP_ID + ".h5app.example/index.worker.js";

    private final RVConfigService.Local config = new RVConfigService.Local();
    private final List<WorkerFactory.WorkerType> made = new CopyOnWriteArrayList<>();
    private final Map<String, Object> pageExtras = new HashMap<>();
    private final Map<String, Object> appData = new HashMap<>();
    private final Bundle appStartParams = new Bundle();
    private final Bundle pageStartParams = new Bundle();
    private SystemWebView kernelView;
    private H5WebView webView;
    private App app;
    private Page page;
    private BaseNebulaRender render;
    private Worker worker;
    private WorkerManagerExtension extension;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<?>[] types, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(WorkerManagerExtensionTest.class.getClassLoader(), types, handler);
    }

    @Before
    public void setUp() {
        kernelView = new SystemWebView(RuntimeEnvironment.getApplication());
        webView = new H5WebView(null, null, null, kernelView, null);
        RVProxy.set(RVConfigService.class, config);
        // The container's global set-up registers the environment service.
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        RVProxy.set(EventTracker.class, proxy(new Class<?>[]{EventTracker.class}, (p, m, a) -> null));
        H5Utils.setProvider(H5UCProvider.class.getName(), proxy(new Class<?>[]{H5UCProvider.class},
            (p, m, a) -> "getWebViewCoreSoPath".equals(m.getName()) ? "/data/uc/libwebviewuc.so" : null));
        // The container's factory (registered by MpaasManifest) makes the kind of worker asked for; the test notes each kind.
        WorkerFactory factory = new NXWorkerFactory();
        RVProxy.set(WorkerFactory.class, (type, app, userAgent, workerId, plugins, extra, initLatch) -> {
            Worker made = factory.createWorker(type, app, userAgent, workerId, plugins, extra, initLatch);
            this.made.add(type);
            return made;
        });
        appStartParams.putString("onlineHost", "https://" + APP_ID + ".h5app.example/");
        RVEngine engine = proxy(new Class<?>[]{RVEngine.class}, (p, m, a) -> "getEngineRouter".equals(m.getName())
            ? (EngineRouter) id -> id == null || id.equals(String.valueOf(PAGE_ID)) ? render : null : null);
        app = proxy(new Class<?>[]{App.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getAppId": return APP_ID;
                case "getAppType": return NebulaAppType.WEB_TINY;
                case "getStartParams": return appStartParams;
                case "getEngineProxy": return engine;
                case "getActivePage": return page;
                case "getData":
                    if (a.length == 2 && !appData.containsKey(((Class<?>) a[0]).getName())) {
                        appData.put(((Class<?>) a[0]).getName(), ((Class<?>) a[0]).newInstance());
                    }
                    return appData.get(((Class<?>) a[0]).getName());
                case "bubbleFindNode": return p;
                case "isDestroyed":
                case "getBooleanValue": return false;
                default: return null;
            }
        });
        page = proxy(new Class<?>[]{Page.class, H5Page.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getApp": return app;
                case "getRender": return render;
                case "getStartParams": return pageStartParams;
                case "getPageId": return PAGE_ID;
                case "getWebViewId": return PAGE_ID * 10;
                case "getExtra": return pageExtras.get(a[0]);
                case "setExtra": pageExtras.put((String) a[0], a[1]); return null;
                case "addJsBridgeReadyListener": ((Page.JsBridgeReadyListener) a[0]).onJsBridgeReady(); return null;
                case "isRenderReady":
                case "isExited": return false;
                default: return null;
            }
        });
        render = new BaseNebulaRender(engine, null, (com.alibaba.ariver.kernel.api.node.DataNode) page, null) {
            @Override
            public H5WebView getH5WebView() {
                return webView;
            }

            @Override
            public String getRenderId() {
                return String.valueOf(PAGE_ID);
            }

            @Override
            public void load(com.alibaba.ariver.engine.api.bridge.model.LoadParams params) {
            }

            @Override
            public void showErrorView(android.view.View errorView) {
            }

            @Override
            public void reload() {
            }

            @Override
            public void setTextSize(int size) {
            }
        };
    }

    @After
    public void tearDown() {
        if (worker != null) {
            worker.destroy();
        }
        RVProxy.set(RVConfigService.class, null);
        RVProxy.set(RVEnvironmentService.class, null);
        RVProxy.set(EventTracker.class, null);
        RVProxy.set(WorkerFactory.class, null);
        for (Class<?> type : new Class<?>[]{H5UCProvider.class, H5ProfileProvider.class}) {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(type.getName());
        }
    }

    /** Runs the app's creation as the container does and hands back the worker a page then asks for. */
    private Worker createAppAndWorker() {
        extension = new WorkerManagerExtension();
        extension.setNode(new WeakReference<>(app));
        extension.onAppCreate(app);
        long end = SystemClock.uptimeMillis() + 5000;
        while (made.isEmpty() && SystemClock.uptimeMillis() < end) {
            Thread.yield();
        }
        // The preparing thread notes the kind of worker after the factory returns, still holding the
        // worker lock: taking the lock waits for it to be done.
        try {
            Field lock = WorkerManagerExtension.class.getDeclaredField("workerLock");
            lock.setAccessible(true);
            synchronized (lock.get(extension)) {
                assertFalse(made.isEmpty());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        worker = extension.createWorker(page, WORKER_ID, "UA");
        return worker;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void listedAppGetsJsiWorkerThatTalksToThePageOverItsChannel() {
        config.putConfig("ta_jsiWorkerCfg", "{\"enable\":true,\"whiteList\":\"" + APP_ID + "\"}");
        JsiV8Worker jsiWorker = (JsiV8Worker) createAppAndWorker();
        assertEquals(1, made.size());
        assertEquals(WorkerFactory.WorkerType.JSIWorker, made.get(0));
        assertEquals("true", pageStartParams.getString("isJsiV8Worker"));

        jsiWorker.setRenderReady();
        jsiWorker.onPageCreate(page);
        APWebMessage handed = kernelView.getPostedWebMessages().get(0);
        assertEquals("__RENDER_WORKER_IPC_MP__", handed.getData());
        APWebMessagePort renderPort = handed.getPorts()[0];
        final List<String> renderGot = new CopyOnWriteArrayList<>();
        renderPort.setWebMessageCallback(new APWebMessagePort.APWebMessageCallback() {
            @Override
            public void onMessage(APWebMessagePort port, APWebMessage message) {
                renderGot.add(message.getData());
            }
        }, null);

        // Until the render has spoken on the channel, the worker's messages take the engine's way.
        assertFalse(jsiWorker.tryPostMessageByMessageChannel(PAGE_ID, "early"));
        // a message without data, or none at all, is passed over and the channel goes on
        renderPort.postMessage(new APWebMessage(null));
        renderPort.postMessage(null);
        renderPort.postMessage(new APWebMessage("{\"hello\":1}"));
        waitFor(() -> pageExtras.containsKey("$$MC_GOT_MSG$$"));
        jsiWorker.postMessageFromScript(PAGE_ID, "{\"reply\":2}");
        waitFor(() -> !renderGot.isEmpty());
        assertEquals(1, renderGot.size());
        assertEquals("{\"reply\":2}", renderGot.get(0));
    }

    @Test
    public void blackListWinsAndMismatchedVersionsDropThePreparedWorker() {
        config.putConfig("ta_jsiWorkerCfg", "{\"enable\":true,\"whiteList\":\"*\",\"blackList\":\"" + APP_ID + "\"}");
        Worker first = createAppAndWorker();
        assertEquals(WorkerFactory.WorkerType.V8Worker, made.get(0));
        assertTrue(first instanceof NXV8Worker);
        assertEquals("false", pageStartParams.getString("isJsiV8Worker"));
        // once the render is ready the V8 worker hands the page its end of a message channel
        first.setRenderReady();
        waitFor(() -> !kernelView.getPostedWebMessages().isEmpty());
        assertEquals("__RENDER_WORKER_IPC_MP__", kernelView.getPostedWebMessages().get(0).getData());
        assertTrue(pageExtras.get("$$MESSAGE_CHANNEL$$") instanceof APWebMessagePort);
        APWebMessagePort renderPort = kernelView.getPostedWebMessages().get(0).getPorts()[0];
        renderPort.postMessage(null);
        renderPort.postMessage(new APWebMessage("{\"hello\":1}"));
        waitFor(() -> pageExtras.containsKey("$$MC_GOT_MSG$$"));
        assertTrue(pageExtras.containsKey("$$MC_GOT_MSG$$"));
        // a message to the worker is answered with whether its script prevented it
        final List<JSONObject> answers = new CopyOnWriteArrayList<>();
        first.postMessage("{\"tap\":1}", answers::add);
        assertEquals(1, answers.size());
        assertFalse(answers.get(0).getBooleanValue("prevented"));

        // The worker is kept while render and worker run one framework version (or one is unknown).
        AppxVersionStore versions = app.getData(AppxVersionStore.class, true);
        versions.renderVersion = "1.2";
        assertSame(first, extension.createWorker(page, WORKER_ID, "UA"));
        versions.workerVersion = "1.2";
        assertSame(first, extension.createWorker(page, WORKER_ID, "UA"));
        versions.workerVersion = "1.1";
        Worker remade = extension.createWorker(page, WORKER_ID, "UA");
        assertTrue(first.isDestroyed());
        assertFalse(remade == first);
        worker = remade;
    }

    @Test
    public void jsApiCachesGoIntoTheStartParamsOnlyForListedApisAndApps() {
        config.putConfig("ta_jsiWorkerCfg", "{\"enable\":true,\"whiteList\":\"" + APP_ID + "\"}");
        config.putConfig("h5_jsApiCacheWhitelist", "jsApi_remoteLog:onRemoteLog,jsApi_userInfo|" + APP_ID + ",2021000009");
        JSONObject user = new JSONObject();
        user.put("nick", "ann");
        H5Utils.setProvider(H5ProfileProvider.class.getName(), proxy(new Class<?>[]{H5ProfileProvider.class}, (p, m, a) -> user));
        JsiV8Worker jsiWorker = (JsiV8Worker) createAppAndWorker();
        jsiWorker.setWorkerReady();
        jsiWorker.setRenderReady();
        JSONObject startParams = jsiWorker.getInjectedStartParams();
        assertEquals("onRemoteLog", startParams.getString("jsApi_remoteLog"));
        assertEquals("ann", startParams.getJSONObject("jsApi_userInfo").getString("nick"));
        assertNull(startParams.get("jsApi_systemInfo"));
        worker.destroy();

        config.putConfig("h5_jsApiCacheWhitelist", "jsApi_remoteLog:onRemoteLog,jsApi_userInfo|2021000009");
        made.clear();
        JsiV8Worker other = (JsiV8Worker) createAppAndWorker();
        other.setWorkerReady();
        other.setRenderReady();
        assertNotNull(other.getInjectedStartParams());
        assertNull(other.getInjectedStartParams().get("jsApi_remoteLog"));
        assertNull(other.getInjectedStartParams().get("jsApi_userInfo"));
    }
}
