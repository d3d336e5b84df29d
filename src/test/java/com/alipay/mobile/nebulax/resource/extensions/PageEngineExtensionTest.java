package com.alipay.mobile.nebulax.resource.extensions;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.GlobalResourcePackage;
import com.alipay.mobile.nebulax.engine.api.BaseEngineProxyComp;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageEngineExtensionTest {

    private static final String ROUTES = "{\"pageMapping\":{"
            + "\"pages/List\":{\"type\":\"web\",\"target\":\"/web/list.html\"},"
            + "\"pages/detail\":{\"type\":\"cube\",\"target\":\"/cube/detail\",\"resources\":[\"js/detail.js\",\"https://cdn.example.com/x.js\"]}}}";

    @Test
    public void routeJsonSendsEachPushedPageToItsEngine() {
        final List<String> created = new ArrayList<>();
        final BaseEngineProxyComp engines = engines(created);
        final AppModel appModel = new AppModel();
        AppInfoModel info = new AppInfoModel();
        info.setAppId("2021000000005678");
        info.setVhost("https://app.example.com");
        appModel.setAppInfoModel(info);
        final Bundle appStart = new Bundle();
        appStart.putString("enableCubeView", "yes");
        App app = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[] {App.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAppId": return "2021000000005678";
                        case "getAppType": return "WEB_MIX";
                        case "getEngineProxy": return engines;
                        case "getStartParams": return appStart;
                        case "getData": return args[0] == AppModel.class ? appModel : null;
                        default: return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        GlobalResourcePackage pkg = new GlobalResourcePackage("2021000000005678");
        pkg.add(new OfflineResource("route.json", ROUTES.getBytes(StandardCharsets.UTF_8)));

        PageEngineExtension extension = new PageEngineExtension();
        extension.setNode(new WeakReference<>(app));
        extension.onResourceParsed(appModel, pkg);

        Bundle push = new Bundle();
        push.putString("enableCubeView", "yes");
        assertEquals("https://app.example.com/web/list.html?x=1#top",
                extension.interceptPushPage(app, "https://app.example.com/pages/list?x=1#top", push));
        assertEquals("WEB_H5", push.getString("pageType"));

        push = new Bundle();
        push.putString("enableCubeView", "yes");
        assertEquals("https://app.example.com/cube/detail",
                extension.interceptPushPage(app, "https://app.example.com/./pages/detail", push));
        assertEquals("WEB_CUBE", push.getString("pageType"));
        assertArrayEquals(new CharSequence[] {"https://app.example.com/js/detail.js", "https://cdn.example.com/x.js"},
                push.getCharSequenceArray("cube_resources"));

        // without the page's own opt-in the route stays, in a web view
        push = new Bundle();
        assertEquals("https://app.example.com/pages/detail", extension.interceptPushPage(app, "https://app.example.com/pages/detail", push));
        assertEquals("WEB_H5", push.getString("pageType"));
        assertNull(push.getCharSequenceArray("cube_resources"));
        // each engine is made once
        assertEquals(2, created.size());
    }

    @Test
    public void aCubeRouteWithAnEmptyResourceListIsStillMapped() {
        final BaseEngineProxyComp engines = engines(new ArrayList<String>());
        final AppModel appModel = new AppModel();
        AppInfoModel info = new AppInfoModel();
        info.setAppId("2021000000005678");
        info.setVhost("https://app.example.com");
        appModel.setAppInfoModel(info);
        final Bundle appStart = new Bundle();
        appStart.putString("enableCubeView", "yes");
        App app = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[] {App.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAppId": return "2021000000005678";
                        case "getAppType": return "WEB_MIX";
                        case "getEngineProxy": return engines;
                        case "getStartParams": return appStart;
                        case "getData": return args[0] == AppModel.class ? appModel : null;
                        default: return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        GlobalResourcePackage pkg = new GlobalResourcePackage("2021000000005678");
        pkg.add(new OfflineResource("route.json", ("{\"pageMapping\":{\"pages/detail\":"
                + "{\"type\":\"cube\",\"target\":\"/cube/detail\",\"resources\":[]}}}").getBytes(StandardCharsets.UTF_8)));

        PageEngineExtension extension = new PageEngineExtension();
        extension.setNode(new WeakReference<>(app));
        extension.onResourceParsed(appModel, pkg);

        Bundle push = new Bundle();
        push.putString("enableCubeView", "yes");
        assertEquals("https://app.example.com/cube/detail",
                extension.interceptPushPage(app, "https://app.example.com/pages/detail", push));
    }

    private static BaseEngineProxyComp engines(final List<String> created) {
        return new BaseEngineProxyComp(null, null) {
            private final Map<String, RVEngine> byType = new HashMap<>();

            @Override
            protected com.alibaba.ariver.engine.api.bridge.NativeBridge createNativeBridge() {
                return null;
            }

            @Override
            public com.alibaba.ariver.engine.api.Render createRender(android.app.Activity activity,
                    com.alibaba.ariver.kernel.api.node.Node node, com.alibaba.ariver.engine.api.bridge.model.CreateParams params) {
                return null;
            }

            @Override
            public RVEngine getEngineByType(String engineType) {
                return byType.get(engineType);
            }

            @Override
            public void setEngine(String engineType, RVEngine engine) {
                byType.put(engineType, engine);
            }

            @Override
            public RVEngine initPageEngine(String engineType, String pageUrl, Bundle startParams) {
                created.add(engineType);
                return (RVEngine) Proxy.newProxyInstance(RVEngine.class.getClassLoader(), new Class<?>[] {RVEngine.class},
                        (proxy, method, args) -> null);
            }

            @Override
            public com.alibaba.ariver.engine.api.bridge.NativeBridge getBridge() {
                return null;
            }

            @Override
            public com.alibaba.ariver.engine.api.Render getTopRender() {
                return null;
            }

            @Override
            public Bundle getStartParams() {
                return null;
            }

            @Override
            public String getInstanceId() {
                return null;
            }

            @Override
            public String getAppId() {
                return null;
            }

            @Override
            public com.alibaba.ariver.kernel.api.node.Node getNode() {
                return null;
            }

            @Override
            public com.alibaba.ariver.engine.api.bridge.EngineRouter getEngineRouter() {
                return null;
            }
        };
    }
}
