package com.alipay.mobile.nebulax.engine.cube.spa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5WebViewPathProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaengine.facade.NXEngineFactory;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineProxy;
import com.alipay.mobile.nebulax.engine.cube.setup.CubeJsiV8Worker;
import com.alipay.mobile.nebulax.engine.cube.viewwarp.NXCubeView;
import com.alipay.mobile.nebulax.engine.webview.NXWebViewEngine;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A mixed app's engine starts a page engine of the kind a page asks for; the cube engine starts only
 * once the web kernel it runs on is set up, else the page gets none (and falls back). A single-page
 * cube app's page reports a load it cannot make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineProxyCompTest {
    private final List<String> events = new ArrayList<>();
    private App app;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Before
    public void setUp() {
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        RVProxy.set(EventTracker.class, proxy(EventTracker.class, (p, m, a) -> {
            if ("event".equals(m.getName()) || "stub".equals(m.getName())) {
                events.add(m.getName() + ":" + (a[1] instanceof String ? a[1] : a[1].getClass().getSimpleName()));
            }
            return null;
        }));
        app = proxy(App.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getAppId": return "2021000002";
                case "getSceneParams": return new Bundle();
                case "bubbleFindNode": return p;
                case "getNodeId": return 5L;
                default: return m.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    @After
    public void tearDown() {
        RVProxy.set(RVEnvironmentService.class, null);
        RVProxy.set(EventTracker.class, null);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(H5WebViewPathProvider.class.getName());
    }

    @Test
    public void webPageEngineStartsAndCubeNeedsTheWebKernel() throws Exception {
        NXWebViewEngine webEngine = new NXWebViewEngine("2021000002", app);
        EngineProxyComp comp = new EngineProxyComp("2021000002", app, EngineType.WEB.name(), webEngine);
        Bundle startParams = new Bundle();
        startParams.putString("url", "https://m.example.com/index.html");

        RVEngine web = comp.initPageEngine(EngineType.WEB.name(), "https://m.example.com/a", startParams);
        assertTrue(web instanceof NXWebViewEngine);
        assertSame(startParams, web.getStartParams());

        // no kernel folder known: the cube engine's set-up fails and no page engine is handed out
        assertNull(comp.initPageEngine(EngineType.CUBE.name(), "https://m.example.com/b", startParams));
        assertTrue(!events.contains("stub:ck_jsfm_load"));

        // with the kernel's library there the engine goes on to load its framework script, which no package holds here
        File kernelDir = new File(H5Utils.getContext().getFilesDir(), "uc");
        assertTrue(new File(kernelDir, "lib").mkdirs() || new File(kernelDir, "lib").isDirectory());
        assertTrue(new File(kernelDir, "lib/libwebviewuc.so").createNewFile() || new File(kernelDir, "lib/libwebviewuc.so").exists());
        H5Utils.setProvider(H5WebViewPathProvider.class.getName(), proxy(H5WebViewPathProvider.class, (p, m, a) -> kernelDir.getPath()));
        assertNull(comp.initPageEngine(EngineType.CUBE.name(), "https://m.example.com/b", startParams));
        assertTrue(events.contains("stub:ck_jsfm_load"));

        comp.destroy();
        assertTrue(webEngine.isDestroyed());
    }

    @Test
    public void cubeWorkerRunsContextListenersOnceTheAppContextIsAttached() {
        CubeJsiV8Worker worker = new CubeJsiV8Worker(app, "https://2021000002.h5app.example/index.worker.js", null,
                new android.os.HandlerThread("cube"), null);
        final List<String> heard = new ArrayList<>();
        Worker.JsContextReadyListener first = () -> heard.add("first");
        worker.registerBizContextAttachListener(first);
        worker.registerBizContextAttachListener(first);
        assertTrue(heard.isEmpty());
        worker.setBizJsContextAttachReady();
        assertEquals(1, heard.size());
        worker.registerBizContextAttachListener(() -> heard.add("late"));
        assertEquals("late", heard.get(1));
        worker.destroy();
    }

    @Test
    public void singlePageAppWithoutItsScriptListReportsTheFailedLoad() {
        // the container's engine factory, as MpaasManifest registers it
        RVProxy.set(EngineFactory.class, new NXEngineFactory());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Bundle pageStartParams = new Bundle();
            Object page = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Page.class, H5Page.class}, (p, m, a) -> {
                switch (m.getName()) {
                    case "getApp":
                    case "bubbleFindNode": return app;
                    case "getStartParams": return pageStartParams;
                    case "getPageType": return "WEB_CUBE";
                    default: return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
                }
            });
            CreateParams createParams = new CreateParams();
            createParams.startParams = new Bundle();
            CubeEngineProxy engine = new CubeEngineProxy("2021000002", app);
            SpaCubeView view = new SpaCubeView(engine, activity, (Node) page, new SpaCKApp((Node) page, new Bundle(), "CUBE_1"), createParams);
            assertTrue(events.contains("stub:ck_spa_create_view"));

            LoadParams params = new LoadParams();
            params.url = "https://m.example.com/spa";
            view.load(params);
            assertTrue(events.contains("stub:ck_spa_load_appjs"));
            assertEquals(EngineType.CUBE.name(), pageStartParams.getBundle("feedbackParams").getString("nebula_render"));
            assertEquals("https://m.example.com/spa", view.getTargetUrl());
        } finally {
            RVProxy.set(EngineFactory.class, null);
        }
    }

    @Test
    public void aCubePageIsMadeForTheUrlItIsCreatedWith() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object page = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Page.class, H5Page.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getApp":
                case "bubbleFindNode": return app;
                default: return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
            }
        });
        final List<String> made = new ArrayList<>();
        CKApp ckApp = proxy(CKApp.class, (p, m, a) -> {
            made.add((String) a[1]);
            return new CKView(activity);
        });
        CreateParams createParams = new CreateParams();
        createParams.createUrl = "https://m.example.com/cube/index";
        NXCubeView view = new NXCubeView(new CubeEngineProxy("2021000002", app), activity, (Node) page, ckApp, createParams);
        assertEquals("[https://m.example.com/cube/index]", made.toString());
        assertEquals("https://m.example.com/cube/index", view.getTargetUrl());
    }
}
