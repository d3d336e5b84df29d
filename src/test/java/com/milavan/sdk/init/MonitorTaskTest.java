package com.milavan.sdk.init;

import android.app.Application;
import android.util.Log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.android.log.CNLog;
import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.taobao.tao.log.TLogInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorTaskTest {

    @After
    public void tearDown() {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        CNLog.init(false);
    }

    private static int verboseLines(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.VERBOSE && text.equals(item.msg)) n++;
        }
        return n;
    }

    @Test
    public void monitoringStartFollowsTheConfigsDebugFlagAndLogsFromVerbose() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.init(app);
        config.debug = true;
        config.appKey = "key-1";
        config.appVersion = "9.1";
        TLogInitializer.getInstance().updateLogLevel("ERROR"); // a level set earlier in the process
        CNLog.v("t", "before start");

        new MonitorTask("monitor", false).doTask();
        CNLog.v("t", "after start");

        assertTrue(CNLog.getDebugable());
        assertTrue(TLogInitializer.getInstance().isDebugMode());
        assertEquals(0, verboseLines("before start"));
        assertEquals(1, verboseLines("after start"));

        config.debug = false; // a release config
        new MonitorTask("monitor", false).doTask();
        assertFalse(CNLog.getDebugable());
        assertFalse(TLogInitializer.getInstance().isDebugMode());
    }
}
