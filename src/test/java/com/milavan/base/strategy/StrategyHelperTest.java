package com.milavan.base.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.bgx.mtop.SentRequests;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.BootManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Shares the app-start sandbox of StartUpTasksTest.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.cs.init.startup")
public class StrategyHelperTest {

    private final boolean bgx = Switcher.BGX;
    private SentRequests sent;

    @After
    public void tearDown() {
        if (sent != null) {
            sent.close();
        }
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    private static List<Object> ask(WXSDKInstance page) throws InterruptedException {
        final List<Object> answers = Collections.synchronizedList(new ArrayList<Object>());
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { answers.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
        };
        JSONArray args = new JSONArray();
        args.add("courier_group");
        args.add("entry");
        args.add(callback);
        WXModuleManager.callModuleMethod(page.getInstanceId(), "baseHybrid", "getMatchedConfig", args);
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return answers;
    }

    /** The courier's site and area are looked up once; with no config entry of the group the page gets no config. */
    @Test
    public void siteAndAreaAreLookedUpOnceAndAnUnmatchedGroupAnswersNoConfig() throws Exception {
        CsApp app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        app.onCreate();
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(TaskGenerator.WEEXSDK) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        login.setCnAccountId(42L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(42L);
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(user);
        CNSessionManager.getInstance().saveCnFullInfo(full);
        sent = new SentRequests();
        WXSDKInstance page = new WXSDKInstance(app);

        List<Object> first = ask(page);
        assertEquals(1, first.size());
        assertEquals(false, JSON.parseObject(JSON.toJSONString(first.get(0))).getBoolean("success"));
        assertEquals(1, sent.count("mtop.milavan.kiwi.org.queryCurrentOrgInfo", "\"personalSession\":\"sid-1\""));

        assertEquals(1, ask(page).size());
        assertEquals(1, sent.count("mtop.milavan.kiwi.org.queryCurrentOrgInfo", ""));
        assertTrue(StrategyCourierInfo.getInstance().getDimeMap().containsKey("experiment"));
        WXModuleManager.destroyInstanceModules(page.getInstanceId());
    }
}
