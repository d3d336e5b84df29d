package com.milavan.hunter.sdk;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.hunter.base.StatsBehavior;
import com.milavan.hunter.base.StatsStandard;
import com.milavan.hunter.core.HunterCore;
import com.milavan.hunter.model.EventRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HunterTrackTest {

    @After
    public void restoreStats() {
        HunterCore.getInstance().setStatsBehavior(new StatsStandard());
    }

    private static Map<String, Object> map(String k, Object v) {
        Map<String, Object> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    @Test
    public void pathNodesFromStartToEndAreReportedAsOneEventAndStraysAreDropped() throws Exception {
        final List<EventRecord> records = Collections.synchronizedList(new ArrayList<EventRecord>());
        HunterCore.getInstance().setStatsBehavior(new StatsBehavior() {
            @Override
            public void stats(EventRecord record) {
                records.add(record);
            }
        });
        HunterTrack track = HunterTrack.getInstance();

        track.hit("", null, null);
        track.hitThen("lone", "scan", map("x", 1));
        track.hitStart("pay", map("a", 1));
        track.hitThen("pay", "scan", map("b", 2));
        track.hitEnd("pay", map("c", 3));
        for (int i = 0; i < 100 && records.isEmpty(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);

        assertEquals(1, records.size());
        EventRecord r = records.get(0);
        assertEquals("pay", r.label);
        assertEquals("start;scan;end", r.properties.get("nodeList"));
        assertEquals(1, r.properties.get("a"));
        assertEquals(2, r.properties.get("b"));
        assertEquals(3, r.properties.get("c"));
    }
}
