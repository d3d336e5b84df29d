package com.alipay.android.phone.mobilesdk.monitor.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeadLockMonitorJobTest {

    @Test
    public void probesEveryHostPoolAndReportsTimeoutsOverSubmissionsOnStop() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(ConfigService.class.getName(), new ConfigService() {
            @Override
            public String getConfig(String key) {
                return "monitor_report_thread_pool_starvation".equals(key) ? "yes" : null;
            }
        });
        DeadLockMonitorJob job = new DeadLockMonitorJob();
        job.doJob();
        job.doJob();
        Thread.sleep(300);
        job.stop();
        job.doJob();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DeadLockMonitor");
        assertEquals(1, logs.size());
        String report = logs.get(0).msg;
        for (String pool : new String[]{"URGENT", "NORMAL", "IO", "RPC"}) {
            assertTrue(report, report.contains(pool + "<0<2"));
        }
    }
}
