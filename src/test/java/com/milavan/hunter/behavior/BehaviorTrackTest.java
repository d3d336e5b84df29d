package com.milavan.hunter.behavior;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.hunter.behavior.bean.BehaviorBean;
import com.milavan.hunter.behavior.config.BehaviorParams;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BehaviorTrackTest {

    @After
    public void clearSamples() throws Exception {
        Field f = BehaviorTrack.class.getDeclaredField("mRawData");
        f.setAccessible(true);
        ((List<?>) f.get(BehaviorTrack.getInstance())).clear();
    }

    @Test
    public void recentLocationSamplesGiveACensusOlderOnesAreLeftOut() {
        BehaviorTrack track = BehaviorTrack.getInstance();
        track.init(RuntimeEnvironment.getApplication(), new BehaviorParams());
        BehaviorBean old = new BehaviorBean();
        old.setTriggerTime(System.currentTimeMillis() - 24L * 3600 * 1000);
        old.setAltitude(5);
        track.feedInfo(RuntimeEnvironment.getApplication(), old);
        assertNull(track.censusRecentBehavior());

        for (int i = 0; i < 5; i++) {
            BehaviorBean sample = new BehaviorBean();
            sample.setTriggerTime(System.currentTimeMillis());
            sample.setAltitude(10 + i * 3);
            sample.setLocType(1);
            sample.setSpeed(1.2f);
            track.feedInfo(RuntimeEnvironment.getApplication(), sample);
        }
        Map<String, Object> census = track.censusRecentBehavior();
        assertTrue(String.valueOf(census), census.containsKey("confidence") && census.containsKey("altitudePeakNum"));
        assertTrue(track.behaviorDataName(-1).startsWith("behavior_track_data_"));
    }
}
