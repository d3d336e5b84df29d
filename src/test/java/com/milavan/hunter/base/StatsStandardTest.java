package com.milavan.hunter.base;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.milavan.hunter.model.EventRecord;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsStandardTest {

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMonitor")) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    /** Two labels with different fields each commit to a point registered with their own fields. */
    @Test
    public void eachLabelCommitsToItsOwnRegisteredPoint() {
        StatsStandard stats = new StatsStandard();
        Map<String, Object> pay = new HashMap<>();
        pay.put("amount", 12);
        stats.statsWithDP(new EventRecord("pay", null, null, pay));
        Map<String, Object> scan = new HashMap<>();
        scan.put("code", "YT100");
        stats.statsWithDP(new EventRecord("scan", null, null, scan));

        assertTrue(AppMonitor.isRegistered("hunter_module", "pay"));
        assertTrue(AppMonitor.isRegistered("hunter_module", "scan"));
        assertTrue(logged("stat hunter_module/pay "));
        assertTrue(logged("stat hunter_module/scan "));
    }
}
