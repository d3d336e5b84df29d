package com.milavan.cs.cabinet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgx.login.CNLoginService;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.cabinet.remote.network.CRCACCSListener;
import com.milavan.cabinet.remote.ocr.OCRActivity;
import com.milavan.sdk.init.AccsTask;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start-up task sets up remote cabinet control (CRCEnv.init), whose H5 plug-in (CRCH5Plugin) then answers
 * the courier page's cabinet calls and opens the waybill OCR screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRCTaskTest {

    private final List<JSONObject> replies = new ArrayList<>();

    private final H5BridgeContext page = new H5BridgeContext() {
        @Override
        public boolean sendBridgeResult(JSONObject result) {
            replies.add(result);
            return true;
        }

        @Override
        public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
            return sendBridgeResult(result);
        }

        @Override
        public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
        }
    };

    @After
    public void tearDown() throws Exception {
        ACCSPushManager.getInstance().getAccsListeners().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class.getName());
        CNSessionManager.getInstance().clear();
        java.lang.reflect.Field instance = com.milavan.sdk.CourierSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static H5Page pageIn(final Activity activity) {
        final H5Context context = new H5Context() {
            @Override
            public Context getContext() {
                return activity;
            }
        };
        return (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[]{H5Page.class},
                (proxy, method, args) -> "getContext".equals(method.getName()) ? context : null);
    }

    private JSONObject call(String action, String params, H5CoreNode from) {
        replies.clear();
        assertTrue(NebulaUtil.getH5Service().sendEvent(new H5Event.Builder().action(action)
                .param(JSON.parseObject(params)).target(from).build(), page));
        return replies.isEmpty() ? null : replies.get(0);
    }

    @Test
    public void cabinetCallsOfThePageAreAnsweredByTheRegisteredPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        config.init(app);
        config.channel = "BAOGUOXIA";
        config.evn = SDKEnv.DAILY;
        config.appKey = "24681357";
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        NebulaUtil.initNebula(app);
        // the courier is signed in, as the start-up tasks expect
        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        login.setCnAccountId(7L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(7L);
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(user);
        CNSessionManager.getInstance().saveCnFullInfo(full);
        new AccsTask("Accs", false).doTask();
        new CRCTask("CRC", true).doTask();
        boolean listening = false;
        for (IACCSListener listener : ACCSPushManager.getInstance().getAccsListeners()) {
            listening |= listener instanceof CRCACCSListener;
        }
        assertTrue(listening);

        assertEquals("EMPTY_TARGET", call("Cabinet.invokeRPC", "{\"params\":{}}", null).getJSONObject("data").getString("code"));
        assertEquals("NO_CABINET_BIND", call("Cabinet.invokeRPC", "{\"target\":\"Delivery.open\"}", null)
                .getJSONObject("data").getString("code"));

        Activity courierPage = Robolectric.buildActivity(Activity.class).setup().get();
        call("Delivery.ocr", "{}", pageIn(courierPage));
        Intent ocr = shadowOf(courierPage).getNextStartedActivity();
        assertEquals(OCRActivity.class.getName(), ocr.getComponent().getClassName());
    }
}
