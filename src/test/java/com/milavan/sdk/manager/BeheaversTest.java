package com.milavan.sdk.manager;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.ICNMtopConfig;
import com.milavan.bgx.mtop.SentRequests;
import com.milavan.sdk.common.weex.extend.module.CNBeheaver;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TestGateway;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeheaversTest {
    private static final String STS = "mtop.milavan.yima.base.getossinfo";
    private TestGateway config;
    private SentRequests sent;

    @After
    public void tearDown() throws Exception {
        if (sent != null) sent.close();
        if (config != null) config.close();
        ReflectionHelpers.setField(Beheavers.getInstance(), "isInited", false);
        ReflectionHelpers.setField(Beheavers.getInstance(), "cache", new ArrayList<StringBuffer>());
        ReflectionHelpers.setStaticField(Class.forName("com.milavan.sdk.config.center.ConfigCenterHelper"), "instance", null);
    }

    private static void taskOrderTaken(WXSDKInstance page, String success) {
        Map<String, String> params = new HashMap<>();
        params.put("success", success);
        params.put("taskOrderId", "T-1");
        JSONArray args = new JSONArray();
        args.add("taking_order");
        args.add(params);
        page.callModule("CNBeheaver", "hitBizEvent", args);
    }

    @Test
    public void aTakenOrderUploadsTheBehaviourSnapshotOnlyWhenTheConfigTurnsItOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        config = new TestGateway(app); // the app's config and account services
        CNMtopNetwork.init(app, Collections::emptyMap, null, new ICNMtopConfig() {
            public String getTtid() { return "ttid"; }
            public String getUserAgent() { return "ua"; }
            public boolean isSupportAutoLogin() { return false; }
            public boolean isDebug() { return true; }
            public EnvModeEnum getBuildEnv() { return EnvModeEnum.TEST; }
            public int getMtopOnlineIndex() { return 0; }
            public int getMtopDailyIndex() { return 2; }
            public int getMtopPrepareIndex() { return 0; }
            public String getAppVersion() { return "1.0"; }
            public Map<String, String> getHeaders() { return Collections.emptyMap(); }
        });
        sent = new SentRequests();
        BgxConfigService cs = ServiceContainer.getInstance().getService("ConfigService");
        WXSDKEngine.registerModule("CNBeheaver", CNBeheaver.class);
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        assertFalse(Beheavers.getInstance().init(cs)); // no config entry: off
        taskOrderTaken(page, "true");
        assertEquals(0, sent.count(STS, ""));

        Map<String, ConfigModel> remote = new HashMap<>();
        remote.put("bgx_beheavers", new ConfigModel().setHandle_name("config-center").setPage_url("{\"enable\":true,\"upload_size\":2}"));
        ConfigCenter.updateRemoteConfigMaps(app, remote);
        assertTrue(Beheavers.getInstance().init(cs));
        Beheavers.getInstance().pushData(1, new float[]{0.5f, 1f});
        taskOrderTaken(page, "false");
        assertEquals(0, sent.count(STS, ""));
        // the upload starts with its temporary credentials
        taskOrderTaken(page, "true");
        assertEquals(1, sent.count(STS, ""));
    }
}
