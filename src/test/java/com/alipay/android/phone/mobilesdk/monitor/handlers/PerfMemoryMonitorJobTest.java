package com.alipay.android.phone.mobilesdk.monitor.handlers;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerfMemoryMonitorJobTest {

    @SuppressWarnings("unchecked")
    private static Map<String, String> linkedExtParams() throws Exception {
        Field f = ClientMonitorAgent.class.getDeclaredField("linkedExtParams");
        f.setAccessible(true);
        return (Map<String, String>) f.get(null);
    }

    @After
    public void clear() throws Exception {
        linkedExtParams().remove("PerfMemoryInfos");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(ConfigService.class.getName());
    }

    @Test
    public void samplesAreBufferedUntilTheConfiguredCountThenReportedOnce() throws Exception {
        ConfigService config = new ConfigService();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ConfigService.class.getName(), config);
        config.notifyConfigChange(Collections.singletonMap("perf_memory_monitor_max_times", "1"));
        PerfMemoryMonitorJob job = new PerfMemoryMonitorJob(10);

        job.run();
        job.run();
        assertNull(linkedExtParams().get("PerfMemoryInfos"));

        job.run();
        String report = linkedExtParams().get("PerfMemoryInfos");
        assertTrue(report, report.contains("\"index\":0") && report.contains("\"index\":1"));
        assertTrue(report, report.contains("\"interval\":10"));
        // Commas are sent as '%'.
        assertFalse(report, report.contains(","));
    }
}
