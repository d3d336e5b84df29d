package com.milavan.wireless.hybridx.he.mini;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.wireless.hybridx.ecology.api.api.HxApi;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HeMiniPluginTest {

    private final List<String> got = new ArrayList<>();

    private final BridgeCallback callback = new BridgeCallback() {
        @Override
        public void sendJSONResponse(JSONObject response, boolean keepCallback) {
            got.add(JSON.toJSONString(response, SerializerFeature.MapSortField));
        }
    };

    private ApiContext apiContext() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return (ApiContext) Proxy.newProxyInstance(ApiContext.class.getClassLoader(), new Class<?>[]{ApiContext.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getActivity".equals(method.getName()) ? activity : null;
                    }
                });
    }

    @Test
    public void invokeHeAnswersThroughTheBridgeCallback() {
        HeManager.getInstance().registerHybridApi(HxApi.class);
        new HeMiniPlugin().invokeHe("api", "canIUse", "{\"domain\":\"api\",\"api\":\"canIUse\"}", null, apiContext(), callback);
        assertEquals("[{\"data\":{\"canIUse\":true},\"success\":true}]", got.toString());
    }

    @Test
    public void invokeMessageOnlyDispatchesTheFirstGlobalEventSubscription() {
        HeManager.getInstance().registerHybridApi(HxApi.class);
        HeManager.getInstance().registerHybridApi(HxEventApi.class);
        HeMiniPlugin plugin = new HeMiniPlugin();
        ApiContext api = apiContext();

        plugin.invokeMessage("api", "canIUse", "{\"domain\":\"api\",\"api\":\"canIUse\"}", null, api, callback);
        plugin.invokeMessage("x", "onMessage", "{\"name\":\"other\"}", null, api, callback);
        assertEquals(0, got.size());

        plugin.invokeMessage("x", "onMessage", "{\"name\":\"HxMiniGlobalEventName\"}", null, api, callback);
        assertEquals(1, got.size());
        plugin.invokeMessage("x", "onMessage", "{\"name\":\"HxMiniGlobalEventName\"}", null, api, callback);
        plugin.invokeMessage("api", "canIUse", "{\"domain\":\"api\",\"api\":\"canIUse\"}", null, api, callback);
        assertEquals(1, got.size());
    }
}
