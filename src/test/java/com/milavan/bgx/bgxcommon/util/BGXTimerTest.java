package com.milavan.bgx.bgxcommon.util;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class BGXTimerTest {

    @Test
    public void endLogsElapsedTimesOnlyForStartedKeys() {
        BGXTimer timer = BGXTimer.getInsntance();
        timer.setAppCreate();
        timer.start("k");
        ShadowLog.clear();
        timer.end("other");
        assertTrue(ShadowLog.getLogsForTag(BGXTimer.TAG).isEmpty());
        timer.end("k");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(BGXTimer.TAG);
        assertEquals(1, logs.size());
        String[] parts = logs.get(0).msg.split("\\s+");
        assertEquals("k:", parts[0]);
        // Elapsed since start and since app create, both small.
        assertTrue(Long.parseLong(parts[1]) < 5000 && Long.parseLong(parts[2]) < 5000);
    }
}
