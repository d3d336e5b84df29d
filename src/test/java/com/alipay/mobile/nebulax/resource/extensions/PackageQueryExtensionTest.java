package com.alipay.mobile.nebulax.resource.extensions;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.extension.PackageQueryPoint;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.resource.content.MainResourcePackage;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulax.resource.content.CcdnMainPackage;
import com.alipay.mobile.nebulax.resource.content.EmptyResourcePackage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageQueryExtensionTest {

    private HttpServer server;
    private String base;
    /** The x-mass-tappid header of each request the package host got. */
    private final List<String> appIds = new ArrayList<>();
    private final PackageQueryPoint point = new PackageQueryExtension();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                appIds.add(exchange.getRequestHeaders().getFirst("x-mass-tappid"));
                String path = exchange.getRequestURI().getPath();
                byte[] body = ("file " + path).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        GlobalPackagePool.getInstance().removeAll();
    }

    private static ResourceContext context(String appId, String vhost, String packageUrl) {
        AppInfoModel info = new AppInfoModel();
        info.setAppId(appId);
        info.setVersion("1.0.0");
        info.setVhost(vhost);
        info.setPackageUrl(packageUrl);
        AppModel model = new AppModel();
        model.setAppInfoModel(info);
        ResourceContext context = new ResourceContext(appId);
        context.setMainPackageInfo(model);
        return context;
    }

    @Test
    public void ccdnSceneServesTheAppHostFromItsPackageUrl() {
        ResourceContext context = context("2021000001", "https://app.example//", base + "/pkg/v1.tar/");
        context.getSceneParams().putBoolean("enableCCDN", true);

        ResourcePackage pkg = point.getMainPackage(context);
        assertTrue(pkg instanceof CcdnMainPackage);
        ResourceQuery query = ResourceQuery.asUrl("index.js").setNeedAutoCompleteHost();
        Resource resource = pkg.get(query);

        // the relative url got the host; the file came from the package url plus "@"
        assertEquals("https://app.example/index.js", query.pureUrl);
        assertEquals("https://app.example/index.js", resource.getUrl());
        assertEquals("file /pkg/v1.tar@/index.js", new String(resource.getBytes(), StandardCharsets.UTF_8));
        assertEquals(Collections.singletonList("2021000001"), appIds);
        // a miss on the package host falls back (null); other hosts and plugin files are not asked
        assertNull(pkg.get(ResourceQuery.asUrl("https://app.example/missing.js")));
        assertNull(pkg.get(ResourceQuery.asUrl("https://other.example/index.js")));
        assertNull(pkg.get(ResourceQuery.asUrl("https://app.example/__plugins__/p/index.js")));
        assertEquals(2, appIds.size());
    }

    @Test
    public void otherAppsGetTheirMainOrEmptyPackageAndGamesTheGlobalOne() {
        ResourceContext context = context("2021000002", "https://app2.example", base + "/pkg/v2.tar");
        ResourcePackage pkg = point.getMainPackage(context);
        assertTrue(pkg instanceof MainResourcePackage);
        assertEquals("2021000002", pkg.appId());
        assertTrue(point.getMainPackage(new ResourceContext("20000067")) instanceof EmptyResourcePackage);

        assertTrue(point.getResourcePackages(context).isEmpty());
        context.appType = NebulaAppType.TINY_GAME;
        Set<ResourcePackage> packages = point.getResourcePackages(context);
        assertEquals(Collections.singleton(GlobalPackagePool.getInstance().getPackage("68687360")), packages);
    }
}
