package com.milavan.sdk.verify;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.milavan.base.service.BgxConfigService;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.weex.extend.module.CNWXBaseHybridModule;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.SharePreferenceHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.verify.vpr.VprConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The voiceprint check of the courier's work number, with voiceprint switched on by config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyServiceTest {
    private Application app;
    private TestGateway gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetConfigCenter();
        resetVerify();
        gateway = new TestGateway(app);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        ConfigCenter.updateRemoteConfigMaps(app, Collections.singletonMap("vpr-config", new ConfigModel()
                .setHandle_name("config-center").setPage_url("{\"enable\":true,\"checkFrequency\":2,\"passThreshold\":0.5}")));
        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-v");
        login.setCnAccountId(42L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo person = new CnUserInfo();
        person.setCnAccountId(42L);
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(person);
        CNSessionManager.getInstance().saveCnFullInfo(full);
    }

    @After
    public void tearDown() throws Exception {
        resetVerify();
        CNSessionManager.getInstance().clear();
        CNSDKConfig.setIsCache(false);
        gateway.close();
        resetConfigCenter();
    }

    /** The manager reads its config once and keeps one service (with its context) per courier. */
    private static void resetVerify() {
        ReflectionHelpers.setStaticField(VerifyManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(VprConfig.class, "sInstance", null);
    }

    private static void resetConfigCenter() throws Exception {
        Field helper = Class.forName("com.milavan.sdk.config.center.ConfigCenterHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        Field prefs = SharePreferenceHelper.class.getDeclaredField("mInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    private static List<String> hits(String action) {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UTTracker")) {
            if (item.msg.startsWith("send ") && item.msg.contains(action)) {
                sent.add(item.msg);
            }
        }
        return sent;
    }

    @Test
    public void tinyNumberCallsFromTheWeexPageAreRecordedAndEverySecondOneChecksTheCallBeforeIt() throws Exception {
        WXSDKEngine.registerModule("baseHybrid", CNWXBaseHybridModule.class);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(screen);
        page.callModule("baseHybrid", "onTinyPhoneCall", new JSONArray(Arrays.<Object>asList("O1")));
        assertTrue(hits("ACTION_VERIFY_USER_CALL").isEmpty());
        page.callModule("baseHybrid", "onTinyPhoneCall", new JSONArray(Arrays.<Object>asList("O2")));
        page.callModule("baseHybrid", "onTinyPhoneCall", new JSONArray(Arrays.<Object>asList("O2"))); // a repeat counts once

        String stored = app.getSharedPreferences("biz_verify_service", Context.MODE_PRIVATE).getString("ORDER_CALL_HISTORIES_42", "");
        String today = DateTimeUtil.date2String(System.currentTimeMillis());
        assertTrue(stored, stored.contains(today) && stored.contains("O1") && stored.contains("O2"));
        assertEquals(1, hits("ACTION_VERIFY_USER_CALL").size());
        List<String> fetch = hits("ACTION_GET_USER_CALL_RECORD");
        assertTrue(fetch.toString(), fetch.size() == 1 && fetch.get(0).contains("orderId=O1"));
    }

    @Test
    public void theCheckPassesOnlyWhenMoreThanThePassRateOfRecognitionsAreCloseEnough() {
        String today = DateTimeUtil.date2String(System.currentTimeMillis());
        // user 42 is checked with lpc features and euclidean distance: a distance under 5 is a match
        app.getSharedPreferences("biz_verify_service", Context.MODE_PRIVATE).edit()
                .putString("SP_KEY_MATCH_RESULTS_42", "{\"" + today + "\":[{\"distance\":1.0},{\"distance\":2.0},{\"distance\":9.0}]}")
                .putString("SP_KEY_MATCH_RESULTS_44", "{\"" + today + "\":[{\"distance\":1.0},{\"distance\":9.0}]}")
                .commit();
        assertTrue(VerifyManager.getInstance().getVerifyService(app, "42").isVprPass(true, "uniform"));
        assertFalse(VerifyManager.getInstance().getVerifyService(app, "44").isVprPass(true, "uniform")); // 1 of 2 is not above 0.5
        assertFalse(VerifyManager.getInstance().getVerifyService(app, "46").isVprPass(null, null)); // nothing recognised yet

        VprConfig.getInstance().setEnableVpr(false);
        assertTrue(VerifyManager.getInstance().getVerifyService(app, "46").isVprPass(null, null));
    }
}
