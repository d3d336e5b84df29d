package com.alipay.mobile.nebulax.engine.webview.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.engine.webview.NXWebViewEngine;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.NXEnvironmentServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTrace;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** The web view engine makes a page's render; the render loads a page's URL into its web view after the permission check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NXWebViewRenderTest {

    @After
    public void tearDown() {
        RVProxy.set(EventTracker.class, null);
        RVProxy.set(RVEnvironmentService.class, null);
        ShadowTrace.doNotUseSetCrashOnIncorrectUsage(true);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<?>[] types, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(NXWebViewRenderTest.class.getClassLoader(), types, handler);
    }

    @Test
    public void renderLoadsAllowedUrlsAndSendsRefusedSchemesToTheErrorPage() throws Exception {
        RVProxy.set(EventTracker.class, proxy(new Class<?>[]{EventTracker.class}, (p, m, a) -> null));
        // Each load opens the render-framework trace section again, as Android's trace allows.
        ShadowTrace.doNotUseSetCrashOnIncorrectUsage(false);
        // The container's global set-up registers the environment service.
        RVProxy.set(RVEnvironmentService.class, new NXEnvironmentServiceImpl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle startParams = new Bundle();
        startParams.putString("appId", "20000067");
        Map<String, Object> pageData = new HashMap<>();
        App app = proxy(new Class<?>[]{App.class}, (p, m, a) -> "isTinyApp".equals(m.getName()) ? false : null);
        Object page = proxy(new Class<?>[]{Page.class, H5Page.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getApp": return app;
                case "bubbleFindNode": return app;
                case "getEmbedType": return EmbedType.NO;
                case "getWebViewId": return 11;
                case "getPageId": return 1;
                case "getData":
                    pageData.putIfAbsent(((Class<?>) a[0]).getName(), new EventTrackStore());
                    return pageData.get(((Class<?>) a[0]).getName());
                default: return m.getReturnType() == boolean.class ? false : null;
            }
        });
        CreateParams createParams = new CreateParams();
        createParams.startParams = startParams;
        createParams.createUrl = "https://m.example.com/index.html";
        NXWebViewEngine engine = new NXWebViewEngine("20000067", app);

        BaseNebulaRender render = (BaseNebulaRender) engine.createRender(activity, (Page) page, createParams);
        WebView webView = (WebView) render.getView();
        assertTrue(render.getH5WebView().getSettings().getUserAgentString().contains(" NebulaX/1.0.0 "));

        LoadParams params = new LoadParams();
        params.url = "https://m.example.com/detail?id=3";
        render.load(params);
        assertEquals("https://m.example.com/detail?id=3", shadowOf(webView).getLastLoadedUrl());

        params.url = "weird://pay?amount=1";
        render.load(params);
        assertEquals("https://render.alipay.com/p/s/h5misc/resource_error?url=" + URLEncoder.encode("weird://pay?amount=1", "UTF-8"),
            shadowOf(webView).getLastLoadedUrl());

        // the finished page is listed among the page's requests, as the engine's adapter sees them
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://m.example.com/detail?id=3");
        assertTrue(render.getWebViewAdapter().getWebViewClient().getRequestMap().containsKey("https://m.example.com/detail?id=3"));
    }
}
