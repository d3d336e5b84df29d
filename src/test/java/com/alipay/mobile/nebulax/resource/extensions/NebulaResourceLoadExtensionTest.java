package com.alipay.mobile.nebulax.resource.extensions;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.GlobalResourcePackage;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebula.provider.TaConfigProvider;
import com.alipay.mobile.nebulax.resource.model2.ResourceList;
import com.alipay.mobile.tinyappcommon.api.TinyAppStartupInterceptor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NebulaResourceLoadExtensionTest {

    private static final String APP_ID = "2021000000004321";
    private MicroApplicationContext host;
    private final Bundle startParams = new Bundle();
    private final Map<Class<?>, Object> data = new HashMap<>();
    private App app;

    @Before
    public void setUp() {
        host = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        host.registerService(TaConfigProvider.class.getName(), new TaConfigProvider() {
            @Override
            public String getTinyAppConfig(String appId, String key) {
                return APP_ID.equals(appId) && "mstIntercept".equals(key) ? "[{\"url\":\"https://a.example.com/\"}]" : null;
            }

            @Override
            public void loadTinyAppConfig(String appId) {
            }

            @Override
            public void releaseTinyAppConfig(String appId) {
            }
        });
        app = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[] {App.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getAppId": return APP_ID;
                        case "getAppType": return "WEB_TINY";
                        case "isTinyApp": return true;
                        case "getStartParams": return startParams;
                        case "getSceneParams": return new Bundle();
                        case "getData":
                            Class<?> type = (Class<?>) args[0];
                            if (!data.containsKey(type) && args.length > 1 && (Boolean) args[1]) {
                                data.put(type, type.newInstance());
                            }
                            return data.get(type);
                        default: return method.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    @After
    public void tearDown() {
        host.unregisterService(TaConfigProvider.class.getName());
        host.unregisterService(TinyAppStartupInterceptor.class.getName());
    }

    @Test
    public void aLoadedMiniAppGetsItsStartFlagsAndTheProvidersStartParams() {
        AppModel appModel = new AppModel();
        AppInfoModel info = new AppInfoModel();
        info.setAppId(APP_ID);
        info.setStatus("online");
        appModel.setAppInfoModel(info);
        data.put(AppModel.class, appModel);
        host.registerService(TinyAppStartupInterceptor.class.getName(),
                (TinyAppStartupInterceptor) params -> params.putString("startupChecked", "yes"));

        NebulaResourceLoadExtension extension = new NebulaResourceLoadExtension();
        extension.setNode(new WeakReference<>(app));
        extension.onLoadResult(app, new AppLoadResult());

        assertTrue(startParams.getBoolean("isTinyApp"));
        assertTrue(startParams.getBoolean("isH5app"));
        assertTrue(startParams.getBoolean("hasH5Pkg"));
        assertEquals("online", startParams.getString("release_type"));
        assertEquals("yes", startParams.getString("startupChecked"));
    }

    @Test
    public void aPackageWithApiPermissionTakesTheAppsMstInterceptConfig() {
        AppModel appModel = new AppModel();
        AppInfoModel info = new AppInfoModel();
        info.setAppId(APP_ID);
        appModel.setAppInfoModel(info);
        NebulaResourceLoadExtension extension = new NebulaResourceLoadExtension();
        extension.setNode(new WeakReference<>(app));

        GlobalResourcePackage pkg = new GlobalResourcePackage(APP_ID);
        extension.onResourceParsed(appModel, pkg);
        assertNull(data.get(ResourceList.class));

        pkg.add(new OfflineResource("api_permission", "{}".getBytes()));
        extension.onResourceParsed(appModel, pkg);
        assertEquals("https://a.example.com/", ((ResourceList) data.get(ResourceList.class)).items.getJSONObject(0).getString("url"));
    }
}
