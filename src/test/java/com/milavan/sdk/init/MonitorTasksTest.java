package com.milavan.sdk.init;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.milavan.android.log.CNLog;
import com.milavan.base.service.BgxConfigService;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TestGateway;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorTasksTest {
    private TestGateway gateway;
    private BgxConfigService config;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        config = ServiceContainer.getInstance().getService("ConfigService");
    }

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setField(HunterTrack.getInstance(), "mHunterAdapter", null);
        CNSessionManager.getInstance().clear();
        CNLog.init(false);
        gateway.close();
    }

    @Test
    public void monitorTaskStartsCrashMonitoringWithTheAppKeyAndTheStoredUserNick() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("key_user_nick", "nick-7").commit();
        config.debug = true;
        new TaskGenerator().createTask(TaskGenerator.MONITOR).doRun(() -> { });

        AliHaConfig started = ReflectionHelpers.getField(AliHaAdapter.getInstance(), "config");
        assertEquals(config.appKey, started.appKey);
        assertEquals("nick-7", started.userNick);
        assertEquals("BAOGUOXIA", started.channel);
        assertTrue(CNLog.getDebugable());
    }

    @Test
    public void afterThePerformanceTaskTrackedEventsCarryTheSignedInAccount() throws Exception {
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(42L);
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(user);
        CNSessionManager.getInstance().saveCnFullInfo(full);
        new TaskGenerator().createTask(TaskGenerator.PERFORMANCE).doRun(() -> { });

        HunterTrack.getInstance().hit("perf_probe", null, Collections.<String, Object>singletonMap("x", 1));
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            Thread.sleep(20);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UTTracker")) {
                if (item.msg.startsWith("send ") && item.msg.contains("perf_probe")) {
                    sent.add(item.msg);
                }
            }
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("personalUserId=42"));
        assertTrue(sent.get(0), sent.get(0).contains("loginId=42"));
    }
}
