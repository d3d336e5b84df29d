package com.milavan.wireless.sdk.dplatform.hybridx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.wireless.baseservice.BaseService;
import com.milavan.wireless.cacheservice.OssService;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.milavan.wireless.imgservice.ImgService;
import com.milavan.wireless.networkservice.NetworkService;
import com.milavan.wireless.uiservice.UIService;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HybridXIniterTest {

    @After
    public void dropAdapters() {
        BaseService.baseServiceAdapter = null;
        NetworkService.netWorkServiceAdapter = null;
        OssService.iOssServiceAdapter = null;
        ImgService.imgServiceAdapter = null;
        UIService.uiServiceAdapter = null;
    }

    @Test
    public void initRegistersTheBgxApisAndGivesTheBaseProviderTheAppsIdentity() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        config.init(app);

        HybridXIniter.init();

        HeManager he = HeManager.getInstance();
        for (String method : new String[] {"requestTop", "openPersonalSecurity", "chooseLocation", "recallNativeComponent",
                "fileTransfer", "choosePhoneContact", "hideKeyboard"}) {
            assertTrue(method, he.hasHybridApi("bgx", method));
        }
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(app, null, "base", "getAppInfo", "{}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        he.registerHybridApi(HxBaseApi.class);
        he.process(c);
        JSONObject info = JSON.parseObject((String) got.get(0)).getJSONObject("data");
        assertEquals("bgx", info.getString("appId"));
        assertEquals(config.appKey, info.getString("appKey"));
        assertEquals("online", info.getString("appEnv"));

        // the H5 container's pages reach the same bridge through the plug-in registered after launch
        final List<String> h5 = new ArrayList<>();
        H5BridgeContext bridge = new H5BridgeContext() {
            @Override public boolean sendBridgeResult(com.alibaba.fastjson.JSONObject result) { return h5.add(result.toJSONString()); }
            @Override public boolean sendBridgeResultWithCallbackKept(com.alibaba.fastjson.JSONObject result) { return h5.add(result.toJSONString()); }
            @Override public void sendToWeb(String action, com.alibaba.fastjson.JSONObject param, H5CallBack callback) { }
        };
        H5Service h5Service = H5Utils.findServiceByInterface(H5Service.class.getName());
        assertTrue(h5Service.sendEvent(new H5Event.Builder().action("invokeHe")
                .param(JSON.parseObject("{\"domain\":\"base\",\"method\":\"getAppInfo\",\"params\":{}}")).build(), bridge));
        assertEquals("bgx", JSON.parseObject(h5.get(0)).getJSONObject("data").getString("appId"));
    }
}
