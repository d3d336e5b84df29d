package com.alipay.mobile.nebulax.inside;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class TinyHelperTest {

    @Test
    public void startByScheme_handsStartappUriToSchemeService() {
        final List<Uri> processed = new ArrayList<>();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                SchemeService.class.getName(), new SchemeService() {
                    @Override
                    public int process(Uri uri) {
                        processed.add(uri);
                        return 0;
                    }
                });

        TinyHelper.startTinyAppByScheme("2021000001");

        assertEquals(1, processed.size());
        assertEquals("platformapi", processed.get(0).getHost());
        assertEquals("2021000001", processed.get(0).getQueryParameter("appId"));
    }

    @Test
    public void uploadAppLogWithTask_sendsTaskToMonitorServiceAndReplacesBadTime() {
        Application app = RuntimeEnvironment.getApplication();

        TinyHelper.uploadAppLog(app, "2021000001", "user1", "task9", "not a date", "2026-01-02 03:04:05");

        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        assertEquals("com.alipay.mobile.logmonitor.ClientMonitorService", intent.getComponent().getClassName());
        assertEquals(app.getPackageName() + ".push.action.MONITOR_RECEIVED", intent.getAction());
        assertEquals("user1", intent.getStringExtra("config_msg_userid"));
        JSONObject task = JSON.parseArray(intent.getStringExtra("config_msg_tasks")).getJSONObject(0);
        assertEquals("task9", task.getString("taskId"));
        assertEquals("applog", task.getString("type"));
        assertEquals("2026-01-02 03:04:05", task.getString("to"));
        // the unparsable start time becomes a formatted time 24 h back
        assertTrue(task.getString("from").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
