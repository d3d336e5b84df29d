package com.alipay.mobile.nebulax.integration.mpaas.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebViewClient;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The error page the view factory hands out fills the bundled template and loads it into the failed page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ErrorPageViewImplTest {
    private static final String URL = "https://shop.example/a?b=$1";

    private RVConfigService previousConfig;
    private final List<String[]> loaded = new ArrayList<>();
    private final List<Object[]> events = new ArrayList<>();
    private final EventTrackStore trackStore = new EventTrackStore();
    private INebulaPage page;

    private static class Render extends BaseNebulaRender {
        Render(INebulaPage page, NXH5WebViewAdapter adapter) {
            super(null, null, page, null);
            setWebViewAdapter(adapter);
        }

        @Override public String getRenderId() { return "1"; }
        @Override public void load(LoadParams params) { }
        @Override public void showErrorView(android.view.View errorView) { }
        @Override public void reload() { }
        @Override public void setTextSize(int size) { }
        @Override public com.alipay.mobile.nebulacore.web.H5WebView getH5WebView() { return null; }
    }

    @Before
    public void setUp() {
        previousConfig = RVProxy.get(RVConfigService.class);
        RVConfigService.Local config = new RVConfigService.Local();
        config.putConfig("h5_enableErrorPageUseLottie", "no");
        config.putConfig("h5_errorPageFeedback", "https://feedback.example/");
        RVProxy.set(RVConfigService.class, config);

        final AppContext appContext = (AppContext) Proxy.newProxyInstance(AppContext.class.getClassLoader(),
            new Class<?>[]{AppContext.class},
            (proxy, method, args) -> "getContext".equals(method.getName()) ? RuntimeEnvironment.getApplication() : null);
        final App app = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[]{App.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getAppType": return "WEB_TINY";
                    case "getAppId": return "2021000000000001";
                    case "getAppContext": return appContext;
                    default: return null;
                }
            });
        final NXH5WebViewAdapter adapter = (NXH5WebViewAdapter) Proxy.newProxyInstance(
            NXH5WebViewAdapter.class.getClassLoader(), new Class<?>[]{NXH5WebViewAdapter.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "loadDataWithBaseURL":
                        loaded.add(new String[]{(String) args[0], (String) args[1], (String) args[4]});
                        return null;
                    case "getType": return WebViewType.SYSTEM_BUILD_IN;
                    case "getUrl": return URL;
                    default: return null;
                }
            });
        final Render[] render = new Render[1];
        page = (INebulaPage) Proxy.newProxyInstance(INebulaPage.class.getClassLoader(), new Class<?>[]{INebulaPage.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getApp": return app;
                    case "getRender": return render[0];
                    case "getData": return trackStore;
                    case "sendEvent":
                        events.add(args);
                        return null;
                    default: return null;
                }
            });
        render[0] = new Render(page, adapter);
    }

    @After
    public void tearDown() {
        RVProxy.set(RVConfigService.class, previousConfig);
    }

    @Test
    public void failedLoadShowsTheFilledTemplateAndRecordsTheFailure() {
        ErrorView errorView = new NebulaViewFactory().createErrorView(RuntimeEnvironment.getApplication());

        errorView.showErrorView(page, URL, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "<sub>");

        assertEquals(1, loaded.size());
        String html = loaded.get(0)[1];
        assertEquals(URL, loaded.get(0)[0]);
        assertEquals(URL, loaded.get(0)[2]);
        assertTrue(html.contains("Please check your network settings"));
        assertTrue(html.contains("net::ERR_NAME_NOT_RESOLVED (-2)"));
        assertTrue(html.contains("&lt;sub&gt;"));
        assertTrue(html.contains("href=\"https://feedback.example/\""));
        assertTrue(html.contains("data:image/png;base64,"));
        assertFalse(html.contains("^^^^"));
        assertEquals("reportData", events.get(0)[0]);
        assertEquals("H5_NONESPM_PAGE", ((JSONObject) events.get(0)[1]).getJSONObject("spm").getString("spmId"));
        String failed = (String) trackStore.fullLinkAttrMap.get("pageFailed");
        assertTrue(failed.contains("code=-2"));
        assertTrue(failed.contains("url=" + URL));

        errorView.showErrorView(page, URL, 502, "Bad Gateway", "");
        assertTrue(loaded.get(1)[1].contains("clear the cache"));
    }

    @Test
    public void anErrorWithoutMessagesStillShowsThePage() {
        new NebulaViewFactory().createErrorView(RuntimeEnvironment.getApplication())
            .showErrorView(page, URL, 502, null, null);

        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0)[1].contains("clear the cache"));
    }
}
