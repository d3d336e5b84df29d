package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint.LoadResult;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint.LoadType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Before a page loads an http(s) URL the server is asked whether it passes, is redirected or waits; errors pass. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewJsAPIPermissionExtensionTest {
    private static final String LIMITED = "https://shop.example/limited";
    private static final String ROUTE = "https://notice.example/limit";

    private final List<String> sent = new ArrayList<>();
    private boolean rpcFails;
    private String permissionConfig = "{\"canRpc\":true,\"syncrpctimeout\":2000}";
    private int interrupts;
    private NewJsAPIPermissionExtension extension;
    // held here: the extension holds its page weakly
    private Page page;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Before
    public void setUp() {
        H5Utils.setProvider(H5ConfigProvider.class.getName(), proxy(H5ConfigProvider.class, (p, m, a) -> {
            if (!"getConfigWithProcessCache".equals(m.getName())) {
                return null;
            }
            return "h5_newJsapiPermissionConfig".equals(a[0]) ? permissionConfig
                : "h5_newJsapiDomainWhiteList".equals(a[0]) ? "[\"trusted.example\"]" : null;
        }));
        // The gateway answers with a route for the limited page and none for others.
        H5Utils.setProvider(H5SimpleRpcProvider.class.getName(), new H5SimpleRpcProvider() {
            @Override
            public void sendSimpleRpc(String operationType, String requestData, String gateway, boolean signCheck,
                                      JSONObject extHeaders, String appKey, boolean retryable, H5Page page,
                                      H5SimpleRpcListener listener) {
                sent.add(requestData);
                if (rpcFails) {
                    listener.onFailed(7, "network");
                    return;
                }
                JSONObject answer = new JSONObject();
                answer.put("route", LIMITED.equals(requestData) ? ROUTE : "");
                listener.onSuccess(answer.toJSONString());
            }
        });
        H5Utils.setProvider(H5NewJSApiPermissionProvider.class.getName(), proxy(H5NewJSApiPermissionProvider.class, (p, m, a) -> {
            switch (m.getName()) {
                case "ifExpiredByUrl": return true;
                case "generateRequestData": return a[0];
                case "handleDynamicRouteByUrl": return JSON.parseObject((String) a[0]).getString("route");
                default: return null;
            }
        }));
        final App app = proxy(App.class, (p, m, a) -> {
            switch (m.getName()) {
                case "isTinyApp": return false;
                case "getAppId": return "20000067";
                default: return null;
            }
        });
        final Bundle startParams = new Bundle();
        page = proxy(Page.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getApp": return app;
                case "getStartParams": return startParams;
                case "isUseForEmbed": return false;
                case "isExited": return false;
                default: return null;
            }
        });
        extension = new NewJsAPIPermissionExtension();
        extension.setNode(new WeakReference<>(page));
        extension.setInterruptor(() -> interrupts++);
        extension.onInitialized();
    }

    @After
    public void tearDown() {
        for (Class<?> type : new Class<?>[]{H5ConfigProvider.class, H5SimpleRpcProvider.class, H5NewJSApiPermissionProvider.class}) {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(type.getName());
        }
    }

    @Test
    public void firstLoadWaitsForTheServerAndFollowsItsRoute() {
        LoadResult limited = extension.shouldLoad(new JSONObject(), LIMITED, LoadType.INIT);
        assertEquals(LoadResult.Type.REDIRECT, limited.type);
        assertEquals(ROUTE, limited.redirectUrl);
        assertEquals(1, interrupts);

        LoadResult other = extension.shouldLoad(new JSONObject(), "https://shop.example/free", LoadType.INIT);
        assertEquals(LoadResult.Type.PASS, other.type);
        assertEquals(2, sent.size());
    }

    @Test
    public void aConfigWithoutTheRpcTimeoutStillChecksTheLoad() {
        permissionConfig = "{\"canRpc\":true}";
        LoadResult limited = extension.shouldLoad(new JSONObject(), LIMITED, LoadType.INIT);
        assertEquals(LoadResult.Type.REDIRECT, limited.type);
        assertEquals(ROUTE, limited.redirectUrl);
    }

    @Test
    public void navigationInsideThePageIsHeldPendingUntilTheAnswer() throws Exception {
        LoadResult result = extension.shouldLoad(new JSONObject(), LIMITED, LoadType.SHOULD_OVERRIDE_URL_LOADING);
        assertEquals(LoadResult.Type.PENDING, result.type);
        assertEquals(ROUTE, result.future.get().redirectUrl);
    }

    @Test
    public void trustedOrNonWebUrlsAndServerErrorsLetTheLoadPass() {
        assertEquals(LoadResult.Type.PASS, extension.shouldLoad(new JSONObject(), "alipays://platformapi/startapp", LoadType.INIT).type);
        assertTrue(sent.isEmpty());

        assertEquals(LoadResult.Type.PASS, extension.shouldLoad(new JSONObject(), "https://m.trusted.example/limited", LoadType.INIT).type);
        assertEquals(1, sent.size());
        assertEquals(0, interrupts);

        rpcFails = true;
        assertEquals(LoadResult.Type.PASS, extension.shouldLoad(new JSONObject(), LIMITED, LoadType.INIT).type);
        assertFalse(sent.isEmpty());
    }
}
