package com.milavan.android.log;

import android.app.Application;
import android.util.Log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNLogTest {

    @Test
    public void taggedLinesReachLogcatUnderModuleAndTag() {
        CNLog.init(RuntimeEnvironment.getApplication(), "app");
        CNLog.setDebugable(true);
        assertTrue(CNLog.getDebugable());
        ShadowLog.clear();
        CNLog.i("Tag", "hello");
        CNLog.e("Group", "Tag", "broken");
        List<ShadowLog.LogItem> module = ShadowLog.getLogsForTag("SystemModule/Tag");
        assertEquals(1, module.size());
        assertEquals(Log.INFO, module.get(0).type);
        assertEquals("hello", module.get(0).msg);
        List<ShadowLog.LogItem> group = ShadowLog.getLogsForTag("Group/Tag");
        assertEquals(Log.ERROR, group.get(0).type);
        assertEquals("broken", group.get(0).msg);
    }
}
