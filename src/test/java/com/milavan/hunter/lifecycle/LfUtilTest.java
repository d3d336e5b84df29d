package com.milavan.hunter.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.milavan.hunter.base.StatsBehavior;
import com.milavan.hunter.base.StatsStandard;
import com.milavan.hunter.core.HunterCore;
import com.milavan.hunter.model.EventRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Page memory sampling reports start-up and page-init-with-bundle events as tracking hits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LfUtilTest {

    @After
    public void restoreStats() {
        HunterCore.getInstance().setStatsBehavior(new StatsStandard());
    }

    private static boolean has(List<EventRecord> records, String label) {
        synchronized (records) {
            for (EventRecord r : records) {
                if (label.equals(r.label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int count(List<EventRecord> records, String label) {
        int n = 0;
        synchronized (records) {
            for (EventRecord r : records) {
                if (label.equals(r.label)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static void await(List<EventRecord> records, String label) throws InterruptedException {
        for (int i = 0; i < 100 && !has(records, label); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void initAndPageInitWithBundleAreReported() throws Exception {
        final List<EventRecord> records = Collections.synchronizedList(new ArrayList<EventRecord>());
        HunterCore.getInstance().setStatsBehavior(new StatsBehavior() {
            @Override
            public void stats(EventRecord record) {
                records.add(record);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        LfUtil.getInstance().init(app);
        await(records, "app_init");
        assertTrue(has(records, "app_init"));

        LfUtil.getInstance().onPageInit(null, false);
        LfUtil.getInstance().onPageInit(null, true);
        await(records, "init_with_bundle");
        assertEquals(1, count(records, "init_with_bundle"));
    }
}
