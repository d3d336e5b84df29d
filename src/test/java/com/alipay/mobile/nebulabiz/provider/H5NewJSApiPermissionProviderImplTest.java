package com.alipay.mobile.nebulabiz.provider;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5NewJSApiPermissionProviderImplTest {

    private static final String PAGE_URL = "https://shop.example.com/item/list.html";
    private final List<JSONObject> requests = new ArrayList<>();
    private MicroApplicationContext host;

    @Before
    public void setUp() {
        host = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        host.registerService(SecurityCacheService.class.getName(), new SecurityCacheService());
        // the gateway: grants getLocation to the asked URL, routes it elsewhere, and ranks tradePay above high
        host.registerService(H5SimpleRpcProvider.class.getName(), new H5SimpleRpcProvider() {
            @Override
            public void sendSimpleRpc(String operationType, String requestData, String gateway, boolean compress,
                                      JSONObject headers, String appKey, boolean retryable, H5Page page,
                                      H5SimpleRpcListener listener) {
                JSONObject request = JSON.parseArray(requestData).getJSONObject(0);
                requests.add(request);
                String url = request.getString("url");
                JSONObject answer = JSON.parseObject("{\"success\":true,\"latestJsapiModifiedTime\":5,"
                        + "\"data\":[{\"cachecontrol\":600,\"jsapis\":[{\"name\":\"getLocation\"}]}],"
                        + "\"dynamicroute\":{\"actiontype\":\"ROUTE\",\"redirecturl\":\"https://shop.example.com/new\",\"cachecontrol\":600},"
                        + "\"jsapis\":{\"levelAboveHighList\":[{\"name\":\"tradePay\"}]}}");
                answer.getJSONArray("data").getJSONObject(0).put("url", url);
                answer.getJSONObject("dynamicroute").put("url", url);
                listener.onSuccess(answer.toJSONString());
            }
        });
    }

    @After
    public void tearDown() {
        host.unregisterService(SecurityCacheService.class.getName());
        host.unregisterService(H5SimpleRpcProvider.class.getName());
    }

    @Test
    public void theServersAnswerForAUrlIsCachedAndDecidesItsJsApisAndRoute() {
        final H5NewJSApiPermissionProviderImpl provider = new H5NewJSApiPermissionProviderImpl();
        H5Page page = page();
        assertTrue(provider.ifExpiredByUrl(PAGE_URL));
        assertEquals(2, provider.hasPermissionByUrl(PAGE_URL, "getLocation", page, null));

        Bundle startParams = new Bundle();
        startParams.putString("appId", "20000067");
        final String[] route = new String[1];
        provider.requestPermissionInfo(provider.generateRequestData(PAGE_URL + "?from=home#top", startParams),
                new H5NewJSApiPermissionProvider.PermissionRequestCallback() {
                    @Override
                    public void onRequestSuccess(String result) {
                        route[0] = provider.handleDynamicRouteByUrl(result);
                    }

                    @Override
                    public void onRequestFail(int status, String error) {
                    }
                });
        assertEquals("20000067", requests.get(0).getString("appId"));
        assertEquals(0L, requests.get(0).getLongValue("latestJsapiModifiedTime"));
        assertEquals("https://shop.example.com/new", route[0]);

        // the answer holds for the URL with any query or hash
        assertFalse(provider.ifExpiredByUrl(PAGE_URL + "?x=1"));
        assertEquals("https://shop.example.com/new", provider.getDynamicRouteByUrl(PAGE_URL + "#a"));
        assertEquals(1, provider.hasPermissionByUrl(PAGE_URL, "getLocation", page, null));
        assertEquals(0, provider.hasPermissionByUrl(PAGE_URL, "tradePay", page, null));
        // another URL has no answer: the check is off for it
        assertTrue(provider.ifExpiredByUrl("https://other.example.com/"));
        assertEquals(2, provider.hasPermissionByUrl("https://other.example.com/", "tradePay", page, null));

        // the next request tells the server which list time the client holds
        assertEquals(5L, JSONArray.parseArray(provider.generateRequestData(PAGE_URL, startParams))
                .getJSONObject(0).getLongValue("latestJsapiModifiedTime"));
    }

    private static H5Page page() {
        return (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[] {H5Page.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
    }
}
