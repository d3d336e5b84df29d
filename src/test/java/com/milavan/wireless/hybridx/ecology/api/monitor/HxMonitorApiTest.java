package com.milavan.wireless.hybridx.ecology.api.monitor;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.hunter.base.StatsBehavior;
import com.milavan.hunter.base.StatsStandard;
import com.milavan.hunter.core.HunterCore;
import com.milavan.hunter.model.EventRecord;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxMonitorApiTest {

    @After
    public void restoreStats() {
        HunterCore.getInstance().setStatsBehavior(new StatsStandard());
    }

    @Test
    public void reportReachesTheTrackerAsAJsErrorThroughTheRoutedProvider() throws Exception {
        final List<EventRecord> records = Collections.synchronizedList(new ArrayList<EventRecord>());
        HunterCore.getInstance().setStatsBehavior(new StatsBehavior() {
            @Override
            public void stats(EventRecord record) {
                records.add(record);
            }
        });
        HeManager.getInstance().registerHybridApi(HxMonitorApi.class);
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "monitor", "report",
                "{\"pageName\":\"orders\",\"eventType\":\"h5\",\"code\":\"E7\",\"msg\":\"boom\",\"data\":{\"k\":1}}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        for (int i = 0; i < 100 && records.isEmpty(); i++) {
            Thread.sleep(10);
        }

        assertEquals("[{\"data\":{},\"success\":true}]", got.toString());
        assertEquals(1, records.size());
        EventRecord r = records.get(0);
        assertEquals("jsError", r.label);
        assertEquals("E7", r.properties.get("errCode"));
        assertEquals("boom", r.properties.get("errMsg"));
        assertEquals("{\"k\":1}", r.properties.get("requestData"));
        assertEquals("orders", r.properties.get("pageName"));
        assertEquals("h5", r.properties.get("eventType"));
    }
}
